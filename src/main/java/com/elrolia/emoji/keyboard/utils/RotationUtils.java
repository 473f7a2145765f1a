/*
 * Reads the EXIF orientation of a photo file and turns a bitmap upright by it: a caller passes the
 * path to readRotation and hands the degrees it returns to rotate.
 */
package com.elrolia.emoji.keyboard.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** The EXIF rotation of a photo, and turning a bitmap upright by it. */
public class RotationUtils {

    /** Degrees (0, 90, 180 or 270) the image at path is to be turned clockwise; 0 when unknown. */
    public static int readRotation(String path) {
        // Only the three pure turns map to degrees. A missing tag, a mirrored orientation or an
        // unreadable file all give 0, so the bitmap is left as decoded.
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Rotates about the origin, then createBitmap fits the result's bounds, so 90 or 270 swaps
     * width and height; the final true filters pixels while resampling.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

/*
 * Writes a bitmap as a lossless PNG into a per-theme folder under the app's files directory and
 * returns the file's path.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap files of the photo theme made on the custom theme screen. */
public class BitmapUtils {

    /** The theme id of the photo theme; a new one is saved in place of the last. */
    public static final int customThemeId = 10000;

    /** Writes the bitmap as files/custom_theme/<themeId>/<name>.png and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, int themeId, String name) throws IOException {
        File dir = new File(context.getFilesDir(), "custom_theme/" + themeId);
        // mkdirs also creates the custom_theme parent. The exists check comes first because mkdirs
        // returns false when the folder is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name + ".png");
        // A file with the same name is overwritten, and the stream is closed in finally even when
        // compress fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}

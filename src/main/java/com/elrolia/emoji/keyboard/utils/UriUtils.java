/*
 * Turns an image Uri into a file path in three ways, one per Uri kind. Each returns null when its
 * kind does not apply, so a caller can try them in turn. Document and content Uris both end in
 * queryData, which reads the _data column of the first matching row and closes its cursor on every
 * path.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path behind an image URI, or null when it has none that can be found. */
public class UriUtils {

    /** A document of the media or the external storage documents provider. */
    public static String getPathFromDocumentUri(Context context, Uri uri) {
        // Document Uris exist only from API 19; on older systems, or for any other Uri, the result
        // is null.
        if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        // The document id has the form "type:rest"; an id without a colon has no second part to
        // use.
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if (split.length < 2) {
            return null;
        }
        // For example, "primary:Pictures/a.jpg" becomes the external storage directory plus
        // "/Pictures/a.jpg". Volumes other than primary fall through to null.
        if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(split[0])) {
            // "image:42" is looked up in the external images table by _id 42; other media types
            // give null.
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] {split[1]});
        }
        return null;
    }

    public static String getPathFromContentUri(Context context, Uri uri) {
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        return queryData(context, uri, null, null);
    }

    public static String getPathFromFileUri(Context context, Uri uri) {
        return "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // a provider without a _data column has no file path to give
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

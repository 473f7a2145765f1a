/*
 * Queries the device's external image store through the application's content resolver and turns
 * rows into ImageInfo records. getLatestImage and getRecentImages both read the id, file path and
 * date-added columns newest first. They skip rows whose path contains a fixed package-like string
 * or whose file is missing, and call getThumbnailPath for each row to attach a thumbnail path.
 * Query failures are swallowed, so callers get null or a partial or empty list instead of an
 * exception.
 */
package com.elrolia.emoji.keyboard.camera.media;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elrolia.emoji.keyboard.ImeApplication;

import java.io.File;
import java.util.ArrayList;

public class ImageQuery {
    public static final String TAG = ImageQuery.class.getSimpleName();

    /**
     * 根据图片id来查询缩略图路径
     * @param imageId 图片id
     * @return 缩略图路径, 查询不到时为null
     */
    public static String getThumbnailPath(String imageId) {
        if(TextUtils.isEmpty(imageId)) {
            return null;
        }

        String thumbnailPath = null;
        // Any exception, such as a missing DATA column, makes the method return null.
        try {
            Cursor cursor = ImeApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, "image_id=?", new String[] {imageId}, null);
            if(cursor == null) {
                return null;
            }
            if(cursor.moveToFirst()) {
                // Every matching row is read, so when an image has several thumbnails the last
                // row's path wins.
                do{
                    thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
                } while(cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            thumbnailPath = null;
        }

        return thumbnailPath;
    }

    /**
     * 获取最新的一张图片
     * @return 最新的图片, 没有或文件不存在时为null
     */
    public static ImageInfo getLatestImage() {
        Cursor cursor = null;
        ImageInfo imageInfo = null;
        String[] projection = new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try {
            cursor = ImeApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
            if(cursor == null) {
                return null;
            }

            if(cursor.moveToFirst()) {
                do{
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                    // The thumbnail lookup runs before the filters, even for rows that are then
                    // skipped.
                    String thumbnailPath = getThumbnailPath(id);
                    // A null path throws here, and the catch block returns null. Because only one
                    // row was fetched, continue ends the loop and the method returns null.
                    if(path.contains("com.elrolia.emoji.keybaord")) {
                        continue;
                    }
                    if(TextUtils.isEmpty(path) || !new File(path).exists()) {
                        Log.i(TAG, "file not exist!");
                        // break rather than continue: a missing newest file means the result is
                        // null, not an older image.
                        break;
                    }

                    imageInfo = new ImageInfo();
                    imageInfo.id = Long.parseLong(id);
                    imageInfo.dateAdded = Long.parseLong(dateAdded);
                    imageInfo.path = path;
                    imageInfo.thumbnailPath = thumbnailPath;
                    break;
                } while(cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            imageInfo = null;
            if(cursor != null) cursor.close();
        }
        return imageInfo;
    }

    /**
     * 获取最近的前maxItem张图片
     * @param maxItems 最多取出的图片数量
     * @return 图片列表, 最多100张
     */
    public static ArrayList<ImageInfo> getRecentImages(int maxItems) {
        //设置maxItem为0 默认取出最近的10张图片
        if(maxItems == 0) {
            // So 0 becomes "date_added desc limit 10"; any other value, such as 25, is appended
            // unchanged to give "limit 25".
            maxItems = 10;
        }

        String orderBy = MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit " + maxItems;
        String[] projection = new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        Cursor cursor = null;
        ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();

        try{
            cursor = ImeApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,  orderBy);
            if(cursor != null) {
                // The cursor starts before the first row, so moveToNext visits every row in order.
                while(cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                    String thumbnailPath = getThumbnailPath(id);
                    // Unlike getLatestImage, a null path is tested first, so such a row is skipped
                    // instead of aborting the whole query.
                    if(path == null || path.contains("com.elrolia.emoji.keybaord")) {
                        continue;
                    }

                    if(TextUtils.isEmpty(path) ||  !new File(path).exists()) {
                        // Missing files are skipped here, so the list can hold fewer items than
                        // maxItems.
                        continue;
                    }

                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.id = Long.parseLong(id);
                    imageInfo.dateAdded = Long.parseLong(dateAdded);
                    imageInfo.path = path;
                    imageInfo.thumbnailPath = thumbnailPath;
                    imageList.add(imageInfo);

                    // Caps the result at 100 entries even when maxItems is larger.
                    if(imageList.size() >= 100)
                        break;
                }

                cursor.close();
            }
        } catch (Exception e) {
            // On failure the images collected so far are still returned.
            if(cursor != null) cursor.close();
        }

        return imageList;
    }

}

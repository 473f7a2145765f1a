/*
 * Checks ImageQuery against a content provider registered under the MediaStore authority. The
 * provider answers queries from an in-memory SQLite images table and thumbnails table. Each test
 * inserts rows through the image helper, which creates the file on disk only when asked. The rows
 * then drive the latest-image lookup, the thumbnail lookup and the recent-image list with its
 * limits.
 */
package com.elrolia.emoji.keyboard.camera.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageQueryTest {

    /** MediaStore's images and thumbnails tables, answering queries as SQLite does for it. */
    public static class FakeMediaStore extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database, so each provider instance starts with
            // empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, date_added integer)");
            db.execSQL("create table thumbnails (_id integer primary key, image_id integer, _data text)");
            return true;
        }

        private String table(Uri uri) {
            // Any URI whose path ends in "thumbnails" goes to the thumbnails table; every other
            // URI goes to images.
            return uri.getPath().endsWith("thumbnails") ? "thumbnails" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order pass straight to SQLite, with no grouping.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the new row id, or -1 if the insert failed.
            return Uri.withAppendedPath(uri, "" + db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FakeMediaStore media;
    private File dir;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY makes resolver queries for MediaStore URIs reach
        // this provider.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        dir = folder.getRoot();
    }

    /**
     * When exists is false, the row points at a file that was never created.
     */
    private void image(long id, String path, long date, boolean exists) throws Exception {
        if (exists) {
            new File(path).createNewFile();
        }
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_data", path);
        values.put("date_added", date);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void latestAndRecentImagesSkipTheAppsOwnAndMissingFilesWithinTheirLimits() throws Exception {
        // Dates rise with id, so image 3 is the newest; image 2 has no file on disk.
        image(1, dir + "/a.jpg", 100, true);
        image(2, dir + "/gone.jpg", 200, false);
        image(3, dir + "/b.jpg", 300, true);
        ContentValues thumb = new ContentValues();
        thumb.put("image_id", 3);
        thumb.put("_data", dir + "/b_thumb.jpg");
        media.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumb);

        ImageInfo latest = ImageQuery.getLatestImage();
        assertEquals(3, latest.id);
        assertEquals(300, latest.dateAdded);
        assertEquals(dir + "/b_thumb.jpg", latest.thumbnailPath);
        // Thumbnails are looked up by image id as a string, and image 1 has no thumbnail row.
        assertEquals(dir + "/b_thumb.jpg", ImageQuery.getThumbnailPath("3"));
        assertNull(ImageQuery.getThumbnailPath("1"));

        // With a limit of 0, the three rows give two results, newest first, because image 2's file
        // is missing.
        ArrayList<ImageInfo> recent = ImageQuery.getRecentImages(0);
        assertEquals(2, recent.size());
        assertEquals(dir + "/b.jpg", recent.get(0).path);
        assertEquals(dir + "/a.jpg", recent.get(1).path);
        // skipped rows count against the limit
        assertEquals(1, ImageQuery.getRecentImages(2).size());

        // the newest image being the app's own file, there is no latest image
        image(4, dir + "/com.elrolia.emoji.keybaord/own.jpg", 400, false);
        assertNull(ImageQuery.getLatestImage());

        // This adds 110 images, ids 10 to 119, all newer than the earlier rows.
        for (int i = 10; i < 120; i++) {
            image(i, dir + "/" + i + ".jpg", 1000 + i, true);
        }
        // A limit of 0 returns 10 images, and a limit of 150 returns only 100.
        assertEquals(10, ImageQuery.getRecentImages(0).size());
        assertEquals(100, ImageQuery.getRecentImages(150).size());
    }
}

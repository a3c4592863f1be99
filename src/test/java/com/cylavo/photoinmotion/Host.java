/*
 * Static helpers that the Robolectric tests share. phoneStorage runs in each test's @Before, so
 * every later path comes from one storage root and FileProvider works out its roots again.
 * awaitStarted links background work to the main looper by polling for the next started screen.
 * photo writes solid-colour PNG files for the screens to load. GalleryProvider answers a picked
 * photo's query from a static path.
 */
package com.cylavo.photoinmotion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** What the tests need of the host: its files, its main looper and its cached FileProvider. */
public class Host {

    /**
     * Lays the host's external storage out as a phone's, where the public folders lie under the
     * external storage folder. FileProvider caches its roots in a static map: it forgets them.
     */
    public static void phoneStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // sCache is a private static field, reached by reflection and cleared, so the next
        // FileProvider lookup is built from the new storage root.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the activity starts another one, as background work ends. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // 1200 tries with 50 ms sleeps give about a minute, plus idle time, before the test fails.
        for (int i = 0; i < 1200; i++) {
            // Idles before checking, so a result posted by background work can start its screen in
            // this pass, and a start that is already there returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below is never reached and only satisfies the compiler.
        fail("no activity started");
        return null;
    }

    /** A photo file of one colour. */
    public static File photo(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Creates missing parent folders, so the file can go anywhere under the storage root.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so every pixel is read back as the
            // given colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The host's gallery: answers a picked photo's "_data" column with its path; with no path, it
     * is a provider that has no "_data" column.
     */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static, so a test sets it before the pick and every provider instance sees it. null
         * means no "_data" column.
         */
        public static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // With a path, the columns are exactly the requested projection. MatrixCursor.addRow
            // rejects a row whose length differs from the column count, so callers must ask for
            // one column. Without a path, the single column is "_id", with a null value.
            MatrixCursor cursor = new MatrixCursor(path == null ? new String[]{"_id"} : projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * Every Uri is reported as a PNG.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update return 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

/*
 * Small file and media helpers: folders on external storage, colours through the support library,
 * media scanning, and decoding a photo down-sampled to fit a size.
 */
package com.bramerel.motion.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class Utils {

    /**
     * The named folder under the external storage, made when it is missing.
     */
    public static File getFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        if (!folder.exists()) {
            // Its result is not checked; the folder is returned whether or not it was made.
            folder.mkdirs();
        }
        return folder;
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Hands the file to the media scanner, so that the gallery and other apps see it.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Decodes the photo at the largest power-of-two reduction that fits within the given size.
     */
    public static Bitmap decodeToFit(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size into outWidth and outHeight, without decoding
        // pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit: 4000x3000 into 1080 tries 1, 2 and 4, then
        // decodes at 4, about 1000x750.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

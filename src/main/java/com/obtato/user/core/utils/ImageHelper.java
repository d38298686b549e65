package com.obtato.user.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obtato.user.app.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales and compresses photos to an upload size and saves bitmaps to files.
 */
public class ImageHelper {

    // Longest and shortest side a photo is scaled down to.
    private static final int MAX_LONG_SIDE = 800;
    private static final int MAX_SHORT_SIDE = 480;
    // Upper bound of the compressed JPEG, in KB.
    private static final int MAX_SIZE_KB = 100;

    /**
     * Decodes the file scaled down to about 800x480 and compresses it to at most 100 KB.
     */
    public static Bitmap comp(String path) {
        return compressImage(getSmallBitmap(path));
    }

    /**
     * Scales the bitmap down to about 800x480 and compresses it to at most 100 KB.
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return compressImage(bitmap);
    }

    /**
     * Decodes the file subsampled so that it is not much larger than 800x480.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as JPEG under the app's external pictures dir (the cache dir when there is
     * no external storage) and returns the file's path.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String name) throws IOException {
        Context context = BaseApplication.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    // Lowers the JPEG quality until the image fits MAX_SIZE_KB.
    private static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // Power-of-two sample size that brings the sides within MAX_LONG_SIDE x MAX_SHORT_SIDE.
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        while (longSide / inSampleSize > MAX_LONG_SIDE || shortSide / inSampleSize > MAX_SHORT_SIDE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}

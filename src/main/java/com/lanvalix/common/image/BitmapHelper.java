/*
 * Prepares gallery and camera photos for use. decodeBitMap reads a file's bounds first through
 * ImageDecode and decodes with a power-of-two sample size so the longer side stays at or a little
 * above 1920 px. getImageRightBitmap then turns that bitmap by the angle readPictureDegree finds
 * in the EXIF data. Other helpers turn a content URI into a file path, encode a bitmap as JPEG and
 * pick a JPEG quality.
 */
package com.lanvalix.common.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for picked and captured photos: decoding at a sane size, EXIF rotation and
 * compression.
 */
public class BitmapHelper {

    /**
     * Longest side a photo is decoded to for editing and sending.
     */
    private static final int MAX_SIDE = 1920;

    /**
     * Encodes at JPEG quality 100; a null bitmap gives null.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static BitmapInfo getBitmapInfo(String path) {
        return ImageDecode.getBitmapInfoSafe(path);
    }

    /**
     * Example: a 4000 x 3000 photo gets sample size 2 (2000 is still at least 1920, 1000 is not)
     * and decodes to 2000 x 1500. Gives null when the bounds cannot be read or decoding fails.
     */
    public static Bitmap decodeBitMap(String path) {
        BitmapInfo info = ImageDecode.getBitmapInfoSafe(path);
        if (info == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ImageDecode.sampleSize(info, MAX_SIDE);
        return ImageDecode.getBitmapSafe(path, options);
    }

    /**
     * The photo decoded at a sane size and turned upright by its EXIF orientation.
     */
    public static Bitmap getImageRightBitmap(Context context, String path) {
        // Decoding comes first so the rotation works on the smaller sampled bitmap.
        return rotateBitmap(decodeBitMap(path), readPictureDegree(path));
    }

    /**
     * Only the three plain rotations map to an angle; any other orientation value, a missing tag
     * or an unreadable file gives 0.
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
     * Angles that are a multiple of 360, such as 0 or -360, return the same bitmap object; any
     * other angle gives a new filtered bitmap and leaves the input as it was.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * JPEG quality for a full picture: the same steps as for chat pictures.
     */
    public static int getFullImageCompressQuality(int byteCount) {
        return ImageCompressHelper.getCompressQuality(byteCount);
    }

    /**
     * File path of a content or file URI; null when it has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row's DATA column is used; an empty result falls through to null.
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A failing query, for example one refused for lack of permission, gives null; the
            // finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

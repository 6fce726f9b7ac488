package com.lanvalix.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of image files that returns null instead of throwing.
 */
public class ImageDecode {

    /**
     * Longest side of a chat thumbnail, in pixels.
     */
    private static final int THUMBNAIL_SIZE = 320;

    public static BitmapInfo getBitmapInfoSafe(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new BitmapInfo(options.outWidth, options.outHeight);
    }

    public static Bitmap getBitmapSafe(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decode options that bring the longer side down to about the thumbnail size.
     */
    public static BitmapFactory.Options getThumbnailOptions(BitmapInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(info, THUMBNAIL_SIZE);
        return options;
    }

    /**
     * The largest power of two that keeps the longer side at or above maxSide.
     */
    static int sampleSize(BitmapInfo info, int maxSide) {
        int sample = 1;
        if (info != null) {
            int longer = Math.max(info.width, info.height);
            while (longer / (sample * 2) >= maxSide) {
                sample *= 2;
            }
        }
        return sample;
    }
}

package com.lanvalix.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Chat pictures above 1 MB or 1920 px are sent recompressed; smaller ones are sent as they are.
 */
public class ImageCompressHelper {

    private static final long MAX_FILE_SIZE = 1024 * 1024;
    private static final int MAX_SIDE = 1920;

    public static boolean checkNeedCompressImage(String path) {
        if (path == null) {
            return false;
        }
        BitmapInfo info = ImageDecode.getBitmapInfoSafe(path);
        return new File(path).length() > MAX_FILE_SIZE
                || (info != null && Math.max(info.width, info.height) > MAX_SIDE);
    }

    /**
     * The picture decoded at a size near 1920 px on its longer side, turned upright.
     */
    public static Bitmap getNeedCompressBitmp(String path) {
        BitmapInfo info = ImageDecode.getBitmapInfoSafe(path);
        if (info == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ImageDecode.sampleSize(info, MAX_SIDE);
        Bitmap bitmap = ImageDecode.getBitmapSafe(path, options);
        return BitmapHelper.rotateBitmap(bitmap, BitmapHelper.readPictureDegree(path));
    }

    /**
     * JPEG quality by decoded size: 90 up to 2 MB, 80 up to 8 MB, 70 above.
     */
    public static int getCompressQuality(int byteCount) {
        if (byteCount <= 2 * 1024 * 1024) {
            return 90;
        } else if (byteCount <= 8 * 1024 * 1024) {
            return 80;
        }
        return 70;
    }
}

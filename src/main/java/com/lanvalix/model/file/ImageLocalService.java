package com.lanvalix.model.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.io.FileOutputStream;

/**
 * Saves bitmaps as JPEG files: temporary ones for editing, and captured ones into the app's
 * public folder, where the gallery finds them.
 */
public class ImageLocalService extends ImageStore {

    private static final String TEMP_DIR = "temp";
    private static final String CAPTURE_DIR = "capture";

    /**
     * The saved path, or null when the bitmap could not be written.
     */
    public static String saveTempImage(Bitmap bitmap) {
        String path = getFullPath(TEMP_DIR) + generateLocalFidWithTimestamp(TEMP_DIR, SUFFIX_JPG);
        return saveJpeg(bitmap, path) ? path : null;
    }

    public static String saveToMicoAfterCapture(Context context, Bitmap bitmap) {
        String path = getCommonFullPath(CAPTURE_DIR) + generateLocalFidWithTimestamp(CAPTURE_DIR, SUFFIX_JPG);
        if (!saveJpeg(bitmap, path)) {
            return null;
        }
        if (ObjectUtils.isNotNull(context)) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return path;
    }

    private static boolean saveJpeg(Bitmap bitmap, String path) {
        if (ObjectUtils.isNull(bitmap)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Throwable e) {
            AppLogger.e(e);
            return false;
        }
    }
}

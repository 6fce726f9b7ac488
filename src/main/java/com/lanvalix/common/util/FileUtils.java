package com.lanvalix.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import core.common.file.DirUtils;

/**
 * Files of images, text and sound: write, read and check them. Failures are logged and reported
 * by the return value.
 */
public class FileUtils {

    public static boolean mkdir(File dir) {
        return dir != null && DirUtils.createDirs(dir.getAbsolutePath()) != null;
    }

    public static boolean copyFile(String source, String target) {
        return DirUtils.copyFile(source, target);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100), then recycles it when asked.
     */
    public static boolean saveImageFile(String path, Bitmap bitmap, int quality, boolean recycle) {
        if (ObjectUtils.isBlank(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            DirUtils.createDirs(file.getParent());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return saved;
        } catch (Exception e) {
            AppLogger.e(e);
            return false;
        } finally {
            closeQuietly(out);
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Writes Base64 image data, with or without a "data:image/...;base64," prefix, to the file.
     */
    public static boolean saveImageFile(File file, String base64) {
        if (file == null || ObjectUtils.isBlank(base64)) {
            return false;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            return DirUtils.saveImageFile(file.getAbsolutePath(), Base64.decode(data, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            AppLogger.e(e);
            return false;
        }
    }

    /**
     * The UTF-8 text of the file, or null when it cannot be read.
     */
    public static String readTextFromFile(String path) {
        File file = DirUtils.getFile(path);
        if (file == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            AppLogger.e(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean isWebpFile(String name) {
        return name != null && name.toLowerCase().endsWith(".webp");
    }

    /**
     * The path of a sound file that exists and is not empty, or null.
     */
    public static String checkMusicFile(File file) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}

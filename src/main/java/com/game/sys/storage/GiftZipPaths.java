/*
 * Returns the folder for gift zip files. It prefers the app-specific external files directory
 * named giftZip, and otherwise uses a giftZip folder under internal files. The path ends with a
 * separator, or is null when there is no app context or a step throws.
 */
package com.game.sys.storage;

import android.content.Context;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import core.common.file.DirUtils;

import app.util.ObjectUtils;

import java.io.File;

public class GiftZipPaths {
    public static String getGiftZipDir() {
        return getExternalDir("giftZip");
    }
    private static String getExternalDir(String dirName) {
        Context context = AppInfoUtils.getAppContext();
        if (ObjectUtils.isNotNull(context)) {
            try {
                File externalFilesDir = context.getExternalFilesDir(dirName);
                // This is null when external storage is unavailable, and then the internal files
                // directory is tried.
                if (null != externalFilesDir) {
                    // getExternalFilesDir creates this folder itself, so only the internal
                    // fallback needs makeDirs.
                    return externalFilesDir.getAbsolutePath() + File.separator;
                }

                File externalStorageDirectory = context.getFilesDir();
                if (null != externalStorageDirectory) {
                    String path = externalStorageDirectory.getAbsolutePath() + File.separator + dirName + File.separator;
                    DirUtils.makeDirs(path);
                    return path;
                }
            } catch (Throwable e) {
                AppLogger.error(e);
            }
        }
        return null;
    }
}

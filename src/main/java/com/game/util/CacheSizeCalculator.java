/*
 * Measures disk usage of parts of the app's storage by walking directories with the recursive
 * getFileSize and summing file lengths. Each public method picks a root (the whole app data, audio
 * folders, game folders, the Fresco image folder or the log folder) and returns its size in bytes,
 * or 0 when that root is absent.
 */
package com.game.util;

import base.common.app.AppInfoUtils;
import base.common.logger.MicoLogger;

import app.util.ObjectUtils;

import com.lanvalix.model.file.FileStore;

import java.io.File;

public class CacheSizeCalculator {
    /**
     * 获取总缓存大小
     */
    public static long getTotalCacheSize() {
        // The parent of filesDir is the app's private data directory, so this counts every sibling
        // of files too. The external side adds the parent of the external files dir only when the
        // system returns one.
        File filesDir = AppInfoUtils.getAppContext().getFilesDir().getParentFile();
        File externalFilesDir = AppInfoUtils.getAppContext().getExternalFilesDir(null);
        File outerFilesDir = externalFilesDir != null ? externalFilesDir.getParentFile() : null;
        return getFileSize(filesDir) + (outerFilesDir != null ? getFileSize(outerFilesDir) : 0);
    }

    /**
     * 获取音频缓存大小
     */
    public static long getAudioCacheSize() {
        File filesDir = AppInfoUtils.getAppContext().getFilesDir();
        long size = 0;
        File[] files = filesDir.listFiles();
        if (ObjectUtils.isNotNull((Object) files)) {
            for (int i = 0; i < files.length; i++) {
                // A top-level entry counts when it has a child named audio in any letter case. Its
                // whole size is added, not just the audio child, and it is added once per matching
                // child name.
                String[] audioPath= files[i].list();
                if(ObjectUtils.isNotNull((Object) audioPath)){
                    for(int j=0;j<audioPath.length;j++){
                        if("audio".equalsIgnoreCase(audioPath[j])){
                            size += getFileSize(files[i]);
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * 获取游戏缓存大小
     */
    public static long getGameCacheSize() {
        File filesDir = AppInfoUtils.getAppContext().getFilesDir();
        long size = 0;
        File[] files = filesDir.listFiles();
        if (ObjectUtils.isNotNull((Object) files)) {
            for (int i = 0; i < files.length; i++) {
                if (ObjectUtils.isNotNull(files[i])) {
                    // Matching is by substring on the full path, and an entry is added once even
                    // if it matches several names; gameCandyProp, for example, contains both
                    // gameCandy and gameCandyProp.
                    if (files[i].getPath().contains("gameBack") || files[i].getPath().contains("gameCandy")
                            || files[i].getPath().contains("gameCandyProp") || files[i].getPath().contains("gameChess")
                            || files[i].getPath().contains("gameDmo") || files[i].getPath().contains("gameDmo2")
                            || files[i].getPath().contains("gameFours") || files[i].getPath().contains("gameGuess")
                            || files[i].getPath().contains("gameLudo") || files[i].getPath().contains("gameMine")
                            || files[i].getPath().contains("gameNinjia") || files[i].getPath().contains("gameSound")
                            || files[i].getPath().contains("gameUno")){

                        if (files[i].exists()) {
                            size += getFileSize(files[i]);
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * 获取Fresco图片缓存大小
     */
    public static long getFrescoCacheSize() {
        File frescoDir = new File(FileStore.getFrescoImageFilePath(AppInfoUtils.getAppContext()));
        if (frescoDir.exists()) {
            return getFileSize(frescoDir);
        } else {
            return 0;
        }
    }

    /**
     * 获取日志缓存大小
     */
    public static long getLogCacheSize() {
        File frescoDir = new File(MicoLogger.INSTANCE.getLogPath());
        if (frescoDir.exists()) {
            return getFileSize(frescoDir);
        } else {
            return 0;
        }
    }

    /**
     * 递归获取文件大小
     */
    private static long getFileSize(File file) {
        // A plain file returns its length, and a directory sums its children recursively. A path
        // that is neither, or a directory that cannot be listed, adds 0. For example, a folder
        // with files of 10 and 20 bytes plus a subfolder holding 5 bytes gives 35.
        long size = 0;
        if (file.isFile()) {
            return file.length();
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += getFileSize(f);
                }
            }
        }
        return size;
    }
}

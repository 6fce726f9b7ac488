/*
 * Builds and manages the app's storage locations. These are an external root named by a key from
 * KeyProviderUtils, a per-user subtree under it keyed by the logged-in uid, internal files-dir
 * paths, and a database path under the system data directory. Many path getters create the
 * directory before returning it, usually only when storage is reported available. Subclasses
 * compose their own locations from the protected helpers and use the recursive delete helpers.
 */
package com.lanvalix.model.file;

import core.common.file.CheckNoMediaUtils;
import android.content.Context;
import android.os.Environment;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import core.common.crypto.FileMd5Utils;
import core.common.file.DirUtils;
import core.common.file.StorageUtils;
import app.util.ObjectUtils;

import com.lanvalix.common.util.KeyProviderUtils;
import com.lanvalix.model.service.MeService;

import java.io.File;

public class FileStore {

    private static final String APP_NAME_TAG = "toptop";

    public static final String SUFFIX_WEBP = ".webp";
    public static final String SUFFIX_PNG = ".png";
    public static final String SUFFIX_9_PNG = ".9.png";
    public static final String SUFFIX_JPG = ".jpg";
    public static final String SUFFIX_NOMEDIA = ".nomedia";
    private static final String RESOURCE_TAG = "resource";
    private static final String MAKE_UP_TAG = "makeup";
    private static final String STICKER_TAG = "sticker";
    private static final String DECORATION_FILE = "decoration";
    private static final String EFFECT_FILE = "effect";
    private static final String MAIN_TAG = "main";
    private static final String MIN_TAG = "min";
    private static final String FRESCO_TAG = "fresco";
    private static final String JOIN_FILE = "join";
    private static final String DATABASE_TAG = "databases";
    private static final String LEVELDB_TAG = "leveldb";
    private static final String LOG_DIRECTORY_TAG = "log";

    /**
     * Filled lazily from KeyProviderUtils on first use by getCommonRootPath or getRootPath; while
     * it is blank, the lookup repeats on each call. Access is not synchronized.
     */
    private static String appRootTag;
    private static final String sep = "-";

    /**
     * Creates the directory only when StorageUtils reports storage available; otherwise callers
     * still receive the path, but the directory may not exist.
     */
    protected static void createDirectory(String path) {
        if (StorageUtils.isAvailable()) {
            DirUtils.createDirs(path);
        }
    }

    /**
     * Recursively empties a directory but keeps the directory itself. Returns false for a missing
     * path or a plain file. Returns true only when at least one subdirectory was found and
     * cleared, so a folder holding only files yields false.
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        if (ObjectUtils.allNotNull((Object) tempList)) {
            for (int i = 0; i < tempList.length; i++) {
                // Avoids doubling the separator when path already ends with one; the recursive
                // calls below always add a separator.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    delAllFile(path + File.separator + tempList[i]);// 先删除文件夹里面的文件
                    delFolder(path + File.separator + tempList[i]);// 再删除空文件夹
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * File.delete does nothing on a non-empty folder, so anything that could not be removed inside
     * keeps the folder in place.
     */
    protected static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Per-user external directory: fullDirectory("audio") gives
     * <external>/<appRootTag>/<uid>/audio/. The directory is not created here.
     */
    protected static String fullDirectory(String dir) {
        return getRootPath() + dir + File.separator;
    }

    /**
     * Joins keyword, "-", the md5 of the current millis, and suffix; calls within the same
     * millisecond produce the same result.
     */
    protected static String generateLocalFidWithTimestamp(String keyword, String suffix) {
        return keyword +
                sep +
                FileMd5Utils.md5(String.valueOf(System.currentTimeMillis())) +
                suffix;
    }

    private static String getAppRootTag() {
        return KeyProviderUtils.getAppFileRootKey();
    }

    public static String getCommonFullPath(String keyword) {
        String directory = getCommonRootPath() + keyword + File.separator;
        createDirectory(directory);
        return directory;
    }

    /**
     * Also places a .nomedia marker so media scanners skip this directory.
     */
    protected static String getCommonFullPathNoMedia(String dir1, String dir2) {
        String directory = getCommonRootPath() + dir1 + File.separator + dir2 + File.separator;
        createDirectory(directory);
        CheckNoMediaUtils.checkAndCreateNoMedia(directory + SUFFIX_NOMEDIA);
        return directory;
    }

    /**
     * sdcard/appRootTag/
     */
    public static String getCommonRootPath() {
        if (ObjectUtils.isBlank(appRootTag)) {
            appRootTag = getAppRootTag();
        }

        return Environment.getExternalStorageDirectory() + File.separator + appRootTag + File.separator;
    }

    /**
     * get crash path
     */
    public static String getCrashPath() {
        // Only the common root is created; the returned crash subfolder is not created here.
        String path = getCommonRootPath();
        createDirectory(path);
        return path + "crash" + File.separator;
    }

    /**
     * data/data/packageName/userId/databases/
     */
    public static String getDatabasePath(String packageName) {
        String path = getRootDatabasePath(packageName);
        String directory = path + DATABASE_TAG + File.separator;
        // Created unconditionally, without the storage-availability check that createDirectory
        // applies.
        DirUtils.createDirs(directory);
        return directory;
    }

    public static String getFrescoImageFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + FRESCO_TAG;
    }

    public static File getFrescoMainImageFile(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + FRESCO_TAG;
        path = path + File.separator + MAIN_TAG;
        createDirectory(path);
        // This second call supplies the returned File and creates the directory even when storage
        // is not reported available.
        return DirUtils.createDirs(path);
    }

    public static File getFrescoMinImageFile(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + FRESCO_TAG;
        path = path + File.separator + MIN_TAG;
        createDirectory(path);
        return DirUtils.createDirs(path);
    }

    protected static String getFullPath(String dir1, String dir2) {
        String directory = getRootPath() + dir1 + File.separator + dir2 + File.separator;
        createDirectory(directory);
        return directory;
    }

    /**
     * Unlike the two-argument overload, this one sits under the shared common root, not the
     * per-user root.
     */
    protected static String getFullPath(String dir1) {
        String directory = getCommonRootPath() + dir1 + File.separator;
        createDirectory(directory);
        return directory;
    }

    protected static String getInternalFilesPath(String dir1, String dir2) {
        String directory = getInternalFilesPath() + dir1 + File.separator + dir2 + File.separator;
        createDirectory(directory);
        return directory;
    }

    /**
     * 某个用户的某类文件
     *
     * data/data/packagename/files/用户id/第1级dir/第2级
     */
    protected static String getInternalUidPath(String dir1, String dir2) {
        // The uid is read on every call, so the path follows whichever user is logged in at that
        // moment.
        String directory = getInternalFilesPath() + MeService.getMeUid() + File.separator + dir1 + File.separator + dir2 + File.separator;
        createDirectory(directory);

        return directory;
    }

    protected static String getInternalFilesPath() {
        return AppInfoUtils.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * data/data/package/files/join/
     *
     */
    public static String getPrivilegeJoinPath() {
        String directory = AppInfoUtils.getAppContext().getFilesDir().getAbsolutePath() + File.separator + JOIN_FILE + File.separator;
        createDirectory(directory);

        return directory;
    }

    /**
     * data/data/packageName/userId/
     */
    private static String getRootDatabasePath(String packageName) {
        // Lies under the system data directory at data/<package>/<uid>/, keyed by the logged-in
        // user.
        return Environment.getDataDirectory() + File.separator + "data" + File.separator + packageName + File.separator + MeService.getMeUid() + File.separator;
    }

    /**
     * /sdcard/appRootTag/userId/
     */
    private static String getRootPath() {
        if (ObjectUtils.isBlank(appRootTag)) {
            appRootTag = getAppRootTag();
        }

        return Environment.getExternalStorageDirectory() + File.separator + appRootTag + File.separator + MeService.getMeUid() + File.separator;
    }

    public static String getSocketLogPath(Context context) {
        // Returns an empty string when the context or its files dir is null. The log directory is
        // never created here.
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(context.getFilesDir())) {
            return "";
        } else {
            return context.getFilesDir().getPath() + File.separator + "logCache" + File.separator + "sockslog" + File.separator;
        }
    }

    /**
     * Both overloads swallow every failure and ignore the boolean returned by delete.
     */
    public static void removeFile(String fileFullPath) {
        try {
            File file = new File(fileFullPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public static void removeFile(File file) {
        try {
            file.delete();
        } catch (Throwable e) {
        }
    }
}

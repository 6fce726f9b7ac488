/*
 * Gathers up to three log files from the app's external files directory into a staging folder,
 * zips that folder off the main thread and reports the outcome as a ZegoLogUploadEvent. The same
 * currentL value names the zip in packAndUploadLog and locates it again in clearZipFiles, so both
 * calls need it.
 */
package app.zego.log;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import core.common.file.DirUtils;
import lib.core.file.FileUtils2;
import app.util.ObjectUtils;

import com.lanvalix.common.util.FileUtils;
import com.lanvalix.eventbus.EventBusHelper;

import java.io.File;

import org.zeroturnaround.zip.ZipUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Zego log manager
 */

public class ZegoLogManager {

    /**
     * Collect log files
     */
    public static File collectLogFiles() {

        // When getLogRootDir returns an empty string, rootDir is just the separator, so paths
        // resolve from the filesystem root, e.g. "/zegoavlog1.txt".
        String rootDir = getLogRootDir() + File.separator;

        String zipDir = getZipDir();

        // Log file paths of ZEGO
        String logFilePath1 = rootDir + "zegoavlog1.txt";
        String logFilePath2 = rootDir + "zegoavlog2.txt";
        String logFilePath3 = rootDir + "zegoavlog3.txt";

        File tempDir = new File(zipDir);
        FileUtils.mkdir(tempDir);

        // Missing files are skipped; only those that exist are copied.
        if (DirUtils.exists(logFilePath1)) {
            DirUtils.copyFile(logFilePath1, zipDir + "zegoavlog1.txt");
        }
        if (DirUtils.exists(logFilePath2)) {
            DirUtils.copyFile(logFilePath2, zipDir + "zegoavlog2.txt");
        }
        if (DirUtils.exists(logFilePath3)) {
            DirUtils.copyFile(logFilePath3, zipDir + "zegoavlog3.txt");
        }

        // Returns the staging folder when it lists at least one entry, which also counts files
        // left from an earlier run; otherwise null.
        if (tempDir.exists()) {

            if (!ObjectUtils.isEmptyArray(tempDir.list())) {
                return tempDir;
            }
        }

        return null;
    }

    /**
     * Empty string when there is no app context or no external files directory.
     */
    public static String getLogRootDir() {
        if (ObjectUtils.isNull(AppInfoUtils.getAppContext())
                || ObjectUtils.isNull(AppInfoUtils.getAppContext().getExternalFilesDir(null))) {
            return "";
        }
        return AppInfoUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath();
    }

    private static String getZipDir() {
        return getLogRootDir() + File.separator + "toptopzegozip" + File.separator;
    }

    /**
     * Collecting and zipping run on an IO thread; the result is posted on the main thread as 2
     * when a zip was written and 1 when nothing was collected or packing threw.
     */
    public static void packAndUploadLog(long currentL) {
        Observable.just(currentL)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        boolean result = false;
                        try {
                            File tempDir = collectLogFiles();
                            if (ObjectUtils.isNotNull(tempDir)) {
                                String zipPath = getZipPath(aLong.longValue());
                                File zipFile = new File(zipPath);
                                ZipUtil.pack(tempDir, zipFile);
                                result = true;
                            }

                        } catch (Throwable e) {
                            AppLogger.e("ZegoLogManager packZip ", e);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        int resultCode = aBoolean.booleanValue() ? 2 : 1;
                        EventBusHelper.post(new ZegoLogUploadEvent(resultCode));
                    }
                });
    }

    /**
     * For value 42 and root R the path is R/42zego.zip, with no separator between the number and
     * the name.
     */
    public static String getZipPath(long value) {
        return getLogRootDir() + File.separator + value + "zego.zip";
    }

    /**
     * Clear zip files
     */
    public static void clearZipFiles(long currentL) {
        // Deletes both the zip for this value and the staging folder, so the next collection
        // starts empty.
        String zipPath = getZipPath(currentL);
        FileUtils2.delete(zipPath);
        FileUtils2.delete(getZipDir());
    }
}

/*
 * Manages chat voice-message files: it names and locates .amr recordings under the logged-in
 * user's internal storage and trims old recordings in the background. The two clear methods run on
 * the RxJava io scheduler. They walk each directory under the app's internal files folder and hand
 * its "audio" subfolder to a pruning routine. Failures are logged and swallowed, and the emitted
 * result is ignored. Pruning splits the files inside each subfolder of that audio folder by
 * whether they were modified more than 30 days ago, and sorts each group newest first before
 * choosing what to delete. deleteAllChatAudio instead removes the audio folder under the
 * external-storage user root.
 */
package com.lanvalix.model.file;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.common.time.TimeFormat;

import core.common.crypto.FileMd5Utils;
import app.util.ObjectUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioStore extends FileStore {

    /**
     * Name of the audio subfolder. The clear methods and getAudioPath use it under internal
     * storage, and deleteAllChatAudio uses it under the external per-user root.
     */
    private static final String AUDIO_ROOT_TAG = "audio";
    /**
     * AUDIO_PREFIX and audioSuffix frame the names from getAudioFileName, giving names of the form
     * "msg_-<md5 of current millis>.amr".
     */
    private static final String AUDIO_PREFIX = "msg_";

    private final static String audioSuffix = ".amr";

    /**
     * Test variant of clearChatAudio with the same traversal. It hands each audio folder to
     * removeUserAudioFile4Test, which deletes recent files rather than old ones.
     */
    public static void clearChatAudio4Test() {

        // subscribeOn only sets where just(0) emits. The observeOn(io) placed before map moves the
        // directory walk and the deletions off the main thread.
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        try {
                            String internalFilesPath = getInternalFilesPath();
                            File allUsers = new File(internalFilesPath);
                            File[] files = allUsers.listFiles();
                            for (File file : files) {
                                if (file.isDirectory()) { // 以用户名为文件名，此文件夹存放该用户的所有资源
                                    String path = file.getAbsolutePath() + File.separator + AUDIO_ROOT_TAG;
                                    File file1 = new File(path);
                                    if (file1.exists() && file1.isDirectory()) {
                                        AppLogger.d("ChatAudioFile clearChatAudio file:" + path);
                                        try {
                                            removeUserAudioFile4Test(file1);
                                        } catch (Throwable e) {
                                            AppLogger.e(e);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }

                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                });
    }

    /**
     * Prunes every user's chat audio asynchronously and returns at once; the empty subscriber
     * ignores the result.
     */
    public static void clearChatAudio() {

        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        try {
                            String internalFilesPath = getInternalFilesPath();
                            File allUsers = new File(internalFilesPath);
                            File[] files = allUsers.listFiles();
                            for (File file : files) {
                                if (file.isDirectory()) { // 以用户名为文件名，此文件夹存放该用户的所有资源
                                    String path = file.getAbsolutePath() + File.separator + AUDIO_ROOT_TAG;
                                    File file1 = new File(path);
                                    if (file1.exists() && file1.isDirectory()) {
                                        AppLogger.d("ChatAudioFile clearChatAudio file:" + path);
                                        // A failure inside one folder's pruning is caught here, so
                                        // the other users' folders are still processed. Anything
                                        // thrown while listing or walking reaches the outer catch,
                                        // which ends the walk.
                                        try {
                                            removeUserAudioFile(file1);
                                        } catch (Throwable e) {
                                            AppLogger.e(e);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }

                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                });
    }

    /**
     * Deletes the audio folder and everything in it under the external per-user root
     * (getRootPath), not the internal folders pruned by clearChatAudio.
     */
    public static void deleteAllChatAudio() {
        delFolder(fullDirectory(AUDIO_ROOT_TAG));
    }

    /**
     * The name varies only with the millisecond, so two calls within the same millisecond return
     * the same name.
     */
    public static String getAudioFileName() {
        return generateLocalFidWithTimestamp(AUDIO_PREFIX, audioSuffix);
    }

    /**
     * Builds files/<logged-in uid>/audio/<md5 of the given uid>/ under internal storage and
     * appends localFile. The directory is created when storage is available. The given uid only
     * keys the inner subfolder; the top level is always the logged-in user.
     */
    public static String getAudioPath(long uid, String localFile) {
        return getInternalUidPath(AUDIO_ROOT_TAG, FileMd5Utils.md5(String.valueOf(uid))) + localFile;


    }

    /**
     * Chooses deletions from the counts of old and recent files. Nothing is removed when fewer
     * than 30 files exist in total.
     */
    private static void removeUserAudioFile(File fileRoot) {
        if (fileRoot.exists() && fileRoot.isDirectory()) {
            File[] files = fileRoot.listFiles();
            ArrayList<File> overMonthFiles = new ArrayList<File>();
            ArrayList<File> lessMonthFiles = new ArrayList<File>();
            // Taken once, so every file is compared against the same instant.
            long currentTime = System.currentTimeMillis();
            // 按最后修改时间是否超过30天分组
            for (File userAllFileRoot : files) {
                // Each child of the audio folder is listed in turn; a child whose listing is empty
                // contributes nothing.
                File[] userOneFiles = userAllFileRoot.listFiles();
                if (!ObjectUtils.isEmptyArray(userOneFiles)) {
                    for (File f : userOneFiles) {
                        // The trailing 1000L makes the product a long, because 30 days in ms is
                        // 2,592,000,000 and exceeds the int range. A file exactly 30 days old
                        // still counts as recent.
                        if (currentTime - f.lastModified() > 30 * 24 * 60 * 60 * 1000L) {
                            overMonthFiles.add(f);
                        } else {
                            lessMonthFiles.add(f);
                        }
                    }
                }
            }

            Collections.sort(overMonthFiles, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    // Sorts descending by lastModified, so index 0 is the newest and the tail of
                    // each list holds the oldest files, which the subList calls below select.
                    return o1.lastModified() > o2.lastModified() ? -1 : (o1.lastModified() < o2.lastModified() ? 1 : 0);
                }
            });

            Collections.sort(lessMonthFiles, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    return o1.lastModified() > o2.lastModified() ? -1 : (o1.lastModified() < o2.lastModified() ? 1 : 0);
                }
            });

            int overMonthCount = overMonthFiles.size();
            int lessMonthCount = lessMonthFiles.size();
            AppLogger.d("ChatAudioFile clearChatAudio===" + "超过30天:" + overMonthCount + "," + "30天内:" + lessMonthCount);

            // Per-file listings are logged only in debug builds; the counts above are always
            // logged.
            if (AppInfoUtils.INSTANCE.isDebug()) {
                for (File item : overMonthFiles) {
                    AppLogger.d("ChatAudioFile clearChatAudio:" + item.getName() + "," + TimeFormat.formatSlashDateTime(item.lastModified()));
                }

                AppLogger.d("ChatAudioFile clearChatAudio===" + "30天内:" + lessMonthCount);
                for (File item : lessMonthFiles) {
                    AppLogger.d("ChatAudioFile clearChatAudio:" + item.getName() + "," + TimeFormat.formatSlashDateTime(item.lastModified()));
                }
            }

            List<File> execuFiles = new ArrayList<File>();
            int totalCount = overMonthCount + lessMonthCount;
            if (totalCount < 30) {
                return;
            }

            // Keep 30 files in total, topped up with the newest older files;
            // with 30 or more recent files, drop all older ones and keep only the newest 100 recent ones.
            if (lessMonthCount < 30) {
                // The start index 30 - lessMonthCount is in range because totalCount >= 30 implies
                // overMonthCount >= 30 - lessMonthCount. Example: with 10 recent and 50 older
                // files, the 20 newest older files are kept and the other 30 are deleted.
                execuFiles.addAll(overMonthFiles.subList(30 - lessMonthCount, overMonthCount));
            } else {
                execuFiles.addAll(overMonthFiles);
                if (lessMonthCount > 100) {
                    // Example: with 150 recent files, indices 100 to 149 (the 50 oldest recent
                    // ones) are deleted.
                    execuFiles.addAll(lessMonthFiles.subList(100, lessMonthCount));
                }
            }

            AppLogger.d("ChatAudioFile clearChatAudio===" + "需要清除的条数:" + execuFiles.size());

            // removeFile(File) ignores failures, so a file that cannot be deleted stays where it
            // is.
            for (File file : execuFiles) {
                removeFile(file);
            }
        }
    }

    /**
     * Test-only pruning. It logs every file regardless of build type, then deletes all files
     * modified within the last 30 days and keeps the older ones, with no count threshold.
     */
    private static void removeUserAudioFile4Test(File fileRoot) {
        if (fileRoot.exists() && fileRoot.isDirectory()) {
            File[] files = fileRoot.listFiles();
            ArrayList<File> overMonthFiles = new ArrayList<File>();
            ArrayList<File> lessMonthFiles = new ArrayList<File>();
            long currentTime = System.currentTimeMillis();
            // 按最后修改时间是否超过30天分组
            for (File userAllFileRoot : files) {
                File[] userOneFiles = userAllFileRoot.listFiles();
                if (!ObjectUtils.isEmptyArray(userOneFiles)) {
                    for (File f : userOneFiles) {
                        if (currentTime - f.lastModified() > 30 * 24 * 60 * 60 * 1000L) {
                            overMonthFiles.add(f);
                        } else {
                            lessMonthFiles.add(f);
                        }
                    }
                }
            }

            Collections.sort(overMonthFiles, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    // Orders newest first as in removeUserAudioFile; here the order only affects
                    // the log output.
                    return o1.lastModified() > o2.lastModified() ? -1 : 1;
                }
            });

            Collections.sort(lessMonthFiles, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    return o1.lastModified() > o2.lastModified() ? -1 : 1;
                }
            });

            int overMonthCount = overMonthFiles.size();
            int lessMonthCount = lessMonthFiles.size();
            AppLogger.d("ChatAudioFile clearChatAudio===" + "超过30天:" + overMonthCount + "," + "30天内:" + lessMonthCount);

            for (File item : overMonthFiles) {
                AppLogger.d("ChatAudioFile clearChatAudio:" + item.getName() + "," + TimeFormat.formatSlashDateTime(item.lastModified()));
            }

            AppLogger.d("ChatAudioFile clearChatAudio===" + " 30天内:" + lessMonthCount);
            for (File item : lessMonthFiles) {
                AppLogger.d("ChatAudioFile clearChatAudio:" + item.getName() + "," + TimeFormat.formatSlashDateTime(item.lastModified()));
            }

            List<File> execuFiles = new ArrayList<File>();
            execuFiles.addAll(lessMonthFiles);
            AppLogger.d("ChatAudioFile clearChatAudio===" + "需要清除的条数:" + execuFiles.size());

            for (File file : execuFiles) {
                removeFile(file);
            }
        }
    }
}

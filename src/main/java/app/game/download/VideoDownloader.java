/*
 * Downloads video files to a directory named by the MD5 of their URL and looks them up there.
 * downloadVideo starts a GET only when the URL is not already in flight and no file exists at the
 * hashed path, and it writes to a timestamped variant of that path through VideoDownloadHandler.
 * getVideoPath only checks the unsuffixed hashed path. downloadingVideos is the in-flight set, and
 * removeDownloading clears an entry.
 */
package app.game.download;

import base.common.logger.AppLogger;

import core.common.crypto.FileMd5Utils;
import core.common.file.DirUtils;
import app.util.ObjectUtils;

import com.game.net.apihandler.VideoDownloadHandler;
import com.game.sys.storage.GiftPaths;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.api.RequestHelper;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDownloader extends AudioDownloadRequests {
    /*视频是否在下载中*/
    private static final ConcurrentHashMap<String, Integer> downloadingVideos = new ConcurrentHashMap<>(4);

    /**
     * 标注视频下载中
     */
    private static void markDownloading(String downloadUrl) {
        synchronized (downloadingVideos) {
            if (ObjectUtils.isBlank(downloadUrl)) {
                return;
            }
            downloadingVideos.put(downloadUrl, 0);
        }
    }

    /**
     * 从网络下载
     */
    public static void downloadVideo(String downloadUrl) {
        // The same URL always hashes to the same name, so this path is also what getVideoPath
        // looks up.
        String tempPath = GiftPaths.getVideoDir() + FileMd5Utils.getMd5(downloadUrl);
        //不在下载中、且文件不存在时才执行下载操作
        if (!isDownloading(downloadUrl) && ObjectUtils.isNull(DirUtils.getFile(tempPath))) {
            // Downloading to base_t rather than the base path means getVideoPath, which only
            // checks the base path, keeps returning null for this download.
            tempPath = tempPath + "_" + System.currentTimeMillis();
            VideoDownloadHandler fileDownloadCallback = new VideoDownloadHandler("DEFAULT_NET_TAG", downloadUrl, tempPath);
            // Here the URL is marked on the calling thread before enqueue, so a second
            // downloadVideo for the same URL returns without starting a request.
            markDownloading(downloadUrl);

            HttpClientFactory.getFileDownloadClient(downloadUrl, fileDownloadCallback)
                    .newCall(RequestHelper.buildGetRequest(downloadUrl)).enqueue(fileDownloadCallback);
        }
    }

    /**
     * 获取视频文件绝对路径
     */
    public static String getVideoPath(String downloadUrl) {
        String videoLocalFile = GiftPaths.getVideoDir() + FileMd5Utils.getMd5(downloadUrl);
        File file = DirUtils.getFile(videoLocalFile);
        AppLogger.d("videoLocalFile:" + videoLocalFile + ",exist:" + ObjectUtils.isNotNull(file));
        // Returns null rather than a path when no file exists at the hashed location.
        return ObjectUtils.isNotNull(file) ? file.getAbsolutePath() : null;
    }

    public static boolean isDownloading(String downloadUrl) {
        if (ObjectUtils.isBlank(downloadUrl)) {
            return false;
        }
        synchronized (downloadingVideos) {
            return downloadingVideos.containsKey(downloadUrl);
        }
    }

    public static void removeDownloading(String downloadUrl) {
        synchronized (downloadingVideos) {
            downloadingVideos.remove(downloadUrl);
        }
    }
}

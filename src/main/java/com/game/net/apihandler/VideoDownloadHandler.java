package com.game.net.apihandler;

import app.game.download.VideoDownloader;

import base.common.logger.AppLogger;

import com.lanvalix.net.utils.FileDownloadCallback;

import java.io.File;

/**
 * Downloads a video to a temporary name ("<md5>_<millis>") and, once complete, gives it the name
 * VideoDownloader.getVideoPath looks up, so a partial file is never taken for the video.
 */
public class VideoDownloadHandler extends FileDownloadCallback {
    private final String downloadUrl;

    public VideoDownloadHandler(Object tag, String downloadUrl, String tempPath) {
        super(tag, tempPath, downloadUrl);
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onProgress(long current, int total) {
    }

    @Override
    protected void onDownloadSuccess() {
        File tempFile = new File(filePath);
        int index = filePath.lastIndexOf('_');
        if (index > 0) {
            File videoFile = new File(filePath.substring(0, index));
            if (!tempFile.renameTo(videoFile)) {
                AppLogger.d("video rename failed:" + filePath);
            }
        }
        VideoDownloader.removeDownloading(downloadUrl);
    }

    @Override
    protected void onDownloadFailed() {
        new File(filePath).delete();
        VideoDownloader.removeDownloading(downloadUrl);
    }
}

/*
 * Callback for downloading one top show SVG file. When the download ends either way, it clears the
 * path from TopShowSvgManager's in-progress record. It then posts a Result carrying the entity
 * directly through EventBusHelper.
 */
package com.game.net.apihandler;

import app.game.download.TopShowSvgManager;

import com.game.model.topshow.TopShowSVGEntity;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.FileDownloadCallback;

public class TopShowSVGDownloadHandler extends FileDownloadCallback {

    private TopShowSVGEntity topShowSVGEntity;
    /**
     * Own copy of the target path, used as the key when clearing the in-progress record.
     */
    private String filePath2;

    public TopShowSVGDownloadHandler(Object tag, TopShowSVGEntity topShowSVGEntity, String url, String filePath) {
        super(tag, url, filePath);
        this.topShowSVGEntity = topShowSVGEntity;
        this.filePath2 = filePath;
    }

    @Override
    protected void onDownloadFailed() {
        // The record is cleared before posting, so by the time subscribers see the Result the path
        // is no longer listed as downloading.
        TopShowSvgManager.removeDownloading(filePath2);
        EventBusHelper.post(new TopShowSVGDownloadHandler.Result(tag, false, -1, -1, false, topShowSVGEntity));
    }

    @Override
    protected void onDownloadSuccess() {
        TopShowSvgManager.removeDownloading(filePath2);
        // Success reports progress 100, and failure reports progress -1 with error -1.
        // isProgressUpdate is false in both, since progress callbacks post nothing.
        EventBusHelper.post(new TopShowSVGDownloadHandler.Result(tag, true, 0, 100, false, topShowSVGEntity));
    }

    @Override
    public void onProgress(long count, int progress) {
        // progress updates are not posted
    }

    public static class Result extends BaseResult {
        public int progress;
        public boolean isProgressUpdate;
        public TopShowSVGEntity topShowSVGEntity;

        /**
         * This constructor leaves progress 0, isProgressUpdate false and the entity null.
         */
        protected Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }

        public Result(Object tag, boolean flag, int errorCode, int progress, boolean isProgressUpdate, TopShowSVGEntity topShowSVGEntity) {
            super(tag, flag, errorCode);
            this.progress = progress;
            this.isProgressUpdate = isProgressUpdate;
            this.topShowSVGEntity = topShowSVGEntity;
        }
    }
}

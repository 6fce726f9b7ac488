/*
 * When the download ends, unpacks the archive at filePath with ZipUtil into the directory named by
 * the entity's getGiftFilePath, deletes the archive and posts a success Result through
 * EventBusHelper. Any error during that is logged and routed to onDownloadFailed, which posts a
 * failure Result with code -1. Both Results carry the same entity, so listeners can match them.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.model.goods.GiftAnimationEntity;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.FileDownloadCallback;

import java.io.File;

import org.zeroturnaround.zip.ZipUtil;

/**
 * Downloads the top-show page archive and extracts it into the entity's directory, where the
 * top-show screen loads TopShow/app/TopShow.html from.
 */
public class TopShowH5DownloadHandler extends FileDownloadCallback {

    private GiftAnimationEntity topShowH5Entity;

    public TopShowH5DownloadHandler(Object tag, GiftAnimationEntity topShowH5Entity, String filePath, String fileName) {
        super(tag, filePath, fileName);
        this.topShowH5Entity = topShowH5Entity;
    }

    @Override
    public void onProgress(long current, int total) {
    }

    @Override
    protected void onDownloadSuccess() {
        File archive = new File(filePath);
        try {
            File dir = new File(topShowH5Entity.getGiftFilePath());
            // The archive is deleted only after unpacking succeeds; if unpack throws, the archive
            // stays on disk and the failure path runs instead.
            ZipUtil.unpack(archive, dir);
            // The return value of delete is ignored, so a leftover archive does not stop the
            // success Result.
            archive.delete();
            EventBusHelper.post(new Result(tag, true, 0, topShowH5Entity));
        } catch (Throwable e) {
            AppLogger.e(e);
            onDownloadFailed();
        }
    }

    @Override
    protected void onDownloadFailed() {
        EventBusHelper.post(new Result(tag, false, -1, topShowH5Entity));
    }

    public static class Result extends BaseResult {
        public GiftAnimationEntity topShowH5Entity;

        public Result(Object tag, boolean success, int errorCode, GiftAnimationEntity topShowH5Entity) {
            super(tag, success, errorCode);
            this.topShowH5Entity = topShowH5Entity;
        }
    }
}

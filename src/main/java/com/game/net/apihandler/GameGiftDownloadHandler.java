/*
 * Handles the download of a gift animation zip. On success it unpacks the file into the entity's
 * effect directory under the gift folder, replacing any existing directory, and deletes the zip.
 * It then clears the effect from GiftAnimationManager's downloading set and posts a success Result
 * through EventBusHelper. An unpack error sets unzipFailed, which routes to onDownloadFailed so
 * the same cleanup runs with a failure Result.
 */
package com.game.net.apihandler;

import app.game.download.GiftAnimationManager;

import base.common.logger.AppLogger;

import lib.core.file.FileUtils2;

import com.game.model.goods.GiftAnimationEntity;
import com.game.sys.storage.GiftPaths;
import com.game.util.log.GiftLogger;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.FileDownloadCallback;
import app.util.ObjectUtils;

import java.io.File;

import org.zeroturnaround.zip.ZipUtil;

public class GameGiftDownloadHandler extends FileDownloadCallback {

    private GiftAnimationEntity giftAnimationEntity;
    /**
     * Reset before each unpack and set only by the catch block in unzipEffectFile.
     */
    private boolean unzipFailed;


    public GameGiftDownloadHandler(Object tag, GiftAnimationEntity giftAnimationEntity, String filePath) {
        // The entity is dereferenced here, so it must not be null.
        super(tag, filePath, giftAnimationEntity.effect);
        this.giftAnimationEntity = giftAnimationEntity;
    }

    /**
     * Left empty, so this handler never posts a Result with isProgressUpdate true.
     */
    @Override
    public void onProgress(long total, int progress) {
    }

    private void unzipEffectFile(File orignalFile) {
        // A missing file returns without setting unzipFailed, so onDownloadSuccess goes on to
        // report success.
        if (ObjectUtils.isNull(giftAnimationEntity) || ObjectUtils.isNull(orignalFile) || !orignalFile.exists()) {
            return;
        }
        try {
            GiftLogger.d("Gift 文件下载成功" + orignalFile.getAbsolutePath());
            File file = new File(GiftPaths.getGiftDir(), giftAnimationEntity.getEffectFileDir());
            // Deleted first so files from an older unpack do not mix with the new archive's
            // contents.
            if (file.exists()) {
                FileUtils2.deleteFile(file.getAbsolutePath());
            }
            ZipUtil.unpack(orignalFile, file);
            // The delete result is only logged.
            GiftLogger.d("Gift 解压完之后删除zip文件：" + orignalFile.delete());
        } catch (Throwable e) {
            unzipFailed = true;
            AppLogger.e(e);
        }
    }

    @Override
    protected void onDownloadFailed() {
        // Runs for both download and unpack failures, posting errorCode -1 and progress -1.
        GiftAnimationManager.removeDownloading(giftAnimationEntity.effect);
        EventBusHelper.post(new Result(tag, false, -1, -1, false, giftAnimationEntity));
    }

    @Override
    protected void onDownloadSuccess() {
        final File file = new File(filePath);
        unzipFailed = false;
        unzipEffectFile(file);
        if (unzipFailed) {
            onDownloadFailed();
            return;
        }
        GiftAnimationManager.removeDownloading(giftAnimationEntity.effect);
        // Progress 100 marks a finished download.
        EventBusHelper.post(new Result(tag, true, 0, 100, false, giftAnimationEntity));
    }


    public static class Result extends BaseResult {

        public int progress;
        public boolean isProgressUpdate;
        public GiftAnimationEntity giftAnimationEntity;

        protected Result(Object tag, boolean success, int errorCode) {
            super(tag, success, errorCode);
        }

        public Result(Object tag, boolean success, int errorCode, int progress, boolean isProgressUpdate, GiftAnimationEntity giftAnimationEntity){
            super(tag, success, errorCode);
            this.progress = progress;
            this.isProgressUpdate = isProgressUpdate;
            this.giftAnimationEntity = giftAnimationEntity;
        }
    }

}

/*
 * Callback for downloading a sticker file to filePath. On failure it deletes whatever was written
 * there. On success it may send a chat SENDING event and post a download event for the sticker
 * popup.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.sticker.ui.MDPasterPopupWindow;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.net.utils.FileDownloadCallback;

import java.io.File;

//表情包下载
public class PasterDownloadHandler extends FileDownloadCallback {
    private boolean notifyDownload;
    private String pasterId;
    private PasterType pasterType;

    public PasterDownloadHandler(PasterType type, boolean notifyDownload, String pasterId, String filePath) {
        super("DEFAULT_NET_TAG", filePath, "");
        this.pasterType = type;
        this.notifyDownload = notifyDownload;
        this.pasterId = pasterId;
    }

    @Override
    protected void onDownloadFailed() {
        File result = new File(filePath);
        try {
            // The return value of delete is ignored; a thrown exception is logged.
            result.delete();
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    protected void onDownloadSuccess() {
        // The two checks are independent, so a GIF download with notifyDownload set triggers both
        // the chat event and the popup event.
        if (PasterType.PASTER_GIF == pasterType) {
            ChattingEventBus.sendEvent(ChattingEventType.SENDING);
        }
        if (notifyDownload) {
            new MDPasterPopupWindow.MDPasterGifDownloadEvent(new File(filePath), pasterId).post();
        }
    }
}

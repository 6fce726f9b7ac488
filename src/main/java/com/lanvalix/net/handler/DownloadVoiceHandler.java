/*
 * Tracks the download of one chat voice message and keeps its stored state and the chat UI
 * informed. The constructor sets the voice entity's status to 1, saves the message and schedules a
 * VOICE_DOWNLOAD event about half a second later. onDownloadSuccess and onDownloadFailed,
 * overrides of FileDownloadCallback, each cancel any still-pending delayed event. Each then writes
 * status 0 or 2, saves again, sends an immediate VOICE_DOWNLOAD event and posts a Result.
 * downloadSubscription is the state shared between the scheduling and these outcome callbacks.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.FileDownloadCallback;

import java.util.concurrent.TimeUnit;

public class DownloadVoiceHandler extends FileDownloadCallback {

    private String path;
    private MsgEntity msgEntity;
    private MsgVoiceEntity voiceEntity;
    /**
     * Holds the pending delayed event; null once it has fired or been cancelled.
     */
    private rx.Subscriber<Long> downloadSubscription;
    private boolean isReDownload;

    public DownloadVoiceHandler(String path, MsgEntity msgEntity, boolean isReDownload) {
        super("DEFAULT_NET_TAG", path, "");
        this.path = path;
        this.msgEntity = msgEntity;
        // msgEntity.extensionData must be a MsgVoiceEntity, otherwise this cast throws
        // ClassCastException before the status is changed.
        voiceEntity = (MsgVoiceEntity) msgEntity.extensionData;
        //正在下载
        voiceEntity.voice_status = 1;
        //更新下载状态
        NewMessageService.getInstance().updateChatMessage(msgEntity);
        //发送下载事件
        postDownloadEvent(true);

        this.isReDownload = isReDownload;
    }

    /**
     * Unsubscribing stops the interval, so a delayed event not yet sent is dropped; setting the
     * field to null makes repeat calls do nothing.
     */
    private void cancelSubscription() {
        if (ObjectUtils.isNotNull(downloadSubscription)) {
            downloadSubscription.unsubscribe();
            downloadSubscription = null;
        }
    }

    /**
     * With delay true the event is sent once on the main thread about 500 ms later; with false,
     * sendEvent is called at once on the calling thread.
     */
    private void postDownloadEvent(boolean delay) {
        //发送下载事件
        if (delay) {
            downloadSubscription = new rx.Subscriber<Long>() {

                @Override
                public void onCompleted() {
                    ChattingEventBus.sendEvent(ChattingEventType.VOICE_DOWNLOAD, "", msgEntity.msgId + "");
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long tick) {
                    // Cancelling on the first tick turns the repeating interval into a single
                    // delayed send. Example: a download that finishes at 200 ms cancels before
                    // this tick, so only the immediate event from onDownloadSuccess is sent; one
                    // that takes 2 s sends an event at 500 ms and another at 2 s.
                    cancelSubscription();
                    ChattingEventBus.sendEvent(ChattingEventType.VOICE_DOWNLOAD, "", msgEntity.msgId + "");
                }
            };

            rx.Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(downloadSubscription);
        } else {
            ChattingEventBus.sendEvent(ChattingEventType.VOICE_DOWNLOAD, "", msgEntity.msgId + "");
        }
    }

    @Override
    protected void onDownloadSuccess() {
        AppLogger.d("ChatAudioFile 语音下载完毕，path：" + path);
        AudioDownloadRequests.cancelAudioDownload(path);
        // Cancelling first keeps the pending delayed event from being sent after the immediate one
        // below.
        cancelSubscription();

        //下载完毕
        voiceEntity.voice_status = 0;
        //更新下载状态
        NewMessageService.getInstance().updateChatMessage(msgEntity);
        //发送下载事件
        postDownloadEvent(false);
        //结果回调
        new Result(tag, true, 0, path, msgEntity, isReDownload).post();
    }

    @Override
    protected void onDownloadFailed() {
        AppLogger.log("ChatAudioFile 语音下载失败，path：" + path);
        AudioDownloadRequests.cancelAudioDownload(path);
        // Same order as the success path, so the final event and Result follow the write of status
        // 2.
        cancelSubscription();

        //下载失败
        voiceEntity.voice_status = 2;
        //更新下载状态
        NewMessageService.getInstance().updateChatMessage(msgEntity);
        //发送下载事件
        postDownloadEvent(false);
        //结果回调
        new Result(tag, false, 0, path, msgEntity, isReDownload).post();
    }

    /**
     * path, msgEntity and isReDownload are echoed from the handler unchanged in both outcomes.
     */
    public static class Result extends BaseResult {
        public MsgEntity msgEntity;
        public String path;
        public boolean isReDownload;

        public Result(Object tag, boolean flag, int errorCode, String path, MsgEntity msgEntity, boolean isReDownload) {
            super(tag, flag, errorCode);
            this.path = path;
            this.msgEntity = msgEntity;
            this.isReDownload = isReDownload;
        }
    }


}

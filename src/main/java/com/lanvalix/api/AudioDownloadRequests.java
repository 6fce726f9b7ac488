/*
 * Downloads voice messages and other files over OkHttp, and traces each call through
 * FirebasePerfOkHttpClient. A process-wide queue of save paths lets other code ask whether a voice
 * file is still downloading. downloadAudio adds a path before its request goes out, and
 * cancelAudioDownload is the only removal in this class, so a path stays listed until some caller
 * removes it.
 */
package com.lanvalix.api;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.net.handler.DownloadVoiceHandler;
import com.lanvalix.net.utils.FileDownloadCallback;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioDownloadRequests extends RequestHelper{

    /** 下载中的语音列表 */
    private static ConcurrentLinkedQueue<String> downloadingPaths = new ConcurrentLinkedQueue<>();

    /**
     * 下载语音
     *
     * @param isDownloadAgain 是否重新下载
     */
    public static void downloadAudio(MsgEntity m, boolean isDownloadAgain) {

        if (ObjectUtils.isNotNull(m)) {
            // m.extensionData is cast without a type check, so a non-voice entry throws
            // ClassCastException here; a null m skips the whole download.
            final MsgVoiceEntity voiceEntity = (MsgVoiceEntity) m.extensionData;
            AppLogger.d("ChatAudioFile 开始下载...voiceEntity:" + voiceEntity.toString());
            final String urlPath = FileConstants.getAudioUrl(voiceEntity.fId);
            final String savePath = AudioStore.getAudioPath(m.convId, voiceEntity.name);
            // The queue allows duplicates, so downloading the same path twice lists it twice, and
            // each remove call takes out only one entry.
            downloadingPaths.add(savePath);
            //先删除已经存在的文件
            FileStore.removeFile(savePath);
            DownloadVoiceHandler handler = new DownloadVoiceHandler(savePath, m, isDownloadAgain);
            FirebasePerfOkHttpClient.enqueue(HttpClientFactory.newFileDownloadClient(urlPath, handler).newCall(buildGetRequest(urlPath)), handler);
        }
    }

    public static void cancelAudioDownload(String path){
        downloadingPaths.remove(path);
    }

    public static boolean isAudioDownloading(String savePath) {
        return downloadingPaths.contains(savePath);
    }

    public static void downloadFile(boolean useSharedClient, String urlPath, FileDownloadCallback callback) {
        // true takes a client from getFileDownloadClient and false builds one with
        // newFileDownloadClient; the GET request and the tracing are the same either way.
        if (useSharedClient) {
            FirebasePerfOkHttpClient.enqueue(HttpClientFactory.getFileDownloadClient(urlPath, callback).newCall(buildGetRequest(urlPath)), callback);
        } else {
            FirebasePerfOkHttpClient.enqueue(HttpClientFactory.newFileDownloadClient(urlPath, callback).newCall(buildGetRequest(urlPath)), callback);
        }
    }
}

/*
 * Downloads one sticker file from its origin URL on a newly built download client, with
 * PasterDownloadHandler holding the type, error flag, id and save path.
 */
package com.lanvalix.api;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.net.handler.PasterDownloadHandler;

public class PasterDownloadRequests extends AudioDownloadRequests {

    /**
     * 下载表情包
     *
     * @param showError 出错时是否需要提示
     * @param fId       需要下载的ID
     * @param savePath  保存路径
     * @param type      表情类型，用来区分静态的表情和动图
     */
    public static void downloadPaster(boolean showError, String fId, String savePath, PasterType type) {

        final String urlPath = FileConstants.buildOriginUrl(fId);

        PasterDownloadHandler handler = new PasterDownloadHandler(type, showError, fId, savePath);
        // Unlike audio downloads, this call is enqueued directly rather than through
        // FirebasePerfOkHttpClient, and its path is neither tracked nor deleted first.
        HttpClientFactory.newFileDownloadClient(urlPath, handler).newCall(buildGetRequest(urlPath)).enqueue(handler);
    }
}

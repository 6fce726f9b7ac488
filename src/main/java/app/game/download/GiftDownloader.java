/*
 * Starts asynchronous HTTP GET downloads of gift effect archives. downloadGift wraps the target
 * path and entity in a GameGiftDownloadHandler, and executeDownload records the URL in
 * GiftAnimationManager's in-flight set before enqueuing the request.
 */
package app.game.download;

import com.game.model.goods.GiftAnimationEntity;
import com.game.net.apihandler.GameGiftDownloadHandler;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.api.RequestHelper;
import com.lanvalix.net.utils.FileDownloadCallback;

public class GiftDownloader extends AudioDownloadRequests {
    /*礼物动画下载*/
    public static void downloadGift(Object tag, String dirPath, GiftAnimationEntity entity, boolean preload) {
        GameGiftDownloadHandler gameGiftDownloadHandler = new GameGiftDownloadHandler(tag, entity, dirPath);
        executeDownload(preload, entity.effect, gameGiftDownloadHandler);
    }

    private static void executeDownload(boolean preload, String downloadUrl, FileDownloadCallback fileDownloadCallback) {
        // Marking happens before the request is enqueued, so isDownloading is already true by the
        // time the callback can run.
        GiftAnimationManager.markDownloading(downloadUrl);
        // Preload requests get their client from getFileDownloadClient, and on-demand requests
        // from newFileDownloadClient. The same callback is passed to the client factory and to
        // enqueue.
        if (preload) {
            HttpClientFactory.getFileDownloadClient(downloadUrl, fileDownloadCallback)
                    .newCall(RequestHelper.buildGetRequest(downloadUrl)).enqueue(fileDownloadCallback);
        } else {
            HttpClientFactory.newFileDownloadClient(downloadUrl, fileDownloadCallback)
                    .newCall(RequestHelper.buildGetRequest(downloadUrl)).enqueue(fileDownloadCallback);
        }
    }
}

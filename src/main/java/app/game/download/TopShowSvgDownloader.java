/*
 * Starts asynchronous downloads of top-show SVG files. It builds a TopShowSVGDownloadHandler with
 * the entity, the target path and the URL, marks the URL in TopShowSvgManager's in-flight set, and
 * enqueues a GET through newFileDownloadClient.
 */
package app.game.download;

import com.game.model.topshow.TopShowSVGEntity;
import com.game.net.apihandler.TopShowSVGDownloadHandler;
import com.game.util.log.Logger;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.api.RequestHelper;
import com.lanvalix.net.utils.FileDownloadCallback;

public class TopShowSvgDownloader extends AudioDownloadRequests {
    public static void downloadSvg(Object tag, String filePath, TopShowSVGEntity entity, String downloadUrl) {
        // Logs the entity's path for index 0 whatever index filePath was built from, so path1 and
        // path2 can differ for later SVGs.
        Logger.d("path1: " + entity.getSvgFilePath(0));
        Logger.d("path2: " + filePath);
        Logger.d("downloadUrl: " + downloadUrl);
        TopShowSVGDownloadHandler topShowSvgDownloadHandler = new TopShowSVGDownloadHandler(tag, entity, filePath, downloadUrl);
        executeSvgDownload(downloadUrl, topShowSvgDownloadHandler);
    }

    private static void executeSvgDownload(String downloadUrl, FileDownloadCallback fileDownloadCallback) {
        // The URL is marked before enqueue, so TopShowSvgManager.isDownloading is true by the time
        // the callback can run.
        TopShowSvgManager.markDownloading(downloadUrl);
        HttpClientFactory.newFileDownloadClient(downloadUrl, fileDownloadCallback)
                .newCall(RequestHelper.buildGetRequest(downloadUrl)).enqueue(fileDownloadCallback);
    }
}

/*
 * Checks each SVG URL of a top-show entity against its local file and reports or re-fetches it. A
 * file whose trimmed text ends in "</svg>" counts as complete and triggers a success Result on the
 * event bus; any other existing file is deleted and downloaded again, and a missing file is
 * downloaded. downloadingSvgs is the shared in-flight set that TopShowSvgDownloader fills and
 * removeDownloading clears.
 */
package app.game.download;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import com.game.model.topshow.TopShowSVGEntity;
import com.game.net.apihandler.TopShowSVGDownloadHandler;
import com.game.util.log.DebugLogger;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.eventbus.EventBusHelper;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class TopShowSvgManager {
    /*是否在下载中*/
    private static final ConcurrentHashMap<String, Integer> downloadingSvgs = new ConcurrentHashMap<>(2);

    public static void checkSvgFiles(TopShowSVGEntity entity) {
        File svgFile;
        String svgContent;
        // Index i pairs svgList.get(i) with getSvgFilePath(i), so the two lists have to line up by
        // position.
        for (int i = 0; i < entity.svgList.size(); i++) {
            if (ObjectUtils.isNull(entity) || ObjectUtils.isBlank(entity.svgList.get(i))
                    || "null".equalsIgnoreCase(entity.svgList.get(i)) || isDownloading(entity.svgList.get(i))) {
                DebugLogger.d("TopShow 下载中:" + entity.svgList.get(i));
                continue;
            }
            svgFile = new File(entity.getSvgFilePath(i));
            svgContent = FileUtils.readTextFromFile(entity.getSvgFilePath(i));
            if (svgFile.exists()) {
                if (svgContent.trim().endsWith("</svg>")) {
                    // One Result is posted for each complete file, so an entity with two complete
                    // SVGs posts two events.
                    EventBusHelper.post(new TopShowSVGDownloadHandler.Result("DEFAULT_NET_TAG", true, 0, 100, false, entity));
                } else {
                    // A file that does not end in "</svg>" counts as incomplete; it is removed
                    // first so the download starts from an empty path.
                    svgFile.delete();
                    if (!ObjectUtils.isNull(svgFile)) {
                        try {
                            TopShowSvgDownloader.downloadSvg("DEFAULT_NET_TAG", svgFile.getAbsolutePath(), entity, entity.svgList.get(i));
                        } catch (Throwable th) {
                            AppLogger.e(th);
                        }
                    }
                }
            } else {
                if (!ObjectUtils.isNull(svgFile)) {
                    try {
                        TopShowSvgDownloader.downloadSvg("DEFAULT_NET_TAG", svgFile.getAbsolutePath(), entity, entity.svgList.get(i));
                    } catch (Throwable th) {
                        AppLogger.e(th);
                    }
                }
            }
        }
    }

    /**
     * Blank URLs are never reported as in flight.
     */
    public static boolean isDownloading(String url) {
        if (ObjectUtils.isBlank(url)) {
            return false;
        }
        synchronized (downloadingSvgs) {
            return downloadingSvgs.containsKey(url);
        }
    }


    /**
     * Until this runs for a URL, checkSvgFiles keeps skipping that SVG.
     */
    public static void removeDownloading(String url) {
        synchronized (downloadingSvgs) {
            downloadingSvgs.remove(url);
        }
    }

    /**
     * 标记下载中
     */
    public static void markDownloading(String url) {
        synchronized (downloadingSvgs) {
            if (ObjectUtils.isBlank(url)) {
                return;
            }
            downloadingSvgs.put(url, 0);
        }
    }


    /**
     * 是否在下载中
     */
    public static boolean hasDownloading() {
        // True while at least one SVG URL is marked, whichever entity it belongs to.
        synchronized (downloadingSvgs) {
            return !downloadingSvgs.isEmpty();
        }
    }
}

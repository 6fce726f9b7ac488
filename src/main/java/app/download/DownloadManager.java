package app.download;

import app.util.ObjectUtils;

import java.util.HashSet;

import i.a_2;
import i.h.b_2;
import i.k.d_2;

/**
 * @Description 下载管理类，包含最上层的一些功能
 *
 */
public class DownloadManager {

    private static HashSet<String> downloadingUrls = new HashSet<>();

    /**
     * 业务层调用入口，url未在下载中时调度执行action
     */
    public static void startDownload(String url, b_2 action) {
        DownloadLog.d("start:" + url);
        if (ObjectUtils.isBlank(url))
            return;
        if (downloadingUrls.contains(url)) {
            DownloadLog.d("start isDownloading" + url);
            return;
        }
        a_2.a(0).a(d_2.b()).a(action);
    }

    /**
     * 一般这个方法配合{@link DownloadManager#startDownload(String, b_2)} 一起使用，
     * 开始请求前调用一次，结束请求时调用一次
     */
    protected static void markDownloading(String url) {
        DownloadLog.d("startDownloading:" + url);
        downloadingUrls.add(url);
    }

    /**
     * {@link DownloadManager#markDownloading(String)}
     */
    protected static void markFinished(String url) {
        DownloadLog.d("finishDownloading:" + url);
        downloadingUrls.remove(url);
    }

}

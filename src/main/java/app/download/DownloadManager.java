/*
 * Keeps one process-wide set of URLs that are being downloaded, so the same URL is not started
 * twice. startDownload adds the URL and schedules the action on the RxJava io scheduler. The work
 * it starts must call markFinished when it ends, or that URL can never be started again.
 */
package app.download;

import app.util.ObjectUtils;

import java.util.HashSet;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Description 下载管理类，包含最上层的一些功能
 *
 */
public class DownloadManager {

    private static HashSet<String> downloadingUrls = new HashSet<>();

    /**
     * 业务层调用入口，url未在下载中时调度执行action
     */
    public static synchronized void startDownload(String url, Action1 action) {
        DownloadLog.d("start:" + url);
        if (ObjectUtils.isBlank(url))
            return;
        // HashSet.add returns false for a URL already in the set, so a second request for an
        // in-flight URL is dropped without running its action.
        if (!downloadingUrls.add(url)) {
            DownloadLog.d("start isDownloading" + url);
            return;
        }
        Observable.just(0).observeOn(Schedulers.io()).subscribe(action);
    }

    /**
     * 一般这个方法配合{@link DownloadManager#startDownload(String, Action1)} 一起使用，
     * 开始请求前调用一次，结束请求时调用一次
     */
    protected static synchronized void markDownloading(String url) {
        DownloadLog.d("startDownloading:" + url);
        downloadingUrls.add(url);
    }

    /**
     * {@link DownloadManager#markDownloading(String)}
     */
    protected static synchronized void markFinished(String url) {
        DownloadLog.d("finishDownloading:" + url);
        downloadingUrls.remove(url);
    }

}

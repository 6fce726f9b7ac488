/*
 * Sends page start and end events to MobclickAgent from activity resume and pause hooks, in place
 * of the library's automatic activity timing. Both hooks pass the activity's simple class name to
 * trackPage. trackPage holds the one open page in the static currentPage field and closes it only
 * when a different name arrives.
 */
package app.stats;

import android.app.Activity;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.stats.BasicStatsBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

/**
 * 这个类的作用主要是取代UMeng中的自动统计方式
 */
public class PageTracker extends BasicStatsBase {

    /**
     * 不需要进行统计的页面
     */
    private static HashSet<String> ignorePages = new HashSet<String>();

    private static String currentPage;

    /**
     * 设置忽略的页面，和{@link MobclickAgent}的方法联动
     *
     * @see MobclickAgent#onPageStart(String)
     */
    public static void setIgnorePages(HashSet<String> pages) {
        try {
            // A null or empty set changes nothing. Otherwise automatic activity timing is turned
            // off, and the names are added to the ones already held rather than replacing them.
            if (!ObjectUtils.isEmptyCollection(pages)) {
                MobclickAgent.openActivityDurationTrack(false);
                ignorePages.addAll(pages);
                AppLogger.d("onUmengPageTag ignorePages:" + ignorePages);
            }

        } catch (Throwable exp) {
            AppLogger.e(exp);
        }
    }

    public static void onActivityResume(Activity activity) {
        try {
            trackPage(getPageName(activity), "onUmengResumeActivity");
            MobclickAgent.onResume(activity);
        } catch (Throwable exp) {
            AppLogger.e(exp);
        }
    }

    public static void onActivityPause(Activity activity) {
        try {
            trackPage(getPageName(activity), "onUmengPauseActivity");
            MobclickAgent.onPause(activity);
        } catch (Throwable exp) {
            AppLogger.e(exp);
        }
    }

    public static void trackPage(String className, String source) {
        AppLogger.d("onUmengPageTag source:" + source + ",className:" + className);
        try {
            if (!ObjectUtils.isBlank(className)) {
                //有相同的跳转到相同界面的情况
                if (className.equalsIgnoreCase(currentPage)) {
                    AppLogger.d("onUmengPageTag sameTag:" + className);
                    return;
                }

                if (!ObjectUtils.isBlank(currentPage)) {
                    AppLogger.d("onUmengPageTag onPageEnd:" + currentPage);
                    MobclickAgent.onPageEnd(currentPage);
                }

                if (ignorePages.contains(className)) {
                    // Clearing the current page means the ignored page is neither started nor
                    // later ended, and the next tracked page starts without an end call.
                    currentPage = "";
                    AppLogger.d("onUmengPageTag ignore:" + className);
                    return;
                }

                currentPage = className;
                AppLogger.d("onUmengPageTag onPageStart:" + className);
                MobclickAgent.onPageStart(className);
            }
        } catch (Throwable exp) {
            AppLogger.e(exp);
        }
    }

    public static String getPageName(Object cls) {
        return getSimpleClassName(cls.getClass());
    }

    public static String getSimpleClassName(Class cls) {
        return cls.getSimpleName();
    }

}

/*
 * Tracks in one static flag whether the app is in the background. setBackground sets the flag only
 * when TopActivityChecker reports that the app is not in the foreground. setForeground and
 * onForegroundResumed clear it.
 */
package base.sys.utils;

import android.app.Activity;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.game.sys.TopActivityChecker;

import syncbox.core.client.SyncboxClient;
import syncbox.micosocket.sdk.tools.GcmUtils;

public class ForegroundTracker {

    private static boolean isBackground = false;

    public static void setForeground() {
        AppLogger.d("切换到后台——isBackground:" + isBackground);
        isBackground = false;
    }

    public static void setBackground(Activity activity) {
        if(!TopActivityChecker.isAppInForeground(activity)) {
            AppLogger.d("切换到后台——isBackground:" + isBackground);
            isBackground = true;
        }
    }

    /**
     * SyncboxClient.start runs on every resume unless GcmUtils.isPlaystationProcess is true for
     * the app context. The flag is read only for logging and is then cleared.
     */
    public static void onForegroundResumed(Activity activity) {
        if (!GcmUtils.isPlaystationProcess(AppInfoUtils.getAppContext())) {
            SyncboxClient.start();
        }

        if (isBackground) {
            AppLogger.d("切换到前台——isBackground:" + isBackground +",,check sockets....");
        }

        isBackground = false;
    }
}

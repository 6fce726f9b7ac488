/*
 * Stand-in for the socket SDK's AppStateHelper (syncbox.app.state, not served): whether the app's
 * process is in the foreground, which the socket handshake reports.
 */
package syncbox.app.state;

import android.app.ActivityManager;
import android.content.Context;

public class AppStateHelper {

    private static volatile boolean foreground;

    public static void refreshState(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        foreground = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isForeground() {
        return foreground;
    }
}

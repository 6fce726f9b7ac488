/*
 * Stand-in for the socket SDK's GcmUtils (syncbox.micosocket.sdk.tools, not served): which process
 * this is, answered from the real process name. The main process is named as the package, the push
 * process "<package>:push" and the game process "<package>:playstation".
 */
package syncbox.micosocket.sdk.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class GcmUtils {

    private static final String PUSH_PROCESS_SUFFIX = ":push";
    private static final String PLAYSTATION_PROCESS_SUFFIX = ":playstation";

    /**
     * Null when the name cannot be read.
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * A name that cannot be read counts as the main process.
     */
    public static boolean isMainProcess(Context context) {
        String name = getCurrentProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isPushProcess(Context context) {
        return (context.getPackageName() + PUSH_PROCESS_SUFFIX).equals(getCurrentProcessName(context));
    }

    public static boolean isPlaystationProcess(Context context) {
        return (context.getPackageName() + PLAYSTATION_PROCESS_SUFFIX).equals(getCurrentProcessName(context));
    }

    /**
     * Milliseconds to whole seconds, rounded up.
     */
    public static long regularSpentTime(long spentMillis) {
        return (spentMillis + 999) / 1000;
    }
}

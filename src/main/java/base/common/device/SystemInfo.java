/*
 * Each call asks the runtime or the system services afresh, and with no app context the fallback
 * is "" or heap figures only.
 */
package base.common.device;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.TimeZone;

import base.common.app.AppInfoUtils;

/**
 * Process, memory and time-zone facts for logs.
 */
public class SystemInfo {

    public static int getTimezoneOffsetSeconds() {
        // The offset is taken at the current instant, so daylight saving is included; UTC+5:30
        // gives 19800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * Looks the pid up among the running app processes this manager lists.
     */
    public static String getProcessName(int pid) {
        Context context = AppInfoUtils.getAppContext();
        if (context == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // No context, no manager, no list, or no process with that pid all give "".
        return "";
    }

    /**
     * Heap use of this process and, when known, free and total memory of the device, in MB.
     */
    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder builder = new StringBuilder();
        // Used heap is total minus free; a right shift by 20 divides bytes by 1,048,576 and drops
        // the remainder, so 52,428,800 bytes print as 50.
        builder.append("heap used ").append((runtime.totalMemory() - runtime.freeMemory()) >> 20)
                .append("MB / max ").append(runtime.maxMemory() >> 20).append("MB");
        Context context = AppInfoUtils.getAppContext();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a context or activity manager, the device part is left off and only the heap
        // figures are returned.
        if (manager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            builder.append(", device avail ").append(memoryInfo.availMem >> 20)
                    .append("MB / total ").append(memoryInfo.totalMem >> 20).append("MB");
        }
        return builder.toString();
    }
}

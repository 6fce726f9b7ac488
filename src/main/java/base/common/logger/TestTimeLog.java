/*
 * Debug-only timing log that adds to each message the milliseconds elapsed since the previous
 * logged call.
 */
package base.common.logger;

import base.common.app.AppInfoUtils;

public class TestTimeLog extends AppLogger {

    private static long lastTickMillis = System.currentTimeMillis();

    /**
     * Measures from the last call made in debug mode, or from class initialization for the first
     * one, then moves the shared tick to now.
     */
    private static String elapsedSuffix() {
        long now = System.currentTimeMillis();
        long dt = now - lastTickMillis;
        lastTickMillis = now;
        return ",消耗时间:" + dt + "ms";
    }

    public static void debugElapsed(String text) {
        if (AppInfoUtils.INSTANCE.isDebug()) {
            ConsoleLogger.debug("TestTimeLog", text + elapsedSuffix());
        }
    }
}

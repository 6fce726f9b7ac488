/*
 * Debug-only log helpers: each method returns without logging unless
 * AppInfoUtils.INSTANCE.isDebug() is true, then tags the text with "TestLog" and passes it to
 * AppLogger or ConsoleLogger.
 */
package base.common.logger;

import base.common.app.AppInfoUtils;

public class TestLog extends AppLogger {
    public static void info(String text) {
        if (AppInfoUtils.INSTANCE.isDebug()) {
            AppLogger.info("TestLog, " + text);
        }
    }

    public static void debug(String text) {
        if (AppInfoUtils.INSTANCE.isDebug()) {
            ConsoleLogger.debug("TestLog", text);
        }
    }

    public static void debug(String tag, String text) {
        if (AppInfoUtils.INSTANCE.isDebug()) {
            ConsoleLogger.debug("TestLog, " + tag, text);
        }
    }
}

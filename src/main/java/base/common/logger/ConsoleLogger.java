/*
 * Static front end that writes each message to Android logcat when the console flag is on, and
 * always forwards it to MicoLogger. debug, e and i drop blank messages first, while w forwards
 * everything. Around each MicoLogger call the shared method offset is raised by 2 and lowered
 * again, so the caller frame MicoLogger records sits two frames further up the stack than for a
 * direct call.
 */
package base.common.logger;

import android.util.Log;

import app.util.ObjectUtils;

public class ConsoleLogger {
    /**
     * Off until setConsole(true). Being static, one switch covers every caller in the process.
     */
    private static boolean isConsole;

    public static boolean isConsole() {
        return isConsole;
    }

    public static void setConsole(boolean console) {
        isConsole = console;
    }

    public static void debug(String tag, String format) {
        if (ObjectUtils.isBlank(format)) {
            return;
        }

        if (isConsole()) {
            Log.d(tag, format);
        }

        MicoLogger.pushMethodOffset(2);
        MicoLogger.d(tag, format);
        MicoLogger.popMethodOffset(2);
    }

    public static void e(String tag, String format, Throwable e) {
        if (ObjectUtils.isBlank(format)) {
            return;
        }

        if (ConsoleLogger.isConsole()) {
            if (!ObjectUtils.isNull(e)) {
                Log.e(tag, format, e);
            } else {
                Log.e(tag, format);
            }
        }

        MicoLogger.pushMethodOffset(2);
        MicoLogger.e(tag, format, e);
        MicoLogger.popMethodOffset(2);
    }

    public static void i(String tag, String msg) {
        if (ObjectUtils.isBlank(msg)) {
            return;
        }

        if (ConsoleLogger.isConsole()) {
            Log.d(tag, msg);
        }

        MicoLogger.pushMethodOffset(2);
        MicoLogger.i(tag, msg);
        MicoLogger.popMethodOffset(2);
    }

    public static void w(String tag, String msg) {
        if (ConsoleLogger.isConsole()) {
            Log.w(tag, msg);
        }

        MicoLogger.pushMethodOffset(2);
        MicoLogger.w(tag, msg);
        MicoLogger.popMethodOffset(2);
    }
}

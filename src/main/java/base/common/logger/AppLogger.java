package base.common.logger;

import android.util.Log;

/**
 * App-wide logger with no caller tag: every entry goes to logcat and to the MicoLogger files under
 * the "AppLogger" tag. The feature loggers extend it and add their own tag or prefix.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg, null);
    }

    public static void log(String msg) {
        write(Log.DEBUG, TAG, msg, null);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg, null);
    }

    public static void warn(String msg) {
        write(Log.WARN, TAG, msg, null);
    }

    public static void e(String msg) {
        write(Log.ERROR, TAG, msg, null);
    }

    public static void e(Throwable e) {
        write(Log.ERROR, TAG, null, e);
    }

    public static void e(String msg, Throwable e) {
        write(Log.ERROR, TAG, msg, e);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg, null);
    }

    public static void error(Throwable e) {
        write(Log.ERROR, TAG, null, e);
    }

    public static void error(String msg, Throwable e) {
        write(Log.ERROR, TAG, msg, e);
    }

    /**
     * Writes one entry to logcat and to the log files; a null message with a throwable logs only
     * the trace.
     */
    protected static void write(int level, String tag, String msg, Throwable e) {
        if (msg == null && e == null) {
            return;
        }
        String text = msg == null ? Log.getStackTraceString(e)
                : (e == null ? msg : msg + "\n" + Log.getStackTraceString(e));
        Log.println(level, tag, text);
        MicoLogger.pushMethodOffset(2);
        if (level >= Log.ERROR) {
            MicoLogger.e(tag, text, null);
        } else if (level == Log.WARN) {
            MicoLogger.w(tag, text);
        } else if (level == Log.INFO) {
            MicoLogger.i(tag, text);
        } else {
            MicoLogger.d(tag, text);
        }
        MicoLogger.popMethodOffset(2);
    }
}

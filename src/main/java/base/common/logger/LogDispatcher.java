/*
 * Holds at most one LogPrinter through a weak reference. While that printer is still reachable,
 * MicoLogger hands it each formatted entry instead of writing the entry itself.
 */
package base.common.logger;

import android.util.Log;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

public class LogDispatcher {
    private static WeakReference<LogPrinter> callback = null;

    public static void setCallback(LogPrinter cb) {
        // A null printer leaves the current one in place; clearCallback is the only way to drop
        // it.
        if (ObjectUtils.isNotNull(cb)) {
            callback = new WeakReference<>(cb);
        }
    }

    public static LogPrinter getCallback() {
        if (ObjectUtils.isNotNull(callback)) {
            return callback.get();
        } else {
            return null;
        }
    }

    public static void clearCallback(){
        callback = null ;
    }

    public static boolean dispatchLog(String log) {
        LogPrinter cb = getCallback();
        if (ObjectUtils.isNotNull(cb)) {
            Log.i("dLogProcess", "info print");
            cb.print(log);
            return true;
        }
        return false;
    }
}

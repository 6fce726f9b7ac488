/*
 * Both d and debug write debug entries straight to ConsoleLogger instead of AppLogger's write, so
 * they skip the MicoLogger files.
 */
package base.auth.utils;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Sign-in, bind and phone-auth output under the "AuthLogger" tag.
 */
public class AuthLogger extends AppLogger {
    private static final String TAG = "AuthLogger";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void debug(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        // The message is folded into the tag, and the throwable's text becomes the message.
        ConsoleLogger.e(TAG + ", " + msg, String.valueOf(e), e);
    }
}

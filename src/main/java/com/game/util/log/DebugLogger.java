/*
 * Both methods with only a message forward it to ConsoleLogger at debug level under the fixed tag;
 * the third method first folds the caller's tag into that tag.
 */
package com.game.util.log;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Debug output under the "DebugLogger" tag.
 */
public class DebugLogger extends AppLogger {
    private static final String TAG = "DebugLogger";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void debug(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // For a caller tag "Room" the log tag becomes "DebugLogger, Room", and the message passes
        // unchanged.
        ConsoleLogger.debug(TAG + ", " + tag, msg);
    }
}

/*
 * Forwards each message unchanged to ConsoleLogger at debug level; d and debug are two names for
 * the same call.
 */
package com.game.util.log;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Debug output under the "Logger" tag.
 */
public class Logger extends AppLogger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void debug(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }
}

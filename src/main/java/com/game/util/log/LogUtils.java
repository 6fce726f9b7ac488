/*
 * Forwards each message unchanged to ConsoleLogger at debug level; the tag is fixed.
 */
package com.game.util.log;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Debug output under the "LogUtils" tag.
 */
public class LogUtils extends AppLogger {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }
}

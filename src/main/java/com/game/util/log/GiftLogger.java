/*
 * Forwards each message unchanged to ConsoleLogger at debug level; the tag is fixed.
 */
package com.game.util.log;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Debug output under the "GiftLogger" tag.
 */
public class GiftLogger extends AppLogger {
    private static final String TAG = "GiftLogger";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }
}

/*
 * Sends share flow messages to ConsoleLogger under one fixed tag.
 */
package com.lanvalix.common.logger;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Share flow output under the "ShareLog" tag.
 */
public class ShareLog extends AppLogger {
    private static final String TAG = "ShareLog";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    /**
     * The message text is the throwable's toString, and the throwable is passed on as well.
     */
    public static void e(Throwable e) {
        ConsoleLogger.e(TAG, String.valueOf(e), e);
    }
}

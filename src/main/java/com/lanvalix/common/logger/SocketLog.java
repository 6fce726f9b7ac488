/*
 * Sends socket and message pipeline output to ConsoleLogger under one fixed tag, at debug, info
 * and error levels.
 */
package com.lanvalix.common.logger;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Socket and message pipeline output under the "SocketLog" tag.
 */
public class SocketLog extends AppLogger {
    private static final String TAG = "SocketLog";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void i(String msg) {
        ConsoleLogger.i(TAG, msg);
    }

    /**
     * Error text with no throwable attached.
     */
    public static void e(String msg) {
        ConsoleLogger.e(TAG, msg, null);
    }

    /**
     * The throwable's toString becomes the message, and the throwable is passed on too.
     */
    public static void e(Throwable e) {
        ConsoleLogger.e(TAG, String.valueOf(e), e);
    }
}

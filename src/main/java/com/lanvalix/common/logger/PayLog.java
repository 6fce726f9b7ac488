package com.lanvalix.common.logger;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Payment output. The "googlePay" tag makes MicoLogger copy each entry into the pay log file.
 */
public class PayLog extends AppLogger {
    private static final String TAG = "googlePay";

    public static void d(String msg) {
        ConsoleLogger.debug(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        ConsoleLogger.e(TAG, msg, e);
    }
}

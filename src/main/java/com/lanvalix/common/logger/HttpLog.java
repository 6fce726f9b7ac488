package com.lanvalix.common.logger;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * HTTP request and response output under the "HttpLog" tag.
 */
public class HttpLog extends AppLogger {
    public static void httpD(String msg) {
        ConsoleLogger.debug("HttpLog", msg);
    }

    public static void httpE(Throwable e) {
        ConsoleLogger.e("HttpLog", String.valueOf(e), e);
    }
}

package com.game.util;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * LorneNoLog 日志工具类
 */
public class LorneNoLogger extends AppLogger {

    /**
     * 打印info日志
     */
    public static void logInfo(String msg) {
        // Every method carries the "LorneNoLog" tag or prefix so these logs can be filtered
        // together.
        AppLogger.info("LorneNoLog, " + msg);
    }

    public static void logDebug(String msg) {
        ConsoleLogger.debug("LorneNoLog", msg);
    }

    public static void logError(Throwable th) {
        AppLogger.e("LorneNoLog",th);
    }

    public static void logDebugWithTag(String tag, String msg) {
        ConsoleLogger.debug("LorneNoLog, " + tag, msg);
    }


}

/*
 * Logs the milliseconds from the last start() to each logElapsed call; startTime is one static
 * value, so a second start() restarts the timing for everyone.
 */
package com.game.sys.filter;

import base.common.logger.AppLogger;

public class FilterTimer {
    private  static long startTime;
    public static void start(){
        startTime = System.currentTimeMillis();
    }
    public static void logElapsed(String tag) {
        long stopTime = System.currentTimeMillis();
        AppLogger.debug("SensitiveTimeUtils tagTime:" + tag + "====" + (stopTime - startTime));
    }
}

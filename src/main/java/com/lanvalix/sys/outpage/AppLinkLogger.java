/*
 * Routes deep-link diagnostics to ConsoleLogger.debug under one fixed tag.
 */
package com.lanvalix.sys.outpage;

import base.common.logger.ConsoleLogger;

public class AppLinkLogger extends ConsoleLogger {
    private static final String LOG_TAGE = "AppLinkLog";
    public static void logAppLink(String msg) {
        debug(LOG_TAGE,msg);
    }
}

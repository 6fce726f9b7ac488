package com.lanvalix.common.logger;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Debug output about single sign-on (forced logout, same-uid sign in, invites) under the "SsoLog"
 * tag.
 */
public class SsoLog extends AppLogger {
    public static void eventD(String msg) {
        ConsoleLogger.debug("SsoLog", msg);
    }
}

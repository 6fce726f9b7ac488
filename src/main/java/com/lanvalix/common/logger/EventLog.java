package com.lanvalix.common.logger;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

/**
 * Debug output about bus events and screen events under the "EventLog" tag.
 */
public class EventLog extends AppLogger {
    public static void eventD(String msg) {
        ConsoleLogger.debug("EventLog", msg);
    }
}

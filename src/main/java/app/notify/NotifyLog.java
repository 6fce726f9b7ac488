/*
 * Writes notification debug messages under the NotifyLog tag via ConsoleLogger.
 */
package app.notify;

import base.common.logger.ConsoleLogger;

public class NotifyLog extends ConsoleLogger {
    public static void logNotify(String msg) {
        ConsoleLogger.debug("NotifyLog", msg);
    }
}

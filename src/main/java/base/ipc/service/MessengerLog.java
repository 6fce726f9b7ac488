/*
 * Logging for the Messenger IPC classes: debug text goes to ConsoleLogger and errors go to
 * AppLogger, both tagged "Messenger".
 */
package base.ipc.service;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

public class MessengerLog extends ConsoleLogger {

    public static void log(String text) {
        ConsoleLogger.debug("Messenger", text);
    }

    public static void logError(Throwable e) {
        AppLogger.e("Messenger", e);
    }
}

/*
 * Sends download-related debug and error messages to ConsoleLogger under the single tag
 * DownloadLog, so they can be filtered together.
 */
package app.download;

import base.common.logger.ConsoleLogger;

/**
 * @Description 下载相关Log，统一Tag，方便观察
 *
 */
public class DownloadLog extends ConsoleLogger {

    public static void d(String msg) {
        ConsoleLogger.debug("DownloadLog", msg);
    }

    public static void e(String msg, Throwable throwable) {
        ConsoleLogger.e("DownloadLog", msg, throwable);
    }

}

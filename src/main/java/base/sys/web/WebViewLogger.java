/*
 * Sends WebView debug and error logs under the tag WebViewLog through ConsoleLogger's debug and e.
 */
package base.sys.web;

import base.common.logger.ConsoleLogger;

/**
 * Log封装处理
 */
public class WebViewLogger extends ConsoleLogger {

    public static void logDebug(String message) {
        debug("WebViewLog", message);
    }

    public static void logError(Throwable e) {
        e("WebViewLog", "WebViewLog", e);
    }
}

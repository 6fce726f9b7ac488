package com.lanvalix.sdk;

import base.common.logger.AppLogger;

/**
 * Debug mode of the third-party SDKs, set from the build's debug flag at start.
 */
public class SdkDebugConfig {
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        AppLogger.d("SdkDebugConfig debug mode:" + debugMode);
    }
}

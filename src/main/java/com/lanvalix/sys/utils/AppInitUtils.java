package com.lanvalix.sys.utils;

import android.os.Process;

import base.common.device.SystemInfo;
import base.common.logger.AppLogger;

/**
 * First step of the application's onCreate in every process: records in the log which process
 * is starting.
 */
public class AppInitUtils {

    public static void init() {
        AppLogger.info("AppInitUtils init, pid:" + Process.myPid() + ",process:" + SystemInfo.getProcessName(Process.myPid()));
    }
}

package com.lanvalix.sys.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

/**
 * Debug-build leak check: an object handed to watch() when it should die (a destroyed screen) is
 * looked at again after a few seconds and a garbage collection; if it is still reachable, the
 * leak is logged.
 */
public class LeakCanaryUtils {
    private static final long CHECK_DELAY_MS = 5000L;
    private static Handler handler;

    public static void install(Application application) {
        if (AppInfoUtils.INSTANCE.isDebug()) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void watch(Object watched) {
        if (handler == null || watched == null) {
            return;
        }
        final WeakReference<Object> reference = new WeakReference<>(watched);
        final String name = watched.getClass().getName();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Runtime.getRuntime().gc();
                if (reference.get() != null) {
                    AppLogger.warn("LeakCanaryUtils possible leak, still reachable: " + name);
                }
            }
        }, CHECK_DELAY_MS);
    }
}

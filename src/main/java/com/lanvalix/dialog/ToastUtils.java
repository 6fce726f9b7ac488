/*
 * Keeps one main-thread Handler, made lazily by init, through which every showToast call posts its
 * toast; the four aliases only route to the two showToast overloads.
 */
package com.lanvalix.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

/**
 * Short toasts from any thread: each call is posted to the main thread and shown with the
 * application context. Blank text and a missing context show nothing.
 */
public class ToastUtils {
    private static Handler mainHandler;

    public static void init() {
        // Creates the Handler once; showToast calls this itself, so an explicit init is not
        // required.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void showToast(int resId) {
        Context context = AppInfoUtils.getAppContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void showToast(final String text) {
        // The context is read on the calling thread and captured for the posted Runnable.
        final Context context = AppInfoUtils.getAppContext();
        if (context == null || text == null || text.trim().length() == 0) {
            return;
        }
        init();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failure while showing the toast is logged, not thrown back to the main loop.
                try {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }
        });
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }
}

/*
 * Runs deferred start-up work. schedulePostCreateTask posts a task on the main looper, delayed one
 * second, in the main process only. That task logs the device CPU ABIs to ExceptionStats at most
 * once per three-hour window, which ReqLimitPref tracks under one key.
 */
package com.lanvalix.sys.log;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.stats.ExceptionStats;

import com.lanvalix.model.pref.user.ReqLimitPref;

import syncbox.micosocket.sdk.tools.GcmUtils;

public class PostCreateTaskScheduler {

    static void runPostCreateTasks() {
        refreshCpuAbi();
    }

    private static void refreshCpuAbi() {
        // 每3小时执行一次
        if (ReqLimitPref.canInvoke("REFRESH_APP_CHECK", 3 * 3600 * 1000)) {
            ReqLimitPref.saveRefreshTime("REFRESH_APP_CHECK");

            String arch1 = Build.CPU_ABI, arch2 = Build.CPU_ABI2;
            android.util.Log.i("App", "CPU_ABI: " + arch1 + ", CPU_ABI2: " + arch2);
            ExceptionStats.logTechSpec(arch1, arch2);
        }
    }

    public static void schedulePostCreateTask(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String processName = GcmUtils.getCurrentProcessName(context);

        if (GcmUtils.isMainProcess(context)) {
            // 在主线程延迟 1 秒执行
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PostCreateTaskScheduler.runPostCreateTasks();
                }
            }, 1000);
        } else {
            // Other processes only log their name and skip the work.
            android.util.Log.w("App", "schedulePostCreateTask skipped in process: " + processName);
        }
    }

}

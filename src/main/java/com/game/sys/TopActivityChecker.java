/*
 * Reports whether this app's package owns the first running task that ActivityManager returns,
 * checking both its base and its top activity. Any failure is logged and reported as not in the
 * foreground.
 */
package com.game.sys;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import base.common.logger.AppLogger;

import java.util.List;

public class TopActivityChecker {

    public static boolean isAppInForeground(Context context) {
        boolean isAppInForeground = false;

        try{
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only one task is requested; an empty list leaves the result false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if(!runningTaskInfos.isEmpty()){
                ComponentName baseName = runningTaskInfos.get(0).baseActivity;
                ComponentName topName = runningTaskInfos.get(0).topActivity;
                // It is enough for either the task's root activity or its top activity to belong
                // to this package.
                isAppInForeground = (baseName.getPackageName().equals(context.getPackageName()) || topName.getPackageName().equals(context.getPackageName()));
            }
        }
        catch (Throwable e){
            AppLogger.e(e);
        }
        return isAppInForeground;
    }
}

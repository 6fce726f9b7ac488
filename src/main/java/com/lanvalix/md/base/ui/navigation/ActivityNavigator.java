/*
 * Static helpers that start activities from an activity or from a service. Each one builds an
 * explicit Intent for the target class and lets an optional IntentSetter adjust it. It then
 * launches the intent and logs any throwable instead of propagating it.
 */
package com.lanvalix.md.base.ui.navigation;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

public class ActivityNavigator {

    public static void startActivity(Activity launcher, Class<?> clz, IntentSetter intentSetter) {
        launch(launcher, clz, intentSetter, 0);
    }

    public static void startActivity(Activity launcher, Class<?> clz) {
        launch(launcher, clz, null, 0);
    }

    public static void startActivityForResult(Activity launcher, Class<?> clz, int requestCode, IntentSetter intentSetter) {
        launch(launcher, clz, intentSetter, requestCode);
    }

    protected static void launch(Activity launcher, Class<?> clz, IntentSetter intentSetter, int requestCode) {
        try {
            Intent intent = new Intent(launcher, clz);
            if (ObjectUtils.allNotNull(intentSetter)) {
                intentSetter.setIntent(intent);
            }
            // A requestCode of 0 selects a plain start, so startActivityForResult called with 0
            // gets no result callback.
            if (requestCode == 0) {
                launcher.startActivity(intent);
            } else {
                launcher.startActivityForResult(intent, requestCode);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void startActivityFromService(Service launcher, Class<?> clz, IntentSetter intentSetter) {
        try {
            Intent intentMsgNotice = new Intent(launcher.getBaseContext(), clz);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            // The flag is added before the setter runs, so the setter can add more flags.
            intentMsgNotice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ObjectUtils.allNotNull(intentSetter)) {
                intentSetter.setIntent(intentMsgNotice);
            }
            launcher.getApplication().startActivity(intentMsgNotice);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }


    /**
     * Callback that lets the caller customise the intent before launch.
     */
    public interface IntentSetter {

        void setIntent(Intent intent);

    }
}

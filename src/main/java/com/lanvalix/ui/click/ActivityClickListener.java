/*
 * Guards view clicks for an AppCompatActivity. It drops rapid repeat clicks when debouncing is on,
 * skips clicks once the weakly held activity is gone, and passes the rest to onViewClick.
 */
package com.lanvalix.ui.click;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.lang.ref.WeakReference;

public abstract class ActivityClickListener implements View.OnClickListener {

    private WeakReference<AppCompatActivity> activityRef;
    /**
     * On by default; only the two-argument constructor can turn it off.
     */
    private boolean debounceEnabled = true;

    public ActivityClickListener(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ActivityClickListener(AppCompatActivity activity, boolean debounceEnabled) {
        activityRef = new WeakReference<>(activity);
        this.debounceEnabled = debounceEnabled;
    }

    @Override
    public void onClick(View v) {
        if (this.debounceEnabled && ObjectUtils.isFastDoubleClick()) {
            return;
        }

        AppCompatActivity activity = activityRef.get();
        if (ObjectUtils.isNull(activity)) {
            return;
        }

        // Errors from the subclass handler are logged and swallowed, so they never propagate back
        // to the view's click dispatch.
        try {
            onViewClick(v, activity);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    protected abstract void onViewClick(View v, AppCompatActivity activity);
}

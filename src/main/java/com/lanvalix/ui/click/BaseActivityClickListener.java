/*
 * Follows the same guarded click path as ActivityClickListener, but is typed to BaseActivity and
 * always debounces. Fast repeats are dropped, a collected activity skips the click, and handler
 * errors are logged.
 */
package com.lanvalix.ui.click;

import android.view.View;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class BaseActivityClickListener implements View.OnClickListener {

    private WeakReference<BaseActivity> activityRef;

    public BaseActivityClickListener(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        // The debounce check runs before the activity check, so a repeat click is dropped even
        // while the activity is alive.
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }

        BaseActivity activity = activityRef.get();
        if (ObjectUtils.isNull(activity)) {
            return;
        }

        try {
            onViewClick(v, activity);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    protected abstract void onViewClick(View v, BaseActivity activity);
}

/*
 * Forwards long clicks to onViewLongClick while the weakly held activity is alive, and returns its
 * result as the consumed flag.
 */
package com.lanvalix.ui.click;

import android.view.View;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class BaseActivityLongClickListener implements View.OnLongClickListener {

    private WeakReference<BaseActivity> activityRef;

    public BaseActivityLongClickListener(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        BaseActivity activity = activityRef.get();
        if(ObjectUtils.isNull(activity)) {
            return false;
        }

        try {
            return onViewLongClick(v, activity);
        } catch (Throwable e) {
            AppLogger.e(e);
            // Returning false reports the long click as not consumed, which is the same answer
            // given when the activity is gone.
            return false;
        }
    }

    protected abstract boolean onViewLongClick(View v, BaseActivity activity);
}

/*
 * Wraps a checked-change callback so it reaches the subclass only while its activity is still
 * alive and not finishing. The activity is held weakly, so the listener does not keep it from
 * being collected.
 */
package com.lanvalix.ui.click;

import android.app.Activity;
import android.widget.CompoundButton;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

public abstract class ActivityCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private WeakReference<Activity> activityRef;

    public ActivityCheckedChangeListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Activity activity = activityRef.get();
        if (ObjectUtils.isNull(buttonView) || ObjectUtils.isNull(activity)
                || activity.isFinishing()) {
            return;
        }

        // Exceptions thrown by onCheckedChange are not caught here.
        onCheckedChange(activity, buttonView, isChecked);
    }

    protected abstract void onCheckedChange(Activity activity, CompoundButton buttonView, boolean isChecked);
}

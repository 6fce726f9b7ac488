/*
 * Finishes an activity when the photo view is tapped. The activity is held through a WeakReference
 * so the listener does not keep it alive. Once the activity has been collected, the tap is
 * ignored.
 */
package com.lanvalix.md.image.browser.ui;

import android.app.Activity;
import android.view.View;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

import widget.photodraweeview.OnViewTapListener;

public class ActivityFinishTapListener implements OnViewTapListener {

    private WeakReference<Activity> activityRef;

    public ActivityFinishTapListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (!ObjectUtils.isNull(activityRef)) {
            Activity activity = activityRef.get();
            if (!ObjectUtils.isNull(activity)) {
                activity.finish();
            }
        }
    }
}

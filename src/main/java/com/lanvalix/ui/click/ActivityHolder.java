/*
 * Carries an activity and an optional click listener in public fields for callers to read or set.
 */
package com.lanvalix.ui.click;

import android.app.Activity;
import android.view.View;

import app.util.ObjectUtils;

public class ActivityHolder {

    public View.OnClickListener clickListener;
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
        ObjectUtils.isNotNull(activity);
    }

}

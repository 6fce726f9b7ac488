package base.sys.permission.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

import base.sys.permission.PermissionSource;

/**
 * Receives the outcome of PermissionHelper.requestPermission. The activity is held weakly; no
 * result is delivered once it is gone.
 */
public abstract class PermissionCallback {
    private final WeakReference<Activity> activityRef;

    public PermissionCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * @param granted    every permission of the source is granted
     * @param askNoMore  a permission was denied with "don't ask again", so the system shows no
     *                   prompt any more
     */
    public abstract void onPermissionResult(Activity activity, boolean granted, boolean askNoMore, PermissionSource source);
}

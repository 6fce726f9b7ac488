/*
 * Click listener base that drops rapid repeat clicks, holds its activity only weakly, and passes
 * each click that gets through, with that activity, to the subclass's handleClick.
 */
package app.click;

import android.app.Activity;
import android.view.View;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

public abstract class ActivityClickListener implements View.OnClickListener {
    private WeakReference<Activity> activityRef;

    public ActivityClickListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }

        Activity tmpActivity = activityRef.get();
        if (ObjectUtils.isNull(tmpActivity)) {
            return;
        }
        // Any Throwable from handleClick, errors included, is logged and swallowed, so none leaves
        // onClick.
        try {
            //执行实例自定义业务
            handleClick(v, tmpActivity);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    protected abstract void handleClick(View v, Activity tmpActivity);
}

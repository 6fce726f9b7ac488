/*
 * Static window and toolbar helpers for activities: layout-direction detection, back and close
 * toolbar navigation, and status bar, full-screen and immersive flags. isRtl drives both the
 * mirroring helper and the choice of back icon. The Toolbar variants install a BackNavListener,
 * which calls closeActivity on the activity when clicked.
 */
package com.lanvalix.md.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.util.ObjectUtils;

import base.sys.activity.BaseActivity;

import java.lang.ref.WeakReference;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

public class ActivityUiUtils {

    /**
     * Returns false for a null context and below API 17, where Configuration has no
     * getLayoutDirection; otherwise returns true only for a right-to-left layout.
     */
    public static boolean isRtl(Context context) {
        boolean rtl = false;
        if (null != context && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rtl = context.getResources()
                    .getConfiguration()
                    .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return rtl;
    }

    /**
     * Holds the activity weakly so the toolbar listener does not keep a finished activity alive; a
     * click after the activity has been collected does nothing.
     */
    protected static class BackNavListener implements View.OnClickListener {
        private WeakReference<BaseActivity> activityRef;

        BackNavListener(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            BaseActivity activity = activityRef.get();
            if (!ObjectUtils.isNull(activity)) {
                activity.closeActivity();
            }
        }
    }

    public static void setCloseNavigation(Toolbar toolbar, BaseActivity activity) {
        applyNavigation(toolbar, R.drawable.ic_title_close_gray,
                new BackNavListener(activity));
    }

    /**
     * Below KitKat nothing changes; from KitKat on, the translucent status flag is added to the
     * window flags already set.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Passing the same value as both flags and mask turns full screen on and leaves every other
     * window flag untouched.
     */
    public static void enableFullScreen(Activity activity) {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Turning the view 180 degrees around the Y axis mirrors it horizontally, so an arrow that
     * points right points left in RTL layouts.
     */
    public static void mirrorViewIfRtl(Context context, View view) {
        if (isRtl(context)) {
            view.setRotationY(180);
        }
    }

    /**
     * Chooses the _ar back icon under RTL and the plain one otherwise; both branches attach the
     * same kind of listener.
     */
    public static void setBackNavigation(Toolbar toolbar, BaseActivity activity) {
        if (isRtl(activity)) {
            applyNavigation(toolbar, R.drawable.ic_back_black_24dp_ar,
                    new BackNavListener(activity));
        } else {
            applyNavigation(toolbar, R.drawable.ic_back_black_24dp,
                    new BackNavListener(activity));
        }
    }

    /**
     * The page toolbar gets the back icon for the layout direction; its click already reaches the
     * activity through the toolbar listener (onNavigationClick).
     */
    public static void setBackNavigation(CommonToolbar toolbar, BaseActivity activity) {
        toolbar.setNavigationIcon(isRtl(activity) ? R.drawable.ic_back_black_24dp_ar : R.drawable.ic_back_black_24dp);
    }

    /**
     * Sets the icon and the click listener together, so the close and back helpers above need only
     * one call each.
     */
    protected static void applyNavigation(Toolbar toolbar,
                                          int iconId,
                                          View.OnClickListener listener) {
        toolbar.setNavigationIcon(iconId);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Handles two API ranges. Above Honeycomb and below KitKat, a value is written straight to the
     * decor view. From KitKat on, the immersive and hide-navigation flags are written into the
     * window attributes and applied again with setAttributes. Any exception is caught, and the UI
     * then stays as it was.
     */
    public static void setImmersiveUi(Activity activity) {
        try {
            int uiOptions = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                uiOptions = 8;
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Plain assignment, so any bits already in systemUiVisibility are replaced, not
                // added to.
                params.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                window.setAttributes(params);
            }
        } catch (Throwable e) {
        }

    }

}

/*
 * Gives KitKat windows a colored status bar. The system bar is made translucent, and a plain View
 * of status-bar height is laid at the top of the decor view. Later calls find that View again by
 * its tag, so they recolor one view instead of adding another.
 */
package com.game.sys.statusbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.ResUtils;

import com.game.friends.android.R;

class KitKatStatusBar implements StatusBarApplier {
    @Override
    @TargetApi(19)
    public void apply(Window window, int colorId) {
        // 设置透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        View statusBarView = decorViewGroup.findViewWithTag("ghStatusBarView");
        if (null == statusBarView) {
            statusBarView = new View(window.getContext());
            statusBarView.setTag("ghStatusBarView");
            // The height comes from the framework dimen status_bar_height. If that resource is
            // missing, the height is 0 and the view takes no space.
            int statusBarHeight = getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            decorViewGroup.addView(statusBarView);
        }
        // -1 means the default and selects the colorE6E8EB resource. Any other value is used
        // directly as an ARGB color, not a resource id.
        if (-1 == colorId) {
            statusBarView.setBackgroundColor(ResUtils.getColor2(R.color.colorE6E8EB));
        } else {
            statusBarView.setBackgroundColor(colorId);
        }
        // When reached through StatusBarHelper.applyStatusBar, this true is afterwards replaced by
        // the caller's fitsSystemWindows value.
        StatusBarHelper.setFitsSystemWindows(window, true);
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}

/*
 * Colors the status bar on Lollipop through Window.setStatusBarColor, after removing translucency
 * and letting the window draw system bar backgrounds.
 */
package com.game.sys.statusbar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import app.util.ResUtils;

import com.game.friends.android.R;

class LollipopStatusBar implements StatusBarApplier {
    @Override
    @TargetApi(21)
    public void apply(Window window, int colorId) {
        // 去除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 状态栏颜色可以自行设置
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // -1 marks the default. Below M it becomes the colorE6E8EB resource, while on M and above
        // it is passed through, where as ARGB it is opaque white.
        if (-1 == colorId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(colorId);
            } else {
                window.setStatusBarColor(ResUtils.getColor2(R.color.colorE6E8EB));
            }
        } else {
            window.setStatusBarColor(colorId);
        }
    }
}

package com.lanvalix.md.base.ui;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

/**
 * Static toolbar helpers. They set a title from a string resource on either a CommonToolbar or a
 * plain Toolbar, returning early for a null toolbar. They also install a back navigation icon
 * chosen by layout direction, with a listener tied to the given activity.
 */
public class ToolbarUtils extends ActivityUiUtils {

    public static void setToolbarTitle(CommonToolbar toolbar, int resId) {
        if (!ObjectUtils.allNotNull(toolbar)) {
            return;
        }
        String title = ResUtils.getStringOrEmpty(resId);
        toolbar.setTitle(title);
    }


    public static void setupBackButton(Toolbar toolbar, final BaseActivity toolbarActivity) {
        // RTL layouts get the separate back drawable. Both branches attach a BackNavListener built
        // from the same activity.
        if (ActivityUiUtils.isRtl((Context) toolbarActivity)) {
            ActivityUiUtils.applyNavigation(toolbar, R.drawable.btn_back_g_ar, new BackNavListener(toolbarActivity));
        } else {
            ActivityUiUtils.applyNavigation(toolbar, R.drawable.btn_back_g, new BackNavListener(toolbarActivity));
        }
    }

    public static void setToolbarTitle(Toolbar toolbar, int resId) {
        if (!ObjectUtils.allNotNull(toolbar)) {
            return;
        }
        String title = ResUtils.getStringOrEmpty(resId);
        toolbar.setTitle(title);
    }

}

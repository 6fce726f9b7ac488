/*
 * On a long press of a browser image, reads the MDImageBrowserInfo that showPhoto stored under the
 * info_tag view tag. If that image has finished loading, it opens GameOptBottomDialog for it on
 * the activity's support fragment manager. The activity is held weakly and skipped when it has
 * been collected or is finishing.
 */
package com.lanvalix.md.image.browser.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.ui.dialog.GameOptBottomDialog;

import java.lang.ref.WeakReference;

import widget.ui.view.utils.ViewUtil;

public class ImageLongClickListener implements View.OnLongClickListener {

    private WeakReference<AppCompatActivity> activityRef;

    public ImageLongClickListener(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onLongClick(View view) {
        if (ObjectUtils.isNotNull(activityRef)) {
            AppCompatActivity activity = activityRef.get();
            if (ObjectUtils.isNotNull(activity) && !activity.isFinishing()) {
                MDImageBrowserInfo info = (MDImageBrowserInfo) ViewUtil.getTag(view, R.id.info_tag);

                // Before the full image loads, isFinish is false, so a long press opens nothing.
                if (ObjectUtils.isNotNull(info) && info.isFinish) {
                    GameOptBottomDialog
                            .newInstance(info)
                            .showDialog(activity.getSupportFragmentManager());
                }
            }
        }

        // Always consumes the long press, even when no dialog was opened.
        return true;
    }
}

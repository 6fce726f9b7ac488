/*
 * Tells the user a feature needs a newer app version. Tapping the update text opens the app's
 * store page. Any of the three views closes the dialog after that.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.OnClick;

import app.link.ExternalLauncher;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

public class CanNotUseTopshowTipsDialog extends MDFullScreenDialogFragment {
    /**
     * The update text opens the app's store page; every tap closes the tip.
     */
    @OnClick({R.id.id_apk_update_close_view, R.id.id_root, R.id.id_apk_update_tv})
    public void onViewClickListener(View view) {
        if (view.getId() == R.id.id_apk_update_tv) {
            ExternalLauncher.openMarket();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_can_not_use_topshow_tips;
    }

    @Override
    public void bindViews(View view) {
    }
}

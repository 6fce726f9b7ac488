package com.game.ui.dialog;

import android.view.View;

import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

/**
 * The three ids here must match the views bound in CanNotUseTopshowTipsDialog_ViewBinding.
 */
public class CanNotUseTopshowTipsDialog extends MDFullScreenDialogFragment {
    // Every click ends in a NullPointerException.
    @OnClick({R.id.id_apk_update_close_view, R.id.id_root, R.id.id_apk_update_tv})
    public void onViewClickListener(View view) {
        throw null;
    }
}

/*
 * Shows a small voice-type keep-link tip that closes when the root layout or the other bound view
 * is tapped. The static showDialog4 creates an instance and shows it on the given FragmentManager.
 */
package com.game.ui.dialog.room;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

public class GameRoomVoiceTypeKeepLinkTipDialog extends MDConfigurableDialogFragment {

    public static void showDialog4(FragmentManager manager){
        new GameRoomVoiceTypeKeepLinkTipDialog().showDialog(manager);
    }

    @Override
    public void bindViews(View rootView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.game_layout_voice_type_keep_link_tip;
    }

    @OnClick({2131297103, R.id.id_root_layout})
    public void onViewClick(){
        dismiss();
    }

}

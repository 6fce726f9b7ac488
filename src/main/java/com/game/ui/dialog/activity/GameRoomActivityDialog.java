/*
 * Shows a configurable room-activity dialog. Its title image and description views are public so
 * outside code can fill them, and bindViews does nothing. The close icon and the get button both
 * only dismiss it.
 */
package com.game.ui.dialog.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

public class GameRoomActivityDialog extends MDConfigurableDialogFragment {

    @BindView(R.id.id_game_room_activity_title_iv)
    public ImageView activityTitleIv;
    @BindView(R.id.id_activity_desc_tv)
    public TextView activityDescTv;

    /**
     * Both the close icon and the get button close the dialog.
     */
    @OnClick({R.id.id_game_close_iv, R.id.id_activity_get_btn})
    public void onViewClick() {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_game_room_activity;
    }

    @Override
    public void bindViews(View view) {
    }
}

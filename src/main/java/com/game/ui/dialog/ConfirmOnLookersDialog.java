/*
 * Shows a yes/no confirmation in the shared game-room dialog layout, with its title and body text
 * taken from string resources. Tapping yes posts SEAT_OFF_AFTER_PROP through the socket manager
 * and closes the dialog. Tapping no or the close view only closes it.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
  * 确认旁观
  */
public class ConfirmOnLookersDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_title_text)
    TextView titleText;
    @BindView(R.id.id_content_text)
    TextView contentText;
    @BindView(R.id.id_no_tv)
    TextView noTv;
    @BindView(R.id.id_no_progress)
    ProgressBar noProgress;
    @BindView(R.id.id_yes_tv)
    TextView yesTv;
    @BindView(R.id.id_yes_progress)
    ProgressBar yesProgress;

    /**
     * Builds the dialog and shows it at once on the given manager, so the returned instance is
     * already being shown.
     */
    public static ConfirmOnLookersDialog newInstance(FragmentManager fragmentManager) {
        ConfirmOnLookersDialog confirmGoDialog = new ConfirmOnLookersDialog();
        confirmGoDialog.showDialog(fragmentManager);
        return confirmGoDialog;
    }

    @Override
    public void bindViews(View view) {
        TextViewUtils.setText(titleText,R.string.string_onlooker_title);
        TextViewUtils.setText(contentText,R.string.string_onlooker_content);

        // The shared layout has a spinner beside each button. Both spinners stay hidden and both
        // buttons enabled, because this dialog never waits for a reply before it closes.
        noTv.setEnabled(true);
        ViewVisibleUtils.setVisibleInVisible(noProgress,false);

        yesTv.setEnabled(true);
        ViewVisibleUtils.setVisibleInVisible(yesProgress,false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.prop_game_room_dialog_common;
    }

    @OnClick({R.id.id_close_view, R.id.id_no_tv, R.id.id_yes_tv})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_yes_tv:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_OFF_AFTER_PROP);
                // falls through: confirming also closes the dialog
            case R.id.id_close_view:
            case R.id.id_no_tv:
                dismiss();
                break;
        }
    }
}

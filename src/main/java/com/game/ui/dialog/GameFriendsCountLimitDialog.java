/*
 * Dialog fragment telling the user a friends limit was reached, with the limit passed to
 * newInstance filled into a formatted string. newInstance catches and logs any Throwable from
 * construction or showing. It can therefore return an instance that was never shown, or null if
 * construction itself failed, so callers must check the result.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import base.common.logger.AppLogger;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class GameFriendsCountLimitDialog extends MDSimpleDialogFragment {
    @BindView(R.id.id_game_friends_limit_desc_tv)
    TextView limitDescTv;
    /**
     * Set only by newInstance before the dialog is shown; bindViews reads it when the view is
     * bound.
     */
    protected int limit;

    public static GameFriendsCountLimitDialog newInstance(FragmentManager fragmentManager, int limit) {
        GameFriendsCountLimitDialog fmGameFragment = null;

        try {
            fmGameFragment = new GameFriendsCountLimitDialog();
            fmGameFragment.limit = limit;
            fmGameFragment.showDialog(fragmentManager);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return fmGameFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_friends_count_limit_layout;
    }


    /**
     * Both the OK text and the root view dismiss, so tapping either one closes the dialog.
     */
    @OnClick({R.id.id_game_ok_tv, R.id.id_root_view})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_game_ok_tv:
            case R.id.id_root_view:
                dismiss();
                break;
        }

    }

    @Override
    public void bindViews(View view) {
        // The limit is turned into text before it goes into the string_game_friends_limit format;
        // for example a limit of 50 is passed as "50".
        TextViewUtils.setText(limitDescTv,
                ResUtils.getFormattedString(R.string.string_game_friends_limit, String.valueOf(limit)));
    }

}

/*
 * Static dialog fragment that shows the coin rule layout and has no data to bind. newInstance
 * shows it at once, and tapping either of the two listed views closes it.
 */
package com.game.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

public class GameCoinRuleDialog extends MDSimpleDialogFragment {
    public static GameCoinRuleDialog newInstance(FragmentManager fragmentManager) {
        GameCoinRuleDialog fmGameFragment = new GameCoinRuleDialog();
        fmGameFragment.showDialog(fragmentManager);
        return fmGameFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_coin_rule_dialog_layout;
    }


    @OnClick({2131296732, 2131297628})
    public void onViewClick() {
        dismiss();
    }

    /**
     * Nothing to fill in, since the layout's content is fixed.
     */
    @Override
    public void bindViews(View view) {
    }
}

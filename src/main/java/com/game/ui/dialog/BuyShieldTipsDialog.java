/*
 * Asks whether to go and buy a shield. Confirm closes the dialog and broadcasts OPEN_WEAPON_PAGE
 * over the socket manager for whichever listener opens the weapon page. The dialog keeps no state
 * and has no views to fill.
 */
package com.game.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

public class BuyShieldTipsDialog extends MDFullScreenDialogFragment {

    /**
     * Builds the dialog and shows it at once; no arguments are needed.
     */
    public static BuyShieldTipsDialog newInstance(FragmentManager fragmentManager) {
        BuyShieldTipsDialog dialogFragment = new BuyShieldTipsDialog();
        dialogFragment.showDialog(fragmentManager);
        return dialogFragment;
    }

    @OnClick({R.id.id_root_layout, R.id.id_confirm_view, R.id.id_report_reason_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only confirm broadcasts OPEN_WEAPON_PAGE, after dismissing. Cancel and backdrop
            // close without any event, so listeners can treat them as a refusal.
            case R.id.id_confirm_view:
                dismiss();
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.OPEN_WEAPON_PAGE);
                break;
            case R.id.id_report_reason_cancel:
            case R.id.id_root_layout:
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.buy_shield_tips_dialog;
    }
}

/*
 * Wires the victory dialog's views and clicks into an inflated layout. Six fields are looked up by
 * id, and the confirm and close views get debouncing click listeners that both call the dialog's
 * onclick, which tells them apart by view id. unbind undoes all of this and may run only once.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class RoomPropVictoryDialog_ViewBinding implements Unbinder {
    private RoomPropVictoryDialog target;

    /**
     * Kept so that unbind can detach the click listeners after the dialog's fields are nulled.
     */
    private View confirmView;
    private View closeView;

    public RoomPropVictoryDialog_ViewBinding(final RoomPropVictoryDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the given description when the id is missing from the
        // layout, naming the field and method that needed it.
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.id_avatar_img, "field 'avatarImg'", MicoImageView.class);
        target.winCoinNumText = Utils.findRequiredViewAsType(source, R.id.id_win_coin_num_text, "field 'winCoinNumText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_confirm_tv, "field 'confirmTv' and method 'onclick'");
        target.confirmTv = Utils.castView(view, R.id.id_confirm_tv, "field 'confirmTv'", TextView.class);
        confirmView = view;
        // Both listeners route to the same onclick, which switches on the view id. The debouncing
        // wrapper filters rapid repeat taps first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_confirm_progress, "field 'progressBar'", ProgressBar.class);
        target.consumeCoinsTv = Utils.findRequiredViewAsType(source, R.id.id_consume_coins, "field 'consumeCoinsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_dialog_close, "field 'closeDialog' and method 'onclick'");
        target.closeDialog = Utils.castView(view, R.id.id_dialog_close, "field 'closeDialog'", FrameLayout.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RoomPropVictoryDialog target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarImg = null;
        target.winCoinNumText = null;
        target.confirmTv = null;
        target.progressBar = null;
        target.consumeCoinsTv = null;
        target.closeDialog = null;

        // Clearing the listeners drops the references to the dialog that the views hold.
        confirmView.setOnClickListener(null);
        confirmView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

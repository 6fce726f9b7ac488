/*
 * Connects the dialog's view fields to views in the inflated layout and routes clicks on the
 * confirm and close views to its onclick method; unbind reverses both. Confirm and close each get
 * a field and a click listener from a single lookup.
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

public class RoomPropFailedDialog_ViewBinding implements Unbinder {
    private RoomPropFailedDialog target;

    /**
     * Kept so unbind can detach the click listeners after the dialog's fields have been cleared.
     */
    private View confirmOnClickView;
    private View closeOnClickView;

    public RoomPropFailedDialog_ViewBinding(final RoomPropFailedDialog target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw if the id is missing or the view has the wrong
        // type, using the description string in the error.
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.id_avatar_img, "field 'avatarImg'", MicoImageView.class);
        target.namtText = Utils.findRequiredViewAsType(source, R.id.id_name_text, "field 'namtText'", TextView.class);
        target.winCoinNumText = Utils.findRequiredViewAsType(source, R.id.id_victory_coin_num_text, "field 'winCoinNumText'", TextView.class);

        View viewOnClick = Utils.findRequiredView(source, R.id.id_confirm_tv, "field 'confirmTv' and method 'onclick'");

        target.confirmTv = Utils.castView(viewOnClick, R.id.id_confirm_tv, "field 'confirmTv'", TextView.class);
        confirmOnClickView = viewOnClick;
        // The debouncing listener drops a click that arrives before the main thread has re-enabled
        // clicks after the previous one.
        viewOnClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_confirm_progress, "field 'progressBar'", ProgressBar.class);
        target.consumeCoinsTv = Utils.findRequiredViewAsType(source, R.id.id_consume_coins, "field 'consumeCoinsTv'", TextView.class);

        View closeOnClick = Utils.findRequiredView(source, R.id.id_dialog_close, "field 'closeDialog' and method 'onclick'");

        target.closeDialog = Utils.castView(closeOnClick, R.id.id_dialog_close, "field 'closeDialog'", FrameLayout.class);
        closeOnClickView = closeOnClick;
        closeOnClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RoomPropFailedDialog target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarImg = null;
        target.namtText = null;
        target.winCoinNumText = null;
        target.confirmTv = null;
        target.progressBar = null;
        target.consumeCoinsTv = null;
        target.closeDialog = null;

        // Listeners are removed from the saved views so they no longer hold a reference back to
        // the dialog.
        confirmOnClickView.setOnClickListener(null);
        confirmOnClickView = null;
        closeOnClickView.setOnClickListener(null);
        closeOnClickView = null;

    }


}

/*
 * Binds the onlookers dialog's three display fields from the inflated layout and routes clicks on
 * the close button and root layout to its onclick; unbind clears the fields and detaches both
 * listeners.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class RoomPropOnlookersDialog_ViewBinding implements Unbinder {

    private RoomPropOnlookersDialog target;

    /**
     * Held only so unbind can remove the click listeners later.
     */
    private View closeOnClickView;
    private View rootLayoutOnClickView;

    public RoomPropOnlookersDialog_ViewBinding(final RoomPropOnlookersDialog target, View source) {
        this.target = target;

        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.id_avatar_img, "field 'avatarImg'", MicoImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.id_name_text, "field 'nameText'", TextView.class);
        target.winCoinNumText = Utils.findRequiredViewAsType(source, R.id.id_win_coin_num_text, "field 'winCoinNumText'", TextView.class);


        // These views have no field in the dialog, so the description names only the method, for
        // the error raised if the view is missing.
        closeOnClickView = Utils.findRequiredView(source, R.id.id_dialog_close, "method 'onclick'");
        closeOnClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });


        rootLayoutOnClickView = Utils.findRequiredView(source,  R.id.id_root_layout, "method 'onclick'");
        // Debounced like the close button, so a tap arriving before the previous click's re-enable
        // has run is dropped.
        rootLayoutOnClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RoomPropOnlookersDialog target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarImg = null;
        target.nameText = null;
        target.winCoinNumText = null;

        closeOnClickView.setOnClickListener(null);
        closeOnClickView = null;
        rootLayoutOnClickView.setOnClickListener(null);
        rootLayoutOnClickView = null;
    }
}

/*
 * Connects the five views of InviteActivityPrizeViewHolder to their fields by id, and drops the
 * references on unbind.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.textview.MicoTextView;

public class InviteActivityPrizeViewHolder_ViewBinding implements Unbinder {
    private InviteActivityPrizeViewHolder target;

    public InviteActivityPrizeViewHolder_ViewBinding(InviteActivityPrizeViewHolder target, View source) {
        this.target = target;

        // prizeBg is looked up with findRequiredView and no type because its field is a plain
        // View. The other fields are cast to their declared classes.
        target.prizeBg = Utils.findRequiredView(source, R.id.id_prize_bg, "field 'prizeBg'");
        // Each lookup throws if the id is missing, and the typed lookups also throw if the view is
        // of another class.
        target.prizeImg = Utils.findRequiredViewAsType(source, R.id.id_prize_img, "field 'prizeImg'", MicoImageView.class);
        target.prizePriceTv = Utils.findRequiredViewAsType(source, R.id.id_prize_price_tv, "field 'prizePriceTv'", MicoTextView.class);
        target.prizeTagImg = Utils.findRequiredViewAsType(source, R.id.id_prize_tag, "field 'prizeTagImg'", ImageView.class);
        target.effectiveTv = Utils.findRequiredViewAsType(source, R.id.id_effective_tv, "field 'effectiveTv'", MicoTextView.class);
    }

    @Override
    public void unbind() {
        InviteActivityPrizeViewHolder target = this.target;
        // Calling unbind again throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prizeBg = null;
        target.prizeImg = null;
        target.prizePriceTv = null;
        target.prizeTagImg = null;
        target.effectiveTv = null;
    }
}

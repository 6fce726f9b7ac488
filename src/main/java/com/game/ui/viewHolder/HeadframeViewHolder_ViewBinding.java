/*
 * Looks up the five views of HeadframeViewHolder by resource id, stores them in its
 * package-visible fields, and clears them again on unbind.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class HeadframeViewHolder_ViewBinding implements Unbinder {
    private HeadframeViewHolder target;

    public HeadframeViewHolder_ViewBinding(HeadframeViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is of
        // another class, and the quoted field name goes into that error.
        target.headframeFrame = Utils.findRequiredViewAsType(source, R.id.id_headframe_frame, "field 'headframeFrame'", FrameLayout.class);
        target.headframeImg = Utils.findRequiredViewAsType(source, R.id.id_headframe_img, "field 'headframeImg'", MicoImageView.class);
        target.equipmentTv = Utils.findRequiredViewAsType(source, R.id.id_equipment_tv, "field 'equipmentTv'", TextView.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.id_end_time_tv, "field 'endTimeTv'", TextView.class);
        target.getItTv = Utils.findRequiredViewAsType(source, R.id.id_get_it_tv, "field 'getItTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HeadframeViewHolder target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headframeFrame = null;
        target.headframeImg = null;
        target.equipmentTv = null;
        target.endTimeTv = null;
        target.getItTv = null;
    }
}

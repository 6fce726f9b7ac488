/*
 * Attaches the flag image and the activity image to HomePageActivityViewHolder by id, and detaches
 * them on unbind.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class HomePageActivityViewHolder_ViewBinding implements Unbinder {
    private HomePageActivityViewHolder target;

    public HomePageActivityViewHolder_ViewBinding(HomePageActivityViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the view is missing or is of another class.
        target.activityFlagImg = Utils.findRequiredViewAsType(source, R.id.id_activity_flag_img, "field 'activityFlagImg'", ImageView.class);
        target.activityImg = Utils.findRequiredViewAsType(source, R.id.id_activity_img, "field 'activityImg'", MicoImageView.class);
    }

    @Override
    public void unbind() {
        HomePageActivityViewHolder target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityFlagImg = null;
        target.activityImg = null;
    }
}

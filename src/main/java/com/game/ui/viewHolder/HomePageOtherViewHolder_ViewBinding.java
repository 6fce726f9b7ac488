/*
 * Wires bgFrame and contentImg of HomePageOtherViewHolder to their views by id, and releases them
 * on unbind.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class HomePageOtherViewHolder_ViewBinding implements Unbinder {
    private HomePageOtherViewHolder target;

    public HomePageOtherViewHolder_ViewBinding(HomePageOtherViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup throw with the quoted field
        // name.
        target.bgFrame = Utils.findRequiredViewAsType(source, R.id.id_bg_frame, "field 'bgFrame'", FrameLayout.class);
        target.contentImg = Utils.findRequiredViewAsType(source, R.id.id_content_img, "field 'contentImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomePageOtherViewHolder target = this.target;
        // unbind may run only once; the next call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgFrame = null;
        target.contentImg = null;
    }
}

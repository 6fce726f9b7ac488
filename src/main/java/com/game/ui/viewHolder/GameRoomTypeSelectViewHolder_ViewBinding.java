/*
 * Finds the five views of GameRoomTypeSelectViewHolder by id with required lookups, which throw
 * when a view is missing, and stores them in its fields; unbind clears them again.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class GameRoomTypeSelectViewHolder_ViewBinding implements Unbinder {
    private GameRoomTypeSelectViewHolder target;

    public GameRoomTypeSelectViewHolder_ViewBinding(GameRoomTypeSelectViewHolder target, View source) {
        this.target = target;

        target.gameTypeBgView = Utils.findRequiredView(source, R.id.id_game_type_bg_view, "field 'gameTypeBgView'");
        target.gameTypeLogoIv = Utils.findRequiredViewAsType(source, R.id.id_game_type_logo_iv, "field 'gameTypeLogoIv'", MicoImageView.class);
        target.gameTypeNameTv = Utils.findRequiredViewAsType(source, R.id.id_game_type_name_tv, "field 'gameTypeNameTv'", TextView.class);
        target.selectedView = Utils.findRequiredView(source, R.id.id_game_selected_view, "field 'selectedView'");
        target.imgframeContainer = Utils.findRequiredViewAsType(source, R.id.id_img_frame, "field 'imgframeContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GameRoomTypeSelectViewHolder target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the fields drops the holder's references to the views.
        target.gameTypeBgView = null;
        target.gameTypeLogoIv = null;
        target.gameTypeNameTv = null;
        target.selectedView = null;
        target.imgframeContainer = null;
    }
}

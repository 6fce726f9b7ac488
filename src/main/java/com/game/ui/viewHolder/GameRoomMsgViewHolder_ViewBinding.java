/*
 * Looks up each view of GameRoomMsgViewHolder by its id in the source view and stores it in the
 * matching field, and unbind clears the same fields. The seven core views use required lookups,
 * while the four grade icons and vipImg use optional ones that leave the field null when the
 * layout lacks them.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class GameRoomMsgViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private GameRoomMsgViewHolder target;

    public GameRoomMsgViewHolder_ViewBinding(GameRoomMsgViewHolder target, View source) {
        this.target = target;

        // Required lookups throw when the id is not found in source; the quoted text names the
        // field in that error.
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.id_msg_username_tv, "field 'userNameTv'", TextView.class);
        target.onLookerView = Utils.findRequiredView(source, R.id.id_msg_on_looker_view, "field 'onLookerView'");
        target.msgContentTv1 = Utils.findRequiredViewAsType(source, R.id.id_msg_content_tv1, "field 'msgContentTv1'", TextView.class);
        target.msgContentTv2 = Utils.findRequiredViewAsType(source, R.id.id_msg_content_tv2, "field 'msgContentTv2'", TextView.class);
        target.msgOperateTv = Utils.findRequiredViewAsType(source, R.id.id_msg_content_opretate_tv, "field 'msgOperateTv'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'userAvatar'", MicoImageView.class);
        target.gameMsgSplitTv = Utils.findRequiredViewAsType(source, R.id.id_game_msg_split_view, "field 'gameMsgSplitTv'", TextView.class);
        target.gameGradeIconIv1 = Utils.findOptionalViewAsType(source, R.id.id_user_game_grade_icon_iv1, "field 'gameGradeIconIv1'", MicoImageView.class);
        target.gameGradeIconIv2 = Utils.findOptionalViewAsType(source, R.id.id_user_game_grade_icon_iv2, "field 'gameGradeIconIv2'", MicoImageView.class);
        target.gameGradeIconIv3 = Utils.findOptionalViewAsType(source, R.id.id_user_game_grade_icon_iv3, "field 'gameGradeIconIv3'", MicoImageView.class);
        target.gameGradeIconIv4 = Utils.findOptionalViewAsType(source, R.id.id_user_game_grade_icon_iv4, "field 'gameGradeIconIv4'", MicoImageView.class);
        target.vipImg = Utils.findOptionalViewAsType(source, R.id.id_vip_img, "field 'vipImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        GameRoomMsgViewHolder target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling each field drops the holder's references to the views even if the holder object
        // lives on.
        target.userNameTv = null;
        target.onLookerView = null;
        target.msgContentTv1 = null;
        target.msgContentTv2 = null;
        target.msgOperateTv = null;
        target.userAvatar = null;
        target.gameMsgSplitTv = null;
        target.gameGradeIconIv1 = null;
        target.gameGradeIconIv2 = null;
        target.gameGradeIconIv3 = null;
        target.gameGradeIconIv4 = null;
        target.vipImg = null;

    }
}

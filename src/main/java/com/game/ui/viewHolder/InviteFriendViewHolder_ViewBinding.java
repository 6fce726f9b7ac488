/*
 * Resolves the six views that InviteFriendViewHolder uses, by id, into its fields, and sets them
 * back to null on unbind so the holder no longer refers to them.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.textview.MicoTextView;
import widget.ui.view.RCFrameLayout;

public class InviteFriendViewHolder_ViewBinding implements Unbinder {
    private InviteFriendViewHolder target;

    public InviteFriendViewHolder_ViewBinding(InviteFriendViewHolder target, View source) {
        this.target = target;

        // friendMsgFrame must be an RCFrameLayout and the text fields MicoTextView instances. A
        // missing id, or a view of another class, makes the lookup throw with the quoted field
        // name.
        target.friendMsgFrame = Utils.findRequiredViewAsType(source, R.id.id_friend_msg_frame, "field 'friendMsgFrame'", RCFrameLayout.class);
        target.canReceiveImg = Utils.findRequiredViewAsType(source, R.id.id_can_receive_img, "field 'canReceiveImg'", MicoImageView.class);
        target.friendAvatarImg = Utils.findRequiredViewAsType(source, R.id.id_friend_avatar_img, "field 'friendAvatarImg'", MicoImageView.class);
        target.inviteFriendNameTv = Utils.findRequiredViewAsType(source, R.id.id_invite_friend_name_tv, "field 'inviteFriendNameTv'", MicoTextView.class);
        target.detailTextView = Utils.findRequiredViewAsType(source, R.id.id_detail_text, "field 'detailTextView'", MicoTextView.class);
        target.inviteAddImg = Utils.findRequiredViewAsType(source, R.id.id_invite_add_img, "field 'inviteAddImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the method set this.target to null first, so a repeated call sees
        // null and throws IllegalStateException.
        InviteFriendViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.friendMsgFrame = null;
        target.canReceiveImg = null;
        target.friendAvatarImg = null;
        target.inviteFriendNameTv = null;
        target.detailTextView = null;
        target.inviteAddImg = null;
    }
}

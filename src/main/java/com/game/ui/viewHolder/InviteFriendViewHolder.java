/*
 * Binds one cell of the invited-friends list, which is either an invite-more placeholder or an
 * invited friend. The placeholder shows the add icon and the invite-more text on a highlighted
 * background. A friend cell shows avatar, name and the detail text, plus a mark image when
 * canReceive is set. The detail text is underlined in both cases.
 */
package com.game.ui.viewHolder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.activity.InviteFriend;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.textview.MicoTextView;
import widget.ui.view.RCFrameLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class InviteFriendViewHolder extends BaseViewHolder{
    @BindView(R.id.id_friend_msg_frame)
    RCFrameLayout friendMsgFrame;
    @BindView(R.id.id_can_receive_img)
    MicoImageView canReceiveImg;
    @BindView(R.id.id_friend_avatar_img)
    MicoImageView friendAvatarImg;
    @BindView(R.id.id_invite_friend_name_tv)
    MicoTextView inviteFriendNameTv;
    @BindView(R.id.id_detail_text)
    MicoTextView detailTextView;
    @BindView(R.id.id_invite_add_img)
    ImageView inviteAddImg;

    public InviteFriendViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null friend only replaces the tag. The listener is attached and the views are updated only
     * for a non-null friend.
     */
    public void bindFriend(InviteFriend inviteFriend, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView,inviteFriend,R.id.info_tag);

        if (ObjectUtils.isNotNull(inviteFriend)){
            ViewUtil.setOnClickListener(itemView, listener);

            // setFlags replaces all paint flags with the underline flag, which clears
            // anti-aliasing, so anti-aliasing is switched back on right after.
            detailTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            detailTextView.getPaint().setAntiAlias(true);

            ViewVisibleUtils.setVisibleGone(inviteAddImg, inviteFriend.inviteMore);
            ViewVisibleUtils.setVisibleGone(friendAvatarImg, !inviteFriend.inviteMore);
            ViewVisibleUtils.setVisibleGone(inviteFriendNameTv, !inviteFriend.inviteMore);

            if (inviteFriend.inviteMore){
                ViewVisibleUtils.setVisibleGone(canReceiveImg, false);
                friendMsgFrame.setBackgroundResource(R.drawable.bg_fffdf5_r6_fcd421);
                TextViewUtils.setText(detailTextView,R.string.string_invite_more);
            }else{
                // The mark image is loaded only when canReceive is true. Otherwise it is hidden
                // and its content is not changed.
                ViewVisibleUtils.setVisibleGone(canReceiveImg, inviteFriend.canReceive);
                if (inviteFriend.canReceive){
                    ImageViewHelper.displayResourceUri(R.drawable.activity_exclamatory_mark, canReceiveImg);
                }
                friendMsgFrame.setBackground(null);
                TextViewUtils.setText(detailTextView,R.string.string_detail);

                // An avatar string containing "default" gets a scale of 1.36. Every other avatar,
                // including a blank one, is reset to 1 so a reused view does not keep the larger
                // scale.
                if (ObjectUtils.isNotBlank(inviteFriend.avatar) && inviteFriend.avatar.contains("default")){
                    ViewUtil.setScale(friendAvatarImg, 1.36f);
                }else{
                    ViewUtil.setScale(friendAvatarImg, 1f);
                }

                GameAvatarLoader.loadAvatar(inviteFriend.avatar, GameImageSource.ORIGIN_IMAGE, friendAvatarImg);
                TextViewUtils.setText(inviteFriendNameTv, inviteFriend.name);
            }
        }
    }
}

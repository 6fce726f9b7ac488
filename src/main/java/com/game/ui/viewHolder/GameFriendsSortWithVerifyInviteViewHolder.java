/*
 * Binds one row of an invite-verification list, which can be a title row or a friend row sharing
 * this holder. bind always writes the title first, then stops when the record has no friend, so
 * title rows never reach the avatar, name or button. For friend rows the button gets the whole
 * InviteCheckExtendFriend as its tag, plus the listener passed in. Its text and enabled state then
 * follow the friend's checked flag.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.activity.InviteCheckExtendFriend;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

import app.util.ObjectUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * A friend whose invitation can be verified, or a group header (type 1, its title). The verify
 * button carries the InviteCheckExtendFriend under info_tag and is off once checked.
 */
public class GameFriendsSortWithVerifyInviteViewHolder extends BaseViewHolder {

    @Nullable
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;
    @Nullable
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @Nullable
    @BindView(R.id.id_action_tv)
    TextView actionTv;
    @Nullable
    @BindView(R.id.id_search_title_tv)
    TextView titleTv;

    public GameFriendsSortWithVerifyInviteViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(InviteCheckExtendFriend info, View.OnClickListener clickListener) {
        TextViewUtils.setText(titleTv, info.title);
        // A record without a friend is a title row. Returning here leaves the friend views as they
        // were last bound.
        if (ObjectUtils.isNull(info.friend)) {
            return;
        }
        if (ObjectUtils.isNotNull(avatarIv)) {
            ImageLoader.loadImage(info.friend.avatar, GameImageSource.ORIGIN_IMAGE, avatarIv);
        }
        TextViewUtils.setText(userNameTv, info.friend.name);
        if (ObjectUtils.isNotNull(actionTv)) {
            ViewUtil.setTag(actionTv, info, R.id.info_tag);
            // The listener is attached on every bind because the caller passes it per bind rather
            // than at construction.
            ViewUtil.setOnClickListener(actionTv, clickListener);
            // A checked friend shows the checked text with the button disabled. An unchecked
            // friend shows the pass text and the button stays tappable.
            TextViewUtils.setText(actionTv, info.friend.checked ? R.string.string_chat_verify_invite_checked : R.string.string_chat_verify_invite_pass);
            actionTv.setEnabled(!info.friend.checked);
        }
    }
}

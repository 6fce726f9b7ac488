package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.InviterInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * A friend to invite into the room. The row (first listener) and the invite button (second
 * listener) carry the InviterInfo under info_tag; the button is on only for an idle friend outside
 * a room who can take the invite.
 */
public class GameFriendsViewHolder extends BaseViewHolder {

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_action_tv)
    TextView actionTv;

    public GameFriendsViewHolder(View itemView, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
        super(itemView);
        ViewUtil.setOnClickListener(itemView, firstClickListener);
        ViewUtil.setOnClickListener(actionTv, secondClickListener != null ? secondClickListener : firstClickListener);
    }

    public void bind(InviterInfo inviterInfo) {
        GameBuddyInfo buddyInfo = inviterInfo.gameBuddyInfo;
        ViewUtil.setTag(itemView, inviterInfo, R.id.info_tag);
        ViewUtil.setTag(actionTv, inviterInfo, R.id.info_tag);
        ImageLoader.loadImage(buddyInfo.avatar, GameImageSource.ORIGIN_IMAGE, avatarIv);
        TextViewUtils.setText(userNameTv, buddyInfo.nickName);
        TextViewUtils.setText(actionTv, R.string.string_game_invite);
        actionTv.setEnabled(buddyInfo.roomId == 0L && buddyInfo.idle && inviterInfo.isVersionSupport && inviterInfo.isHaveJurisdiction);
    }
}

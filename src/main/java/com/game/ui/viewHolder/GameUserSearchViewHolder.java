package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.model.user.SearchUser;
import com.game.ui.util.AvatarImageUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.user.UserInfo;

import app.util.ObjectUtils;
import app.util.ResUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * A found user: avatar, name, id and the relation button. The row and the button carry the
 * SearchUser under info_tag; a tap on the row opens the profile, a tap on the button sends the
 * friend request (FriendsSearchActivity).
 */
public class GameUserSearchViewHolder extends GameUserSearchHolder {

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_user_id_tv)
    TextView userIdTv;
    @BindView(R.id.id_action_tv)
    TextView actionTv;

    public GameUserSearchViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        ViewUtil.setOnClickListener(clickListener, itemView, actionTv);
    }

    @Override
    public void bind(SearchUser searchUser) {
        UserInfo userInfo = searchUser.getUserInfo();
        ViewUtil.setTag(itemView, searchUser, R.id.info_tag);
        ViewUtil.setTag(actionTv, searchUser, R.id.info_tag);
        AvatarImageUtils.loadAvatar(userInfo, avatarIv, GameImageSource.ORIGIN_IMAGE);
        if (ObjectUtils.isNotNull(userInfo)) {
            TextViewUtils.setText(userNameTv, userInfo.getDisplayName());
            TextViewUtils.setText(userIdTv, ResUtils.getFormattedString(R.string.string_top_id, String.valueOf(userInfo.getUserId())));
        }
        FriendRelationText.apply(actionTv, searchUser.getGameBuddyRelationStatus(), searchUser.isRequest);
    }
}

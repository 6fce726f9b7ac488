/*
 * Binds a row of the sorted friends list, where header and friend layouts share this holder and
 * any bound view may be absent. Click and long-click listeners are attached once, in the
 * constructor. Each bind puts the GameBuddyExtendInfo on the whole row, so either listener can
 * read which entry was touched. Title, avatar, name, description and the online dot are then
 * filled from that record.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.ui.util.AvatarImageUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

import app.util.ObjectUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * A row of the friends list: a friend (type 0, with avatar, name and what they are doing), or a
 * header (first letter, online or official). Rows carry the GameBuddyExtendInfo under info_tag.
 */
public class GameFriendsSortViewHolder extends BaseViewHolder {

    @Nullable
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;
    @Nullable
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @Nullable
    @BindView(R.id.id_user_id_tv)
    TextView userDescTv;
    @Nullable
    @BindView(R.id.id_online_flag_view)
    View onlineFlagView;
    @Nullable
    @BindView(R.id.id_search_title_tv)
    TextView titleTv;

    /**
     * Both listeners go on the whole row rather than on a child view. The row's tag, set in bind,
     * tells them which entry was touched.
     */
    public GameFriendsSortViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(itemView);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
    }

    public void bind(GameBuddyExtendInfo info, boolean showFlag) {
        ViewUtil.setTag(itemView, info, R.id.info_tag);
        if (ObjectUtils.isNotNull(titleTv)) {
            // The header shows firstChar when it is set and falls back to onlineTag otherwise.
            // This lets one title view serve both letter headers and online headers.
            TextViewUtils.setText(titleTv, ObjectUtils.isNotNull(info.firstChar) ? info.firstChar : info.onlineTag);
        }
        if (ObjectUtils.isNotNull(avatarIv)) {
            AvatarImageUtils.loadAvatar(info.userInfo, avatarIv, GameImageSource.ORIGIN_IMAGE);
        }
        TextViewUtils.setText(userNameTv, info.getUserName());
        // roomName takes precedence over des_user, so a friend in a room shows the room instead of
        // their description.
        TextViewUtils.setText(userDescTv, ObjectUtils.isNotNull(info.roomName) ? info.roomName : info.des_user);
        // The online dot needs both the caller's showFlag and the friend's isOnline. For example,
        // with showFlag false the dot stays hidden even for an online friend.
        ViewVisibleUtils.setVisibleGone(onlineFlagView, showFlag && info.isOnline);
    }
}

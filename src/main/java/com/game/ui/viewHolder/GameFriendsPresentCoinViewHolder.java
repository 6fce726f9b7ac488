/*
 * Binds one row of a coin-present list, where header rows and friend rows share this holder and
 * any bound view may be absent. The click listener is attached once, in the constructor. Each bind
 * then puts the row's GameBuddyExtendInfo on the button, so a tap can be traced back to its
 * friend. The avatar load and the button updates are guarded by null checks because header layouts
 * lack those views.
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

/**
 * A friend to present coins to, or a first-letter header. The present button carries the
 * GameBuddyExtendInfo under info_tag and is off once the present was delivered.
 */
public class GameFriendsPresentCoinViewHolder extends BaseViewHolder {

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

    /**
     * The listener is set only here, not per bind. The button's tag is refreshed on every bind and
     * identifies the friend.
     */
    public GameFriendsPresentCoinViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        ViewUtil.setOnClickListener(actionTv, clickListener);
    }

    public void bind(GameBuddyExtendInfo info) {
        TextViewUtils.setText(titleTv, info.firstChar);
        if (ObjectUtils.isNotNull(avatarIv)) {
            AvatarImageUtils.loadAvatar(info.userInfo, avatarIv, GameImageSource.ORIGIN_IMAGE);
        }
        TextViewUtils.setText(userNameTv, info.getUserName());
        if (ObjectUtils.isNotNull(actionTv)) {
            ViewUtil.setTag(actionTv, info, R.id.info_tag);
            // A delivered present shows the done text and disables the button, so the same friend
            // cannot be tapped again. Otherwise the present text shows with the button enabled.
            TextViewUtils.setText(actionTv, info.delivered ? R.string.string_present_coin_done : R.string.string_present_coin);
            actionTv.setEnabled(!info.delivered);
        }
    }
}

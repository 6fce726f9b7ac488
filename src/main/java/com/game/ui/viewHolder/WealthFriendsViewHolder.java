/*
 * Binds a WealthUser to a row whose button either offers the action or shows that it is done. A
 * null user returns before any view is touched, and a null user info leaves the avatar and name
 * unchanged. listType selects the strings: 0 uses the invite pair and any other value uses the
 * apply pair.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.user.WealthUser;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.vo.user.UserInfo;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One friend of the wealth-club list. listType 0 is the invite list ("invite" / "invited"), 1 the
 * apply list ("apply" / "applied"). Only the button carries the user under info_tag, and only
 * while the user is not yet invited.
 */
public class WealthFriendsViewHolder extends BaseViewHolder {
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_wealth_invite_tv)
    TextView inviteTv;

    public WealthFriendsViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(WealthUser wealthUser, View.OnClickListener listener, int listType) {
        if (ObjectUtils.isNull(wealthUser)) {
            return;
        }
        UserInfo userInfo = wealthUser.getUserInfo();
        // Avatar and name come from the nested UserInfo, so they are skipped when it is null while
        // the button is still bound.
        if (ObjectUtils.isNotNull(userInfo)) {
            GameAvatarLoader.loadAvatar(userInfo.getAvatar(), GameImageSource.ORIGIN_IMAGE, userAvatarIv);
            TextViewUtils.setText(userNameTv, userInfo.getDisplayName());
        }
        // Once isInvited is true, the button's tag and listener are cleared, so a reused button
        // does not keep a clickable earlier user.
        if (wealthUser.isInvited) {
            TextViewUtils.setText(inviteTv, listType == 0 ? R.string.string_wealth_invited : R.string.string_wealth_applied);
            ViewUtil.setTag(inviteTv, null, R.id.info_tag);
            ViewUtil.setOnClickListener(inviteTv, null);
        } else {
            TextViewUtils.setText(inviteTv, listType == 0 ? R.string.string_wealth_invite : R.string.string_wealth_apply);
            // Only this branch passes the user to the listener through the button's tag.
            ViewUtil.setTag(inviteTv, wealthUser, R.id.info_tag);
            ViewUtil.setOnClickListener(inviteTv, listener);
        }
    }
}

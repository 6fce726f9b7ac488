/*
 * Binds a GameUserInfo to a listener row. The tag and the click listener are both set before the
 * null check, so the row stays clickable even when no user is given. Avatar and name are filled
 * only for a non-null user.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.user.GameUserInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.util.ObjectUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * Row of the voice chat room's listener list: avatar and name; the user is the row's tag.
 */
public class PrivateChatRoomViewerViewHolder extends BaseViewHolder {
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;

    public PrivateChatRoomViewerViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(GameUserInfo userInfo, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, userInfo, R.id.info_tag);
        // Unlike most rows here, the listener is attached outside the null check, so a tap reaches
        // it even when no user was bound.
        ViewUtil.setOnClickListener(itemView, listener);
        if (ObjectUtils.isNotNull(userInfo)) {
            // The avatar loads from the SMALL image source, while other rows here use
            // ORIGIN_IMAGE.
            GameAvatarLoader.displayAvatar(userInfo.userAvatar, GameImageSource.SMALL, userAvatarIv);
            TextViewUtils.setText(userNameTv, userInfo.userName);
        }
    }
}

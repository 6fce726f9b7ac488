/*
 * View holder whose bind loads a user's avatar into its one image view through AvatarImageUtils at
 * original image size. It sets no tag and no click listener.
 */
package com.game.ui.viewHolder;

import android.view.View;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.ui.util.AvatarImageUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.vo.user.UserInfo;

/**
 * A round avatar alone (item_avatar_simple_layout).
 */
public class AvatarSimpleViewHolder extends BaseViewHolder {

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;

    public AvatarSimpleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Delegates entirely, so AvatarImageUtils decides what a null userInfo shows.
     */
    public void bind(UserInfo userInfo) {
        AvatarImageUtils.loadAvatar(userInfo, avatarIv, GameImageSource.ORIGIN_IMAGE);
    }
}

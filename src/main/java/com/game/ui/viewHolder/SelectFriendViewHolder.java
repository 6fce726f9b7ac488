/*
 * Binds a SelectFriendBean to a grid cell: the tag, listener, avatar, name and selection mark are
 * all set on every call. Because there is no null check, bind needs a non-null friend.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.user.SelectFriendBean;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * A friend cell of a selection grid; the selected one shows its mark. The cell carries the
 * SelectFriendBean under info_tag.
 */
public class SelectFriendViewHolder extends BaseViewHolder {

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_select_flag_view)
    View selectFlagView;

    public SelectFriendViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(SelectFriendBean friend, RecyclerClickListener itemListener) {
        ViewUtil.setTag(itemView, friend, R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, itemListener);
        // The friend is read here without a null check, so a null friend cannot be passed. Unlike
        // the rows that use displayImage, this cell loads its avatar with loadImage.
        ImageLoader.loadImage(friend.userAvatar, GameImageSource.ORIGIN_IMAGE, avatarIv);
        TextViewUtils.setText(userNameTv, friend.name);
        // The mark is visible while isSelect is true and gone otherwise, so setting the flag and
        // rebinding updates the cell.
        ViewVisibleUtils.setVisibleGone(selectFlagView, friend.isSelect);
    }
}

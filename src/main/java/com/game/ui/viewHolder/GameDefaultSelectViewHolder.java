/*
 * Each bind stores the fid as the cell's info_tag, attaches the shared click listener and loads
 * the small avatar for that fid. The two-argument bind always hides the mark. The three-argument
 * bind runs it first and then may show the mark again, so the final state depends only on the fid
 * and the selection passed in.
 */
package com.game.ui.viewHolder;

import android.view.View;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.util.ObjectUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Cell of the default avatar grid. The avatar fid is the row's tag; the selected mark shows on
 * the cell whose fid is the chosen one.
 */
public class GameDefaultSelectViewHolder extends BaseViewHolder {
    @BindView(R.id.id_avatar_iv)
    MicoImageView avatarIv;
    @BindView(R.id.id_avatar_selected_view)
    View selectedView;

    public GameDefaultSelectViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(String avatarFid, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, avatarFid, R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, listener);
        GameAvatarLoader.displayAvatar(avatarFid, GameImageSource.SMALL, avatarIv);
        // Hiding the mark on every bind means a recycled cell that was last drawn as selected does
        // not keep its mark.
        ViewVisibleUtils.setVisibleGone(selectedView, false);
    }

    public void bind(String avatarFid, RecyclerClickListener listener, String selectedAvatar) {
        bind(avatarFid, listener);
        // The equality test is called on avatarFid, so a null selectedAvatar just leaves the mark
        // hidden. A blank fid is never marked, even when selectedAvatar is blank too.
        ViewVisibleUtils.setVisibleGone(selectedView, ObjectUtils.isNotBlank(avatarFid) && avatarFid.equals(selectedAvatar));
    }
}

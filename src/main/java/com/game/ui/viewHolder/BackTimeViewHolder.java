/*
 * View holder for one lost friend. bind tags the status view with the user, loads the avatar and
 * nickname, then chooses the status text and whether taps on it reach the listener. Only the
 * recover state keeps the listener; the pending and buddy states clear it, so those buttons do
 * nothing when tapped.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.user.BackTimeUser;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One friend lost in the last days. The recover button carries the user under info_tag and reads
 * "recover", "pending" or "friends" by the loss status.
 */
public class BackTimeViewHolder extends BaseViewHolder {
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_back_time_status_tv)
    TextView statusTv;

    public BackTimeViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(BackTimeUser user, RecyclerClickListener listener) {
        // The tag is written before the null check; with a null user nothing else on the row
        // changes, so the last bound avatar, name and status stay on screen.
        ViewUtil.setTag(statusTv, user, R.id.info_tag);
        if (ObjectUtils.isNotNull(user)) {
            GameAvatarLoader.loadAvatar(user.avatar, GameImageSource.ORIGIN_IMAGE, userAvatarIv);
            TextViewUtils.setText(userNameTv, user.nickname);
            if (user.lossStatus == PbGameBuddy.GameBuddyLossStatus.kLossStatusPending) {
                TextViewUtils.setText(statusTv, R.string.string_back_time_pending);
                // The listener is removed because holders are rebound; otherwise a pending row
                // could keep the click handler of an earlier recover row.
                ViewUtil.setOnClickListener(statusTv, null);
            } else if (user.lossStatus == PbGameBuddy.GameBuddyLossStatus.kLossStatusBuddy) {
                TextViewUtils.setText(statusTv, R.string.string_back_time_buddy);
                ViewUtil.setOnClickListener(statusTv, null);
            } else {
                TextViewUtils.setText(statusTv, R.string.string_back_time_recover);
                ViewUtil.setOnClickListener(statusTv, listener);
            }
        }
    }
}

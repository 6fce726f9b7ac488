/*
 * Binds one incoming friend request from an ApplyUser that wraps a protobuf GameBuddyApplyInfo. A
 * single click listener serves both the row and the accept button, so both carry the same
 * ApplyUser tag. The long-click listener is on the row only. The button text is picked from the
 * local pending flag first and the server status second. The button is enabled only for a request
 * that is neither pending nor already answered.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.user.ApplyUser;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.protobuf.PbGameBuddy;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * An incoming friend request: avatar, name, where it came from and the accept button. The row and
 * the button carry the ApplyUser under info_tag (FriendsApplyActivity reads it).
 */
public class GameUserApplyViewHolder extends BaseViewHolder {

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_user_id_tv)
    TextView userDescTv;
    @BindView(R.id.id_action_tv)
    TextView actionTv;

    public GameUserApplyViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(itemView);
        // One listener is attached to both the row and the button, so the two tags set in bind
        // must stay in step.
        ViewUtil.setOnClickListener(clickListener, itemView, actionTv);
        itemView.setOnLongClickListener(longClickListener);
    }

    public void bind(ApplyUser applyUser) {
        ViewUtil.setTag(itemView, applyUser, R.id.info_tag);
        ViewUtil.setTag(actionTv, applyUser, R.id.info_tag);
        PbGameBuddy.GameBuddyApplyInfo applyInfo = applyUser.applyInfo;
        ImageLoader.loadImage(applyInfo.getAvatar(), GameImageSource.ORIGIN_IMAGE, avatarIv);
        TextViewUtils.setText(userNameTv, applyInfo.getNickname());
        TextViewUtils.setText(userDescTv, applyUser.sourceValue);

        PbGameBuddy.GameBuddyApplyStatus status = applyInfo.getStatus();
        int textRes;
        // pending is checked before status, so a pending request shows the waiting text whatever
        // its status is.
        if (applyUser.pending) {
            textRes = R.string.string_game_friends_relation_waiting_to_add;
        } else if (PbGameBuddy.GameBuddyApplyStatus.kStatusAccept == status) {
            textRes = R.string.string_game_friends_relation_friends;
        } else {
            textRes = R.string.string_game_friends_relation_agreed;
        }
        TextViewUtils.setText(actionTv, textRes);
        // The button is live only when the request is not pending and its status is kStatusNone.
        // For example, an accepted request shows the friends text and is disabled, and a pending
        // one is disabled too.
        actionTv.setEnabled(!applyUser.pending && PbGameBuddy.GameBuddyApplyStatus.kStatusNone == status);
    }
}

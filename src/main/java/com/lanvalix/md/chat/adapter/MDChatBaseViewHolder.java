/*
 * Shared view fields for chat rows: the time header, plus optional avatar, not-friend tip, unread
 * voice marker, status view, bubble and group name views. ButterKnife fills them through the
 * parent constructor. Fields marked Nullable may be missing from a given row layout and then stay
 * null.
 */
package com.lanvalix.md.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.widget.MsgStatusView;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

public abstract class MDChatBaseViewHolder extends BaseViewHolder {

    @BindView(R.id.id_chatting_time_rl)
    View chattingTimeLv;
    @BindView(R.id.id_chatting_time_tv)
    TextView cahttingTimeTv;
    @BindView(R.id.id_chatting_time_loc_tv)
    TextView chattingTimeLocTv;

    @Nullable
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView chattingAvatarIv;
    @Nullable
    @BindView(R.id.id_chatting_not_friend_tip_tv)
    TextView chattingNotFriendTipTv;
    @BindView(R.id.id_chat_voice_unread_tip_view)
    @Nullable
    View chatVoiceUnReadTip;
    @BindView(R.id.chatting_state_iv)
    @Nullable
    MsgStatusView msgStatusView;
    @BindView(R.id.chatting_card_content)
    @Nullable
    View chattingCardContent;
    @BindView(R.id.md_item_chat_user_name)
    @Nullable
    TextView groupChatUserNameTv;

    protected MDChatBaseViewHolder() {
        super(null);
    }
}

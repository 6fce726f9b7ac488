/*
 * Looks up each view shared by chat rows in the row's root view by resource id and stores it in
 * the matching field of the holder, then nulls those fields again on unbind. findRequiredView
 * throws when an id is missing. findRequiredViewAsType also checks the view's class, so a layout
 * that drops or retypes one of these views fails as soon as a row is bound.
 */
package com.game.ui.chat.room.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.MsgStatusView;
import com.lanvalix.image.widget.MicoImageView;

/**
 * Attaches the views every chat row shares (time header, avatar, name, card, status and tips) to
 * a GameChatBaseViewHolder; the row kinds' bindings extend it.
 */
public class GameChatBaseViewHolder_ViewBinding implements Unbinder {
    private GameChatBaseViewHolder target;

    /**
     * Binds all ten views in one pass. The quoted strings only name the field in the error raised
     * when a view is absent or of another type.
     */
    public GameChatBaseViewHolder_ViewBinding(GameChatBaseViewHolder target, View source) {
        this.target = target;

        target.cahttingTimeTv = Utils.findRequiredViewAsType(source, R.id.id_chatting_time_tv, "field 'cahttingTimeTv'", TextView.class);
        target.chattingTimeLv = Utils.findRequiredView(source, R.id.id_chatting_time_rl, "field 'chattingTimeLv'");
        target.chattingTimeLocTv = Utils.findRequiredViewAsType(source, R.id.id_chatting_time_loc_tv, "field 'chattingTimeLocTv'", TextView.class);
        target.chattingAvatarIv = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'chattingAvatarIv'", MicoImageView.class);
        target.groupChatUserNameTv = Utils.findRequiredViewAsType(source, R.id.md_item_chat_user_name, "field 'groupChatUserNameTv'", TextView.class);
        target.chattingCardContent = Utils.findRequiredView(source, R.id.chatting_card_content, "field 'chattingCardContent'");
        target.msgStatusView = Utils.findRequiredViewAsType(source, R.id.chatting_state_iv, "field 'msgStatusView'", MsgStatusView.class);
        target.sensitiveNotTipView = Utils.findRequiredView(source, R.id.id_chatting_sensitive_not_tip_view, "field 'sensitiveNotTipView'");
        target.chatVoiceUnReadTip = Utils.findRequiredView(source, R.id.id_chat_voice_unread_tip_view, "field 'chatVoiceUnReadTip'");
        target.chattingNotFriendTipTv = Utils.findRequiredViewAsType(source, R.id.id_chatting_not_friend_tip_tv, "field 'chattingNotFriendTipTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // unbind works once: clearing target here makes a second call throw, and nulling the
        // holder's fields below stops the holder from keeping the row's views.
        GameChatBaseViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cahttingTimeTv = null;
        target.chattingTimeLv = null;
        target.chattingTimeLocTv = null;
        target.chattingAvatarIv = null;
        target.groupChatUserNameTv = null;
        target.chattingCardContent = null;
        target.msgStatusView = null;
        target.sensitiveNotTipView = null;
        target.chatVoiceUnReadTip = null;
        target.chattingNotFriendTipTv = null;
    }
}

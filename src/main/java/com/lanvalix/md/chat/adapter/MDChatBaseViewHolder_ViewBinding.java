/*
 * ButterKnife binding for MDChatBaseViewHolder. The constructor looks up each annotated view in
 * the source and assigns it to the target's field, and unbind clears them. Required lookups throw
 * when a view is missing, with the field description in the message; optional lookups leave the
 * field null. unbind works once, and a second call throws.
 */
package com.lanvalix.md.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.MsgStatusView;
import com.lanvalix.image.widget.MicoImageView;

public class MDChatBaseViewHolder_ViewBinding implements Unbinder {
  private MDChatBaseViewHolder target;

  @UiThread
  public MDChatBaseViewHolder_ViewBinding(MDChatBaseViewHolder target, View source) {
    this.target = target;

    // The first three views are required, and the rest are looked up optionally.
    target.chattingTimeLv = Utils.findRequiredView(source, R.id.id_chatting_time_rl, "field 'chattingTimeLv'");
    target.cahttingTimeTv = Utils.findRequiredViewAsType(source, R.id.id_chatting_time_tv, "field 'cahttingTimeTv'", TextView.class);
    target.chattingTimeLocTv = Utils.findRequiredViewAsType(source, R.id.id_chatting_time_loc_tv, "field 'chattingTimeLocTv'", TextView.class);
    target.chattingAvatarIv = Utils.findOptionalViewAsType(source, R.id.id_user_avatar_iv, "field 'chattingAvatarIv'", MicoImageView.class);
    target.chattingNotFriendTipTv = Utils.findOptionalViewAsType(source, R.id.id_chatting_not_friend_tip_tv, "field 'chattingNotFriendTipTv'", TextView.class);
    // These two fields are typed View, so a plain findViewById needs no type check and gives null
    // when the view is absent.
    target.chatVoiceUnReadTip = source.findViewById(R.id.id_chat_voice_unread_tip_view);
    target.msgStatusView = Utils.findOptionalViewAsType(source, R.id.chatting_state_iv, "field 'msgStatusView'", MsgStatusView.class);
    target.chattingCardContent = source.findViewById(R.id.chatting_card_content);
    target.groupChatUserNameTv = Utils.findOptionalViewAsType(source, R.id.md_item_chat_user_name, "field 'groupChatUserNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MDChatBaseViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views.
    target.chattingTimeLv = null;
    target.cahttingTimeTv = null;
    target.chattingTimeLocTv = null;
    target.chattingAvatarIv = null;
    target.chattingNotFriendTipTv = null;
    target.chatVoiceUnReadTip = null;
    target.msgStatusView = null;
    target.chattingCardContent = null;
    target.groupChatUserNameTv = null;
  }
}

/*
 * Renders a chat row as a single text bubble for many message kinds: plain text, two-player game
 * invites and results, reward info and gifts, activity rewards, guard info and invite checking.
 * bindContent first styles the bubble and the sensitive-text tip. It then picks a string by chat
 * type, from the extension data or from string resources, and passes it to
 * MDChatUtils.setMessageText. Guard info is the only case that writes its own text and returns
 * early.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.msg.GameMsgUtils;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.chat.utils.MDChatUtils;
import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;

public class MDChatTextViewHolder extends GameChatBaseViewHolder {

    /**
     * Required by the binding; the two tip views below are optional and can be null.
     */
    @BindView(R.id.chatting_content_tv)
    MicoTextView chattingContent;

    @BindView(R.id.id_chatting_has_sensitive_text_tip_view)
    View sensitiveTipView;
    @BindView(R.id.id_chatting_has_sensitive_text_tip_tv)
    MicoTextView sensitiveTipTv;

    public MDChatTextViewHolder(View itemView, ConvType convType, boolean isShowRecallMessageEnable) {
        super(itemView, convType, isShowRecallMessageEnable);
    }

    /**
     * MDChatAdapter uses this constructor; it behaves like the other one with the recall flag
     * false.
     */
    public MDChatTextViewHolder(View itemView, ConvType convType) {
        super(itemView, convType, false);
    }

    @Override
    public void bindContent(Activity activity, MsgEntity entity, String messageId, ChatDirection chatDirection,
                            ChatType chatType, ChatClickListenerSet listenerSet) {

        // These run before the type checks, so the early-returning guard info path still gets its
        // bubble and sensitive tip set.
        setBubbleBackground(chattingCardContent, chatDirection, entity.fromId, chatType);
        MDChatUtils.setSensitiveTip(sensitiveTipView, sensitiveTipTv, entity, messageId, chatDirection, chatType, listenerSet);

        // Every branch except GUARD_INFO replaces this before setMessageText is called.
        String content = "";

        if (ChatType.TEXT == chatType) {
            MsgTextEntity extensionEntity = (MsgTextEntity) entity.extensionData;
            content = extensionEntity.content;

            // A sent text marked STRANGER_TIPS shows strangerTipContent instead of content, but
            // only when that text is not blank; otherwise the original content stays.
            if (ChatDirection.SEND == chatDirection && ObjectUtils.isNotNull(extensionEntity.msgTextType)) {
                if (MsgTextEntity.MsgTextType.STRANGER_TIPS == extensionEntity.msgTextType && !ObjectUtils.isBlank(extensionEntity.strangerTipContent)) {
                    content = extensionEntity.strangerTipContent;
                }
            }
        }
        else if (ChatType.DOUBLE_GAME_INVITE == chatType) {
            MsgLorneNoInviteEntity extensionEntity = (MsgLorneNoInviteEntity) entity.extensionData;

            // A missing extension, or a gameId that GameType maps to NotSupport, shows the
            // not-supported string; gameId is cast to int before the lookup.
            if (extensionEntity == null || GameType.NotSupport == GameType.valueOf((int) extensionEntity.gameId)) {
                content = ResUtils.getStringOrEmpty(R.string.string_game_chat_type_not_support);
            } else {
                // Victory, Failure and Draw show the result strings; any other status, null
                // included, shows the plain invite text.
                LorneNoInviteMsgStatus lorneNoInviteMsgStatus = extensionEntity.lorneNoInviteMsgStatus;
                if (LorneNoInviteMsgStatus.Victory == lorneNoInviteMsgStatus) {
                    content = ResUtils.getStringOrEmpty(R.string.string_game_room_result_victory_room);
                } else if (LorneNoInviteMsgStatus.Failure == lorneNoInviteMsgStatus) {
                    content = ResUtils.getStringOrEmpty(R.string.string_game_room_result_failed_room);
                } else if (LorneNoInviteMsgStatus.Draw == lorneNoInviteMsgStatus) {
                    content = ResUtils.getStringOrEmpty(R.string.string_game_room_result_draw);
                } else {
                    content = ResUtils.getStringOrEmpty(R.string.string_game_room_double_game_invite);
                }
            }
        }
        else if (ChatType.REWARD_INFO == chatType) {
            MsgRewardInfo extensionEntity = (MsgRewardInfo) entity.extensionData;
            content = extensionEntity.text;
        }
        else if (ChatType.REWARD_GIFT == chatType) {
            if(ChatDirection.SEND == chatDirection){
                content = ResUtils.getStringOrEmpty(R.string.string_reward_gift_send);
            }else{
                // Received gifts show the reward room string wrapped in square brackets, so a
                // string X becomes [X]; sent gifts use the send string without brackets.
                content = "[" + ResUtils.getStringOrEmpty(R.string.string_game_reward_room) + "]";
            }
        }
        else if(ChatType.ACTIVITY_REWARD_INFO == chatType){
            NewMsgRewardInfo extensionEntity = (NewMsgRewardInfo) entity.extensionData;
            content = extensionEntity.text;
        }
        else if(ChatType.ACTIVITY_REWARD_GIFT == chatType){
            // Uses the same direction split as REWARD_GIFT above.
            if(ChatDirection.SEND == chatDirection){
                content = ResUtils.getStringOrEmpty(R.string.string_reward_gift_send);
            }else{
                content = "[" + ResUtils.getStringOrEmpty(R.string.string_game_reward_room) + "]";
            }
        }
        else if (ChatType.GUARD_INFO == chatType) {
            if (ChatDirection.SEND == chatDirection) {
                // The guard text is built from the GameGuardInfo extension. Only received rows
                // pass the bubble click listener and readOnly, and the return skips
                // setMessageText.
                TextViewUtils.setText(chattingContent, GameMsgUtils.buildGuardText(chattingContent, (GameGuardInfo) entity.extensionData));
            } else {
                TextViewUtils.setText(chattingContent, GameMsgUtils.buildGuardText(chattingContent, ((GameGuardInfo) entity.extensionData), listenerSet.sendBubbleListener, readOnly));
            }
            return;
        }
        else if (ChatType.INVITE_CHECKING == chatType){
            content = ResUtils.getStringOrEmpty(R.string.string_chat_verify_invite);
        }
        else {
            // Types with no branch show the not-supported string.
            content = ResUtils.getStringOrEmpty(R.string.string_game_chat_type_not_support);
        }

        MDChatUtils.setMessageText(activity, chattingContent, messageId, content, null);
    }
}

/*
 * Shows one line of system tip text in a chat row. For the four single video chat invite events,
 * the text is a fixed string resource chosen by the type and by whether the message was received
 * or sent. Any other type reads the text from the entity's MsgSysTipEntity extension.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import base.common.logger.AppLogger;

import butterknife.BindView;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgSysTipEntity;

import widget.ui.view.utils.TextViewUtils;

public class MDChatSysTipViewHolder extends GameChatBaseViewHolder {

    /**
     * This is the only view the holder writes; MDChatSysTipViewHolder_ViewBinding fills it.
     */
    @BindView(R.id.id_chatting_sys_tv)
    TextView chattingSysTv;

    public MDChatSysTipViewHolder(View itemView, ConvType convType, boolean isShowRecallMessageEnable) {
        super(itemView, convType, isShowRecallMessageEnable);
    }

    /**
     * Each video branch checks RECV and treats every other direction as sent. For example, an
     * invite cancelled by the other side shows string_chat_video_msg_other_end_invite, while one
     * cancelled here shows string_chat_video_cancel_invite_myself.
     */
    @Override
    public void bindContent(Activity activity, MsgEntity entity, String messageId, ChatDirection chatDirection,
                            ChatType chatType, ChatClickListenerSet listenerSet) {
        String chatContent = null;

        if (ChatType.VIDEO_CHAT_SINGLE_INVITE == chatType) {
            if (ChatDirection.RECV == chatDirection) {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_msg_get_invite);
            } else {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_start_video_chat);
            }
        } else if (ChatType.VIDEO_CHAT_SINGLE_INVITE_CANCEL == chatType) {
            if (ChatDirection.RECV == chatDirection) {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_msg_other_end_invite);
            } else {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_cancel_invite_myself);
            }
        } else if (ChatType.VIDEO_CHAT_SINGLE_INVITE_TIME_OUT == chatType) {
            if (ChatDirection.RECV == chatDirection) {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_msg_out_time_send);
            } else {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_msg_no_response);
            }
        } else if (ChatType.VIDEO_CHAT_SINGLE_INVITE_REFUSE == chatType) {
            if (ChatDirection.RECV == chatDirection) {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_msg_refuse_send);
            } else {
                chatContent = ResUtils.getStringOrEmpty(R.string.string_chat_video_msg_refuse_receive);
            }
        } else {
            try {
                // A null entity, a null extension or an extension of another class throws here.
                // The error is logged, chatContent stays null, and the final setText still runs
                // with that null.
                MsgSysTipEntity extensionEntity = (MsgSysTipEntity) entity.extensionData;
                chatContent = extensionEntity.content;
                TextViewUtils.setText(chattingSysTv, chatContent);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }

        // Runs for every branch and is the only write for the video cases; the fallback branch has
        // already written the same value inside its try.
        TextViewUtils.setText(chattingSysTv, chatContent);
    }


}

package com.game.msg;

import com.game.friends.android.R;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import app.util.ObjectUtils;
import app.util.ResUtils;

/**
 * The one-line summary of a chat message, stored as the conversation's last message and shown in
 * the conversation list and notifications. Text kinds show their text, the others their kind.
 */
public class MsgExtensionBuilder {

    public static String buildSummary(MsgEntity msgEntity) {
        if (ObjectUtils.isNull(msgEntity) || ObjectUtils.isNull(msgEntity.msgType)) {
            return "";
        }
        ChatType chatType = msgEntity.msgType;
        switch (chatType) {
            case PIC_FILE:
                return bracket(R.string.string_msg_summary_picture);
            case VOICE:
                return bracket(R.string.string_msg_summary_voice);
            case PASTER_IMG:
                return bracket(R.string.string_msg_summary_sticker);
            case DOUBLE_GAME_INVITE:
                return bracket(R.string.string_msg_summary_game_invite);
            case REWARD_INFO:
            case REWARD_GIFT:
            case ACTIVITY_REWARD_INFO:
            case ACTIVITY_REWARD_GIFT:
                return bracket(R.string.string_game_reward_room);
            default:
                return ObjectUtils.nullToEmpty(msgEntity.content);
        }
    }

    private static String bracket(int resId) {
        return "[" + ResUtils.getStringOrEmpty(resId) + "]";
    }
}

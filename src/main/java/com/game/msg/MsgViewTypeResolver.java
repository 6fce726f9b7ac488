/*
 * Maps a MsgEntity to a ChatViewType in one switch. Tip and become-friend kinds get a fixed row,
 * and the other listed kinds pick a send or a receive row from the message direction.
 */
package com.game.msg;

import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatViewType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

/**
 * The chat row kind of a message, from its content type and whether it was sent or received.
 * Kinds with no row of their own give UNKNOWN, which the adapters show as received text.
 */
public class MsgViewTypeResolver {

    /**
     * msgEntity itself must not be null. Only a null msgType is handled.
     */
    public static ChatViewType resolve(MsgEntity msgEntity) {
        ChatType chatType = msgEntity.msgType;
        if (chatType == null) {
            return ChatViewType.UNKNOWN;
        }
        // Any direction other than SEND, including SYS and null, counts as received, so the
        // received row is the fallback for each paired kind.
        boolean send = ChatDirection.SEND == msgEntity.direction;
        switch (chatType) {
            case SYS_TIP:
                return ChatViewType.SYS_TEXT_TIP;
            // The three become-friend kinds share one row whatever the direction.
            case BECOME_FRIEND:
            case BECOME_FRIEND_CLONE:
            case BECOME_FRIEND_CLONE_TIP:
                return ChatViewType.BECOME_FRIEND_TIP;
            case TEXT:
            case SAY_HI:
                // Only text and say-hi check for SYS. A system-sent text becomes a tip row, while
                // a SYS picture, for example, still gets RECV_PIC.
                if (ChatDirection.SYS == msgEntity.direction) {
                    return ChatViewType.SYS_TEXT_TIP;
                }
                return send ? ChatViewType.SEND_TEXT : ChatViewType.RECV_TEXT;
            case PIC_FILE:
                return send ? ChatViewType.SEND_PIC : ChatViewType.RECV_PIC;
            case VOICE:
                return send ? ChatViewType.SEND_VOICE : ChatViewType.RECV_VOICE;
            case DOUBLE_GAME_INVITE:
                return send ? ChatViewType.SEND_DOUBLE_GAME_INVITE : ChatViewType.RECV_DOUBLE_GAME_INVITE;
            case REWARD_INFO:
            case REWARD_GIFT:
                return send ? ChatViewType.SEND_REWARD_GIFT : ChatViewType.RECV_REWARD_GIFT;
            case ACTIVITY_REWARD_INFO:
            case ACTIVITY_REWARD_GIFT:
                return send ? ChatViewType.SEND_ACTIVITY_REWARD_GIFT : ChatViewType.RECV_ACTIVITY_REWARD_GIFT;
            case GUARD_INFO:
                return send ? ChatViewType.SEND_GUARD_INFO : ChatViewType.RECV_GUARD_INFO;
            case INVITE_CHECKING:
                return send ? ChatViewType.SEND_INVITE_CHECKING : ChatViewType.RECV_INVITE_CHECKING;
            case ACTIVITY_WEALTH_INVITE_FRIEND:
            case ACTIVITY_WEALTH_INVITE_ME:
            case ACTIVITY_WEALTH_COIN:
            case ACTIVITY_WEALTH_JOINED:
            case ACTIVITY_WEALTH_REMIND:
                return send ? ChatViewType.SEND_ACTIVITY_WEALTH_INFO : ChatViewType.RECV_ACTIVITY_WEALTH_INFO;
            // Every ChatType not listed above, including any new constant, lands here.
            default:
                return ChatViewType.UNKNOWN;
        }
    }
}

/*
 * Sends wealth-activity chat messages to one-to-one conversations. Each send path posts a plain
 * at-text message and then a wealth message with the same text to a uid, clears that
 * conversation's unread count through NewMessageService, and fires SET_ZERO on ChattingEventBus so
 * chat views refresh. markGot works on the receiving side: it flags a stored wealth message as
 * collected, saves it and asks for a redraw of just that message. Only the invite methods carry a
 * union id; the others pass 0L.
 */
package com.game.msg;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.activity.WealthInfo;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;
import com.lanvalix.model.vo.newmsg.TalkType;

import java.util.List;

public class WealthMsgSender {

    public static WealthInfo wealthInfo;

    /**
     * Null entities and messages whose extension data is not a MsgWealthInfo are left untouched.
     * The stored copy is updated before the part update so the redraw, keyed by convId and msgId,
     * reads the new flag.
     */
    public static void markGot(MsgEntity entity) {
        if (!ObjectUtils.isNotNull(entity)) {
            return;
        }
        if (entity.extensionData instanceof MsgWealthInfo) {
            MsgWealthInfo info = (MsgWealthInfo) entity.extensionData;
            info.hasGotIt = true;

            NewMessageService.getInstance().updateChatMessage(entity);
            ChattingEventBus.sendPartUpdate(entity.convId, entity.msgId);
        }
    }

    /**
     * Both messages go to toUid's conversation; the union id travels only inside the wealth
     * message.
     */
    public static void inviteFriend(long toUid, long unionId) {
        String msg = ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_invite);
        ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, toUid, msg, msg, null, false);
        ChatMessageSender.getInstance().sendWealthMsg(
                TalkType.C2CTalk, ChatType.ACTIVITY_WEALTH_INVITE_FRIEND, toUid, ConvType.SINGLE, unionId, msg);
        // The unread count is cleared after both messages are sent; SET_ZERO then tells listeners
        // to refresh.
        NewMessageService.getInstance().updateConvToZero(toUid);

        ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
    }

    /**
     * Same sequence as inviteFriend, differing only in the text resource and the chat type.
     */
    public static void inviteMe(long toUid, long unionId) {
        String msg = ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_invite_me);
        ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, toUid, msg, msg, null, false);
        ChatMessageSender.getInstance().sendWealthMsg(
                TalkType.C2CTalk, ChatType.ACTIVITY_WEALTH_INVITE_ME, toUid, ConvType.SINGLE, unionId, msg);
        NewMessageService.getInstance().updateConvToZero(toUid);

        ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
    }

    /**
     * Returns at once on zero coins or an empty list, and skips the current user's own uid.
     * Example: uids [me, 5, 7] sends two pairs of messages to 5 and 7 and fires SET_ZERO once;
     * [me] alone sends nothing and fires no event.
     */
    public static void sendCoinMsgs(long coins, List<Long> friendUids) {
        if (ObjectUtils.isZeroLong(coins) || ObjectUtils.isEmptyCollection(friendUids)) {
            return;
        }

        String msg = ResUtils.getFormattedString(R.string.string_game_wealth_msg_coin, String.valueOf(coins));

        boolean hasSend = false;
        for (Long uid : friendUids) {
            if (MeService.isMe(uid)) {
                continue;
            }
            hasSend = true;

            ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, uid, msg, msg, null, false);
            ChatMessageSender.getInstance().sendWealthMsg(
                    TalkType.C2CTalk, ChatType.ACTIVITY_WEALTH_COIN, uid, ConvType.SINGLE, 0L, msg);
            NewMessageService.getInstance().updateConvToZero(uid);
        }
        if (hasSend) {
            ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
        }
    }

    /**
     * Sends to the given uid, not to a list; a zero uid or blank names ends the call before
     * anything is sent.
     */
    public static void sendJoinedMsg(long myUid, String winnersJoinedNames) {
        if (ObjectUtils.isZeroLong(myUid) || !ObjectUtils.isNotBlank(winnersJoinedNames)) {
            return;
        }

        String msg = ResUtils.getFormattedString(R.string.string_game_wealth_msg_joined, winnersJoinedNames);
        ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, myUid, msg, msg, null, false);
        ChatMessageSender.getInstance().sendWealthMsg(
                TalkType.C2CTalk, ChatType.ACTIVITY_WEALTH_JOINED, myUid, ConvType.SINGLE, 0L, msg);
        NewMessageService.getInstance().updateConvToZero(myUid);

        ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
    }

    /**
     * Unlike sendCoinMsgs, SET_ZERO fires after the loop even when every uid is the current user
     * and nothing was sent.
     */
    public static void sendRemindMsg(String remindMsg, List<Long> remindUids) {
        if (ObjectUtils.isEmptyCollection(remindUids) || !ObjectUtils.isNotBlank(remindMsg)) {
            return;
        }

        for (Long uid : remindUids) {
            if (MeService.isMe(uid)) {
                continue;
            }

            ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, uid, remindMsg, remindMsg, null, false);
            ChatMessageSender.getInstance().sendWealthMsg(
                    TalkType.C2CTalk, ChatType.ACTIVITY_WEALTH_REMIND, uid, ConvType.SINGLE, 0L, remindMsg);
            NewMessageService.getInstance().updateConvToZero(uid);
        }
        ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
    }
}

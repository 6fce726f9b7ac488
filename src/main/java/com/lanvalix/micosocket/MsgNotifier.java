/*
 * Decides how a received chat message is shown to the user. The conversation type comes from the
 * stored conversation when there is one, or else from a guess based on the message. Only single
 * and link-page conversations can notify: nothing is shown while the main screen or a game is in
 * the foreground, a vibration is used when that conversation is already open, and otherwise a
 * NotifyPayload is built from the cached sender profile, message summary and unread count. Every
 * non-null message then raises a RECEIVE event on the chatting event bus.
 */
package com.lanvalix.micosocket;

import android.content.Context;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.notify.NotifyPayload;
import app.notify.VibrationHelper;
import app.util.ObjectUtils;
import com.game.msg.MsgExtensionBuilder;
import com.game.sys.notify.ChatNotifier;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.ui.user.cache.UserInfoCache;
import lorneno.countdown.LorneNoInviteHelper;

public class MsgNotifier {
    /**
     * MsgRecvHandler.shouldSkip returns true for every message, so this yields SINGLE and not
     * STRANGER_SINGLE.
     */
    public static ConvType resolveConvType(MsgEntity msgEntity) {
        ConvType type = ConvType.STRANGER_SINGLE;
        if (!MsgRecvHandler.shouldSkip(msgEntity)) {
            type = ConvType.SINGLE;
        }
        return type;
    }

    private static NotifyPayload buildNotifyPayload(MsgEntity message) {
        long fromCid = message.convId;
        // Avatar and name stay null when no profile is available, and the unread count is 0 when
        // the conversation is not stored yet.
        UserProfileVO profile = UserInfoCache.getUserInfoFetchIfMissing(message.fromId);
        String avatarPic = null;
        CharSequence msgBody = null;
        String fromName = null;
        if (!ObjectUtils.isNull(profile)) {
            avatarPic = profile.getAvatar();
            fromName = profile.getDisplayName();
        }
        msgBody = MsgExtensionBuilder.buildSummary(message);
        NotifyPayload payload = new NotifyPayload();
        ConvVO conv = NewMessageService.getInstance().getConversation(fromCid);
        int unReadCount = ObjectUtils.isNull(conv) ? 0 : conv.getUnreadCount();
        ConvType convType = resolveConvType(conv, message);
        // Only single, stranger-single and link-page conversations fill in the payload; any other
        // type gets an empty one.
        if (ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType
                || ConvType.LINK_PAGE == convType) {
            payload.setConversation(avatarPic, fromCid, fromName, unReadCount, msgBody, convType);
        }
        return payload;
    }

    public static void notifyMessage(MsgEntity message) {
        if (ObjectUtils.isNull(message)) {
            return;
        }
        Context context = AppInfoUtils.getAppContext();
        long uid = message.convId;
        ConvVO conv = NewMessageService.getInstance().getConversation(uid);
        ConvType convType = resolveConvType(conv, message);
        if (ConvType.SINGLE == convType || ConvType.LINK_PAGE == convType) {
            if (PushNotifyHandler.isMainVisible() || PushNotifyHandler.isGamingInForeground()) {
                AppLogger.d("sendNotify 不显示:" + message);
                // In the foreground no notification is shown, and the message is handed to the
                // invite helper instead.
                LorneNoInviteHelper.notifyInviteReceived(message);
            } else if (NewMessageService.getInstance().isThisConv(uid)) {
                // The user is already viewing this conversation, so a vibration of 25L replaces
                // the notification.
                VibrationHelper.vibrate(context, 25L);
            } else {
                // Failures while building or showing the notification are logged, so the RECEIVE
                // event below is still sent.
                try {
                    NotifyPayload payload = buildNotifyPayload(message);
                    ChatNotifier.showChatNotification(context, convType, uid, payload);
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }
        }
        ChattingEventBus.sendEvent(ChattingEventType.RECEIVE, String.valueOf(message.convId));
    }

    /**
     * The stored conversation's type wins; the message-based fallback is used only when no
     * conversation exists.
     */
    public static ConvType resolveConvType(ConvVO conv, MsgEntity message) {
        if (ObjectUtils.isNull(conv)) {
            return resolveConvType(message);
        }
        return conv.getConvType();
    }

}

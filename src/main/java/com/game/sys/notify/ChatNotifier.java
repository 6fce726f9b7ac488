/*
 * Posts chat notifications. One opens the conversation with the sender through a MainLinkType
 * intent and goes through BaseNotifier.showNotify. The other reports a failed send, opens
 * MDMainActivity when tapped, and offers ignore and resend actions handled by
 * ReSendFailMsgService.
 */
package com.game.sys.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import base.common.app.AppInfoUtils;

import app.notify.NotificationHelper;
import app.notify.NotifyPayload;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.md.main.utils.MainLinkType;
import com.lanvalix.micosocket.ReSendFailMsgService;
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.vo.message.ConvType;

import java.util.ArrayList;
import java.util.List;

public class ChatNotifier extends BaseNotifier {
    public static void showChatNotification(Context context, ConvType convType, long fromUid, NotifyPayload notifyPayload ) {
        // The sender uid becomes the link argument; a blank image URL in the payload gives a plain
        // notification.
        Intent notifyIntent= MainLinkType.getNotifyIntent(context,MainLinkType.MSG_CONV_CHAT,String.valueOf(fromUid));
        showNotify(notifyPayload.getImageUrl(),notifyPayload,notifyIntent);
    }

    public static void showSendFailNotification()
    {
        Context cxt = AppInfoUtils.getAppContext();
        Intent intent = new Intent(cxt, MDMainActivity.class);
        // The request code comes from NotifyCountCache. FLAG_IMMUTABLE is required by newer
        // Android versions for PendingIntents.
        PendingIntent pi = PendingIntent.getActivity(cxt, NotifyCountCache.getRequestCount(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent ignoreIntent = new Intent(cxt, ReSendFailMsgService.class);
        ignoreIntent.setAction("ACTION_IGNORE");
        // Both service intents use request code 0 but have different actions, so Android keeps
        // them as two separate PendingIntents instead of merging them.
        PendingIntent ignorePi = PendingIntent.getService(cxt, 0, ignoreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent resendIntent = new Intent(cxt, ReSendFailMsgService.class);
        resendIntent.setAction("ACTION_RESEND");
        PendingIntent resendPi = PendingIntent.getService(cxt, 0, resendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        List<NotificationCompat.Action> actions = new ArrayList<>();
        NotificationCompat.Action ignore = new NotificationCompat.Action.Builder(0, ResUtils.getStringOrEmpty(R.string.string_ignore), ignorePi).build();
        actions.add(ignore);

        NotificationCompat.Action resend = new NotificationCompat.Action.Builder(0, ResUtils.getStringOrEmpty(R.string.string_resend), resendPi).build();
        actions.add(resend);

        String title = ResUtils.getStringOrEmpty(com.game.friends.android.R.string.app_name);
        String msg = ResUtils.getStringOrEmpty(R.string.chatting_msg_send_fail_notify);
        Notification notification = NotificationHelper.buildNotification(cxt, title, msg, null, msg, pi, null, actions);

        NotificationManager notificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag and id mean a new failure notice replaces the shown one instead of
        // stacking, and NotificationCanceller.cancelNotification(60000) removes it.
        notificationManager.notify("defaultTag", 60000, notification);
    }
}

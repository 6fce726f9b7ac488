/*
 * Handles the send-failed notification's buttons on the IntentService worker thread. It takes
 * every pending message id out of ChatMessageSender and empties that list. For a resend, it then
 * rebuilds each stored message as protobuf and sends it again through a GenericSendTarget.
 */
package com.lanvalix.micosocket;

import android.app.IntentService;
import android.content.Intent;

import app.util.ObjectUtils;

import com.game.sys.notify.NotificationCanceller;
import com.lanvalix.micosocket.target.GenericSendTarget;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.ArrayList;

/**
 * The two buttons of the send-failed notification: ACTION_IGNORE drops the failed messages from the
 * pending list, ACTION_RESEND sends each of them again. Both close the notification.
 */
public class ReSendFailMsgService extends IntentService {

    public ReSendFailMsgService() {
        super("ReSendFailMsgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The notification is cancelled before the null check, so even a null intent closes it.
        NotificationCanceller.cancelNotification(60000);
        if (ObjectUtils.isNull(intent)) {
            return;
        }
        ArrayList<String> pendingIds = ChatMessageSender.getInstance().getPendingIds();
        ArrayList<String> msgIds;
        // The copy and the clear happen together while the sender's monitor is held, so both
        // actions empty the list; a message that fails again is added back by
        // SendTarget.onSendResult.
        synchronized (ChatMessageSender.getInstance()) {
            msgIds = new ArrayList<>(pendingIds);
            pendingIds.clear();
        }
        // Any action other than ACTION_RESEND only drops the ids.
        if ("ACTION_RESEND".equals(intent.getAction())) {
            for (String msgId : msgIds) {
                // An id whose message is no longer stored, or whose protobuf comes back null, is
                // skipped without any status change.
                MsgEntity entity = NewMessageService.getInstance().getMsgEntity(msgId);
                if (ObjectUtils.isNotNull(entity)) {
                    com.google.protobuf.MessageLite msg = JavaBean2Pb.toMsgPb(entity, "");
                    if (msg != null) {
                        new GenericSendTarget(entity).send(msg.toByteArray());
                    }
                }
            }
        }
    }
}

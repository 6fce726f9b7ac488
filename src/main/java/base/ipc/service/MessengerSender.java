/*
 * Builds Message objects and sends them through a target Messenger, reporting success as a boolean
 * and never throwing. Business messages carry a what code and an optional Bundle. The init message
 * uses what 1 and carries the caller's reply Messenger so the other side can answer. The
 * isLogError flag controls both the pre-send log line and the logging of send errors.
 */
package base.ipc.service;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import app.util.ObjectUtils;

public class MessengerSender {
    /**
     * When bundle is null the message goes out with no data set, so the receiver's getData()
     * yields an empty Bundle rather than null.
     */
    public static boolean sendBizMessage(Messenger send, int what, Bundle bundle, boolean isLogError) {
        if (isLogError) {
            MessengerLog.log("sendBizMessage:" + what + ",bundle:" + bundle);
        }
        Message message = Message.obtain();
        message.what = what;
        if (ObjectUtils.isNotNull(bundle)) {
            message.setData(bundle);
        }
        return sendMessage(send, message, isLogError);
    }

    public static void sendInitMessage(Messenger send, Messenger replyTo) {
        MessengerLog.log("sendInitMessage:" + send + ",bundle:" + replyTo);
        sendMessage(send, buildInitMessage(replyTo), true);
    }

    private static Message buildInitMessage(Messenger replyTo) {
        Message message = Message.obtain();
        // 1: init message, the service keeps replyTo for its answers
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("msg", "this is message from client.");
        message.setData(bundle);
        message.replyTo = replyTo;
        return message;
    }

    /**
     * A null target returns false without sending; any Throwable from send, such as a
     * RemoteException when the remote process is gone, is caught, printed and also turned into
     * false.
     */
    private static boolean sendMessage(Messenger send, Message message, boolean isLogError) {
        if (ObjectUtils.isNotNull(send)) {
            try {
                send.send(message);
                return true;
            } catch (Throwable e) {
                if (isLogError) {
                    MessengerLog.logError(e);
                }
                e.printStackTrace();
            }
        }
        return false;
    }
}

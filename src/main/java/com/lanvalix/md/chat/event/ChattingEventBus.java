/*
 * Carries chat events as in-app broadcasts. sendEvent packs a ChattingEventType name, an info
 * string and a message-id string into an Intent with a fixed action, and sends it to the app's own
 * package. register attaches a ChattingEventReceiver for that action, and dispatchEvent turns each
 * received Intent back into a ChattingEvent posted to a ChattingEventHandler. Senders and
 * receivers share only the action and extra-key constants, so both sides must go through this
 * class. A receiver returned by register should be passed to unregister when its owner goes away.
 */
package com.lanvalix.md.chat.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.os.Build;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

public class ChattingEventBus {
    private static final String EXSTRA_TYPE = "CHAT_EVENT_TYPE";
    private static final String EXSTRA_INFO = "CHAT_EVENT_INFO";
    private static final String EXSTRA_MSGID = "CHAT_MSGID";
    private static final String ACTION_CHAT_EVENT = "CHAT_EVENT_BID";

    /**
     * On Android 13 and later the receiver is registered as not exported, so only broadcasts from
     * this app reach it; older versions use the plain two-argument call.
     */
    public static ChattingEventReceiver register(Context context, ChattingEventHandler handler) {
        IntentFilter filter = new IntentFilter();
        ChattingEventReceiver receiver = new ChattingEventReceiver(handler);
        filter.addAction(ACTION_CHAT_EVENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void unregister(Context context, ChattingEventReceiver receiver) {
        if (!ObjectUtils.isNull(receiver)) {
            context.unregisterReceiver(receiver);
        }
    }

    public static void dispatchEvent(Intent intent, ChattingEventHandler handler) {
        if (ACTION_CHAT_EVENT.equals(intent.getAction())) {
            String strType = intent.getStringExtra(EXSTRA_TYPE);
            // A missing or blank type and the CONV_INIT type are dropped here and never reach the
            // handler.
            if (ObjectUtils.isBlank(strType) || "CONV_INIT".equals(strType)) {
                return;
            }
            try {
                // valueOf throws for a name with no matching constant; the catch logs it and the
                // event is dropped.
                ChattingEventType eventType = ChattingEventType.valueOf(strType);
                String info = intent.getStringExtra(EXSTRA_INFO);
                String msgId = intent.getStringExtra(EXSTRA_MSGID);
                // Posting through the handler moves delivery onto the handler's looper thread
                // instead of calling the listener inside onReceive.
                handler.obtainMessage(0, new ChattingEvent(eventType, info, msgId)).sendToTarget();
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }

    /**
     * 对话事件
     *
     * @param eventType 事件类型
     */
    public static void sendEvent(ChattingEventType eventType) {
        sendEvent(eventType, " ");
    }

    public static void sendEvent(ChattingEventType eventType, String content) {
        sendEvent(eventType, content, "");
    }

    public static void sendPartUpdate(long convId, long total) {
        sendPartUpdate(convId, String.valueOf(total));
    }

    /**
     * The conversation id travels in the info slot and the content in the message-id slot; for
     * example sendPartUpdate(42, 7) sends info "42" and msgId "7".
     */
    public static void sendPartUpdate(long convId, String content) {
        sendEvent(ChattingEventType.UPDATE_PART, String.valueOf(convId), content);
    }

    /**
     * @param eventType 对话事件
     */
    public static void sendEvent(ChattingEventType eventType, String info, String msgId) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CHAT_EVENT);
        intent.putExtra(EXSTRA_TYPE, eventType.name());
        intent.putExtra(EXSTRA_INFO, info);
        intent.putExtra(EXSTRA_MSGID, msgId);
        Context appContext = AppInfoUtils.getAppContext();
        // Restricting the Intent to this package keeps the broadcast inside the app.
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

}

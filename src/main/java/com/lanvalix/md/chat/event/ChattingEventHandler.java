/*
 * Delivers each ChattingEvent carried in a message's obj to a listener that is held weakly, so
 * queued events do not keep the listener alive. Once the listener is collected, events are
 * dropped, and any exception the listener throws is logged.
 */
package com.lanvalix.md.chat.event;

import android.os.Handler;
import android.os.Message;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.lang.ref.WeakReference;

public class ChattingEventHandler extends Handler {

    public WeakReference<ChattingEventListener> listenerRef;

    public ChattingEventHandler(ChattingEventListener listener) {
        super();
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            ChattingEventListener listener = listenerRef.get();
            if (ObjectUtils.isNotNull(listener)) {
                listener.onChattingEvent((ChattingEvent) msg.obj);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        super.handleMessage(msg);
    }
}

/*
 * Broadcast receiver that forwards every Intent it gets to ChattingEventBus.dispatchEvent,
 * together with the handler given at construction.
 */
package com.lanvalix.md.chat.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChattingEventReceiver extends BroadcastReceiver {

    private ChattingEventHandler handler;

    public ChattingEventReceiver(ChattingEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChattingEventBus.dispatchEvent(intent, handler);
    }
}

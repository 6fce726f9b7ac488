package com.game.model.event;

import com.lanvalix.eventbus.EventBusHelper;

/**
 * Each call hands a new, field-less instance to EventBusHelper.register.
 */
public class SyncEvent {
    public static void post(){
        EventBusHelper.register(new SyncEvent());
    }
}

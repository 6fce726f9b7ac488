package com.game.model.event;

import com.lanvalix.eventbus.EventBusHelper;

/**
 * Each call hands a new, field-less instance to EventBusHelper.post.
 */
public class SyncEvent {
    public static void post(){
        EventBusHelper.post(new SyncEvent());
    }
}

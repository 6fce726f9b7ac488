/*
 * Wraps an item id and a count in a new event object and hands it to EventBusHelper.post, so
 * callers never construct one themselves.
 */
package com.game.model.event;

import com.lanvalix.eventbus.EventBusHelper;

public class ItemEvent {
    public long itemId;
    public int count;

    private ItemEvent(long itemId, int count) {
        this.itemId = itemId;
        this.count = count;
    }

    public static void post(long itemId, int count){
        EventBusHelper.post(new ItemEvent(itemId,count));
    }
}

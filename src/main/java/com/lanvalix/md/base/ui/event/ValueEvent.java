/*
 * Event carrying an id and an integer type. It can only be created through post, which builds it
 * and sends it on the event bus at once.
 */
package com.lanvalix.md.base.ui.event;

import com.lanvalix.eventbus.EventBusHelper;

public class ValueEvent {
    private long eventId;
    private int eventType;

    private ValueEvent(long eventId, int eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
    }

    public long getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public static void post(long eventId, int eventType) {
        EventBusHelper.post(new ValueEvent(eventId, eventType));
    }
}

package com.lanvalix.event.model;

import com.lanvalix.eventbus.EventBusHelper;

public class UidTextEvent {

    public long uid;

    public String text;

    public UidTextEvent(long uid, String text) {
        this.uid = uid;
        this.text = text;
    }

    /**
     * Wraps the uid and text in a new event and hands it to EventBusHelper.post.
     */
    public static void post(long uid, String text) {
        EventBusHelper.post(new UidTextEvent(uid, text));
    }
}

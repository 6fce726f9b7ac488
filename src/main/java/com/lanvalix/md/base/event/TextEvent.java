/*
 * Event-bus payload that carries a single string, sent through the static post helper.
 */
package com.lanvalix.md.base.event;

import com.lanvalix.eventbus.EventBusHelper;

public class TextEvent {
    public String text;

    public TextEvent(String text){
        this.text = text;
    }

    public static void post(String text) {
        EventBusHelper.post(new TextEvent(text));
    }
}

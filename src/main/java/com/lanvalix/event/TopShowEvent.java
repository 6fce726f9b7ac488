/*
 * Event object pairing a TopShowEventType with a string payload; the static post builds one and
 * sends it through EventBusHelper, and receivers read the public fields directly.
 */
package com.lanvalix.event;

import com.lanvalix.eventbus.EventBusHelper;

public class TopShowEvent {

    public String data;

    public TopShowEventType type;

    public TopShowEvent(TopShowEventType type, String data) {
        this.data = data;
        this.type = type;
    }

    /**
     * Builds the event and hands it straight to EventBusHelper.post.
     */
    public static void post(TopShowEventType type, String data) {
        EventBusHelper.post(new TopShowEvent(type, data));
    }

    @Override
    public String toString() {
        // Only the type is printed; data is left out of the text.
        return "TopShowEvent{" +
                ", topShowEventType=" + type +
                '}';
    }
}

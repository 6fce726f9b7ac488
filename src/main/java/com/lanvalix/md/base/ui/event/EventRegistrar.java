/*
 * Posts an empty marker instance on the event bus. The constructor is private, so only register
 * creates one.
 */
package com.lanvalix.md.base.ui.event;

import com.lanvalix.eventbus.EventBusHelper;

public class EventRegistrar {
    private EventRegistrar() {
    }

    public static void register() {
        EventBusHelper.post(new EventRegistrar());
    }
}

/*
 * Event-bus payload that pairs an int code with an enabled flag; post takes the code first, then
 * the flag.
 */
package com.lanvalix.md.base.event;

import com.lanvalix.eventbus.EventBusHelper;

public class StatusChangeEvent {
    public boolean enabled;
    public int code;

    public StatusChangeEvent(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    public static void post(int code, boolean enabled) {
        EventBusHelper.post(new StatusChangeEvent(code, enabled));
    }
}

/*
 * Event with no fields; its post call puts a new instance on the event bus.
 */
package com.lanvalix.md.base.event;

import com.lanvalix.eventbus.EventBusHelper;

public class RefreshEvent {
    public RefreshEvent() {

    }

    public static void post(){
        EventBusHelper.post(new RefreshEvent());
    }
}

/*
 * Event holding a PropTicketCountHandler.Result and a flag for whether it came from H5.
 * postGameEvent wraps both in a new instance and posts it through EventBusHelper, so subscribers
 * receive it from the event bus.
 */
package com.game.model;

import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.net.handler.PropTicketCountHandler;

import java.io.Serializable;

public class PropGameFromActivityEvent implements Serializable {
    public PropTicketCountHandler.Result result;
    public boolean isFromH5;

    public PropGameFromActivityEvent(PropTicketCountHandler.Result result, boolean isFromH5) {
        this.result = result;
        this.isFromH5 = isFromH5;
    }

    public static void postGameEvent(PropTicketCountHandler.Result result, boolean isFromH5) {
        EventBusHelper.post(new PropGameFromActivityEvent(result,isFromH5));
    }
}

package com.game.ui.util.event;

import com.lanvalix.eventbus.EventBusHelper;

/**
 * Posted when a top-up ends without the coins needed: cancel is true when the user gave up.
 */
public class RechargeNotEnoughEvent {
    public boolean cancel;

    public RechargeNotEnoughEvent(boolean cancel) {
        this.cancel = cancel;
    }

    public static void postRechargeNotEnoughEvent(boolean cancel) {
        EventBusHelper.post(new RechargeNotEnoughEvent(cancel));
    }
}

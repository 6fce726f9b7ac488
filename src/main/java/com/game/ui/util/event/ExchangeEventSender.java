/*
 * Wraps an exchange result in an ExchangeSuccessEvent and posts it through EventBusHelper, so
 * callers need not build the event.
 */
package com.game.ui.util.event;

import com.game.model.activity.InviteRewardGoods;
import com.lanvalix.eventbus.EventBusHelper;

import java.util.ArrayList;

public class ExchangeEventSender {

    /**
     * The arguments go into the event unchanged and in the same order.
     */
    public static void reportExchange(long wheelCount, ArrayList<InviteRewardGoods> rewardGoods, boolean prizePending) {
        EventBusHelper.post(new ExchangeSuccessEvent(wheelCount, rewardGoods, prizePending));
    }
}

/*
 * Plain event carrying an exchange result: a wheel count, the reward goods and a prize-pending
 * flag, all set by the constructor.
 */
package com.game.ui.util.event;

import com.game.model.activity.InviteRewardGoods;

import java.util.ArrayList;

public class ExchangeSuccessEvent {
    public long wheelCount;
    public ArrayList<InviteRewardGoods> rewardGoods;
    public boolean prizePending;

    /**
     * The list is stored by reference, so later changes to it by the caller show in the event.
     */
    public ExchangeSuccessEvent(long wheelCount, ArrayList<InviteRewardGoods> rewardGoods, boolean prizePending) {
        this.wheelCount = wheelCount;
        this.rewardGoods = rewardGoods;
        this.prizePending = prizePending;
    }
}

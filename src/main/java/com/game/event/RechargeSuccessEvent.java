/*
 * Carries recharge results on the event bus. Each of the three static post methods builds a fresh
 * event, fills only its own fields and posts it, so subscribers must tell from the fields which
 * form they received.
 */
package com.game.event;

import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.model.vo.pay.PaySource;

/**
 * Posted after a recharge from the pay dialog. Only the fields of the post form used are set.
 */
public class RechargeSuccessEvent {
    /**
     * Fields the chosen post form does not set keep Java defaults; for example, the (PaySource,
     * Object) form leaves toVipLevel at 0, needFetchVip false and topShowCardCount 0.
     */
    public int toVipLevel;
    public boolean needFetchVip;
    public int topShowCardCount;
    public PaySource paySource;
    public Object extendInfo;

    public static void postRechargeSuccessEvent(int toVipLevel) {
        RechargeSuccessEvent event = new RechargeSuccessEvent();
        event.toVipLevel = toVipLevel;
        EventBusHelper.post(event);
    }

    public static void postRechargeSuccessEvent(int toVipLevel, boolean needFetchVip, int topShowCardCount) {
        RechargeSuccessEvent event = new RechargeSuccessEvent();
        event.toVipLevel = toVipLevel;
        event.needFetchVip = needFetchVip;
        event.topShowCardCount = topShowCardCount;
        EventBusHelper.post(event);
    }

    public static void postRechargeSuccessEvent(PaySource paySource, Object extendInfo) {
        RechargeSuccessEvent event = new RechargeSuccessEvent();
        event.paySource = paySource;
        event.extendInfo = extendInfo;
        EventBusHelper.post(event);
    }
}

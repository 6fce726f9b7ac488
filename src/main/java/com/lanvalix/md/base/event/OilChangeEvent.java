/*
 * Event-bus payload for a change of an oil amount at a position, with its type; post builds the
 * event and sends it through EventBusHelper in one call.
 */
package com.lanvalix.md.base.event;

import com.game.model.goods.OilTypeEnum;
import com.lanvalix.eventbus.EventBusHelper;

public class OilChangeEvent {
    public int amount;
    public int position;
    public OilTypeEnum oilType;

    public OilChangeEvent(int amount, int position, OilTypeEnum oilType) {
        this.amount = amount;
        this.position = position;
        this.oilType = oilType;
    }

    public static void post(int amount, int position, OilTypeEnum oilType) {
        EventBusHelper.post(new OilChangeEvent(amount, position, oilType));
    }
}

package com.game.model.prop;

import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class PropRechargeSuccessEvent implements Serializable {
    /**
     * Each call hands a new, field-less instance to EventBusHelper.post.
     */
    public static void postPropRechargeSuccessEvent(){
        EventBusHelper.post(new PropRechargeSuccessEvent());
    }
}

/*
 * Bus event tagged with a GameEventType that carries an optional payload and pay source. The two
 * shorter postWeaponEvent overloads forward to the three-argument one and fill the missing
 * arguments with null. Subscribers tell events apart with isMatchEvent.
 */
package com.game.ui.util.event;

import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.model.vo.pay.PaySource;

public class WeaponEvent {
    public GameEventType gameEventType;
    public Object extendInfo;
    public PaySource paySource;

    public WeaponEvent(GameEventType gameEventType, Object extendInfo, PaySource paySource) {
        this.gameEventType = gameEventType;
        this.extendInfo = extendInfo;
        this.paySource = paySource;
    }

    /**
     * A reference comparison, which is enough for enum constants; a null argument matches only a
     * null type.
     */
    public boolean isMatchEvent(GameEventType matchGameEvent) {
        return matchGameEvent == this.gameEventType;
    }

    public static void postWeaponEvent(GameEventType gameEventType) {
        postWeaponEvent(gameEventType, null, null);
    }

    public static void postWeaponEvent(GameEventType gameEventType, Object extendInfo) {
        postWeaponEvent(gameEventType, extendInfo, null);
    }

    public static void postWeaponEvent(GameEventType gameEventType, Object extendInfo, PaySource paySource) {
        EventBusHelper.post(new WeaponEvent(gameEventType, extendInfo, paySource));
    }
}

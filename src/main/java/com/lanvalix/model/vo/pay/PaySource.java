/*
 * Lists the places a payment can start from. Each constant carries a statName string.
 */
package com.lanvalix.model.vo.pay;

import java.io.Serializable;

public enum PaySource implements Serializable {
    Coin("Coin"),
    TopShowCard("TopShowCard"),
    VIP("VIP"),
    Lantern("Lantern"),
    Flower("Flower"),
    KickPeople("KickPeople"),
    Weapon("Weapon"),
    BlackStreet("BlackStreet"),
    BlackStreetSubscribe("BlackStreetSubscribe"),
    Guard("Guard"),
    WebActivity("WebActivity"),
    CandyAddHpProp("CandyAddHpProp"),
    CandyEliminateColProp("CandyEliminateColProp"),
    CandyEliminateCubeProp("CandyEliminateCubeProp"),
    PropTicket("PropTicket"),
    RamadanGoods("RamadanGoods"),
    PresentCoin("PresentCoin"),
    ;

    /**
     * For every constant here, the stat name is the same as the constant's own name.
     */
    public final String statName;

    PaySource(String stat) {
        statName = stat;
    }
}

/*
 * Plain serializable holder in which no value is derived.
 */
package com.lanvalix.data.model;

import java.io.Serializable;

/**
 * A profile's VIP: the quarter VIP (if any) and the price of reaching VIP 4.
 */
public class UserVip implements Serializable {
    private QuarterVip quarterVip;
    private float vip4Price;
    private String currency;

    public QuarterVip getQuarterVip() {
        return quarterVip;
    }

    public void setQuarterVip(QuarterVip quarterVip) {
        this.quarterVip = quarterVip;
    }

    public float getVip4Price() {
        return vip4Price;
    }

    /**
     * Narrows the double to float, so 19.99 is kept as the nearest float, about 19.9899998, which
     * getVip4Price returns.
     */
    public void setVip4Price(double vip4Price) {
        this.vip4Price = (float) vip4Price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}

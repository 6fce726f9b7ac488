/*
 * Serializable entry in a list of exchange records, with display strings and times.
 */
package com.game.model.activity;

import app.util.ObjectUtils;

import java.io.Serializable;

public class InviteExchangeRecord implements Serializable {

    public String name;
    public String avatar;
    public String count;
    public String prizeIcon;
    public long exchangeTime;
    public long correctingTime;

    /**
     * Needs a non-blank avatar and a positive exchangeTime; InviteHome drops records that fail
     * this.
     */
    public boolean check() {
        return ObjectUtils.isNotBlank(avatar) && exchangeTime > 0;
    }

    /**
     * correctingTime is not printed.
     */
    @Override
    public String toString() {
        return "InviteExchangeRecord{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", count='" + count + '\'' +
                ", prizeIcon='" + prizeIcon + '\'' +
                ", exchangeTime=" + exchangeTime +
                '}';
    }
}

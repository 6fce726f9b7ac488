/*
 * Serializable room notice whose private fields sit behind getters and setters. It holds the
 * protected user's uid, name and Gendar, the coins, whether a guard or a shield acted, and that
 * protection's picture.
 */
package com.game.model.goods;

import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

/**
 * A kick in the room that a guard or shield of uUid stopped; the kicker lost coins.
 */
public class ShieldProtectInRoomBean implements Serializable {
    private long uUid;
    private String displayName;
    private Gendar gendar;
    private int coins;
    /**
     * Null on a new instance until setGuardOrShield runs. A numeric code can be mapped through
     * GuardOrShield.valueOf, where any code other than 1 or 2 becomes UNKNOWN.
     */
    private GuardOrShield guardOrShield;
    private String shieldPic;

    public long getuUid() {
        return uUid;
    }

    public void setuUid(long uUid) {
        this.uUid = uUid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Gendar getGendar() {
        return gendar;
    }

    public void setGendar(Gendar gendar) {
        this.gendar = gendar;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public GuardOrShield getGuardOrShield() {
        return guardOrShield;
    }

    public void setGuardOrShield(GuardOrShield guardOrShield) {
        this.guardOrShield = guardOrShield;
    }

    public String getShieldPic() {
        return shieldPic;
    }

    public void setShieldPic(String shieldPic) {
        this.shieldPic = shieldPic;
    }
}

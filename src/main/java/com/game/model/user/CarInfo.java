/*
 * One car's goods id, level and oil count, plus carFid and lightFid.
 */
package com.game.model.user;

import java.io.Serializable;

public class CarInfo implements Serializable {
    public int goodsId;
    public int level;
    public int oil;
    public String carFid;
    public String lightFid;
}

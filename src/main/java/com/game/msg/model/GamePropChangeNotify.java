/*
 * Plain serializable record of a prop change, holding a code, the goods id, the change amount and
 * the resulting balance.
 */
package com.game.msg.model;

import java.io.Serializable;

public class GamePropChangeNotify implements Serializable {
    public int code;
    public int goodsId;
    public int change;
    public int balance;

    @Override
    public String toString() {
        return "GamePropChangeNotify{" +
                "code=" + code +
                ", goodsId=" + goodsId +
                ", change=" + change +
                ", balance=" + balance +
                '}';
    }
}

/*
 * Serializable holder for a virus sprinkle: a quantity and a strew id behind getters and setters,
 * with no header since it doesn't extend BaseGameRsp.
 */
package com.game.net.rspmodel;

import java.io.Serializable;

public class SprinkleVirusFromRoomRsp implements Serializable {
    /**
     * 撒病毒信息
     */
  private   int quantity; //撒病毒数量
  private  int strewId; //撒病毒的id

    public int getQuantity() {
        return quantity;
    }

    public int getStrewId() {
        return strewId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStrewId(int strewId) {
        this.strewId = strewId;
    }

    /**
     * Both fields stay 0 until their setters run.
     */
    @Override
    public String toString() {
        return "SprinkleVirusFromRoomRsp{" +
                "quantity=" + quantity +
                ", strewId=" + strewId +
                '}';
    }
}

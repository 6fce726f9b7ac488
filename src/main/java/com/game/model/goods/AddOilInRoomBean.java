/*
 * Serializable room notice whose private fields sit behind getters and setters: a car id, a code,
 * the oil a refill needs, a car number, and whether oil can still be added.
 */
package com.game.model.goods;

import java.io.Serializable;

/**
 * A room notice that someone's car needs oil. canAddOil turns false once I have added oil.
 */
public class AddOilInRoomBean implements Serializable {
    private long carId;
    private int code;
    private int refillNeedOil;
    private int carNum;
    /**
     * Starts false, the Java default, until setCanAddOil changes it.
     */
    private boolean canAddOil;

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRefillNeedOil() {
        return refillNeedOil;
    }

    public void setRefillNeedOil(int refillNeedOil) {
        this.refillNeedOil = refillNeedOil;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public boolean isCanAddOil() {
        return canAddOil;
    }

    public void setCanAddOil(boolean canAddOil) {
        this.canAddOil = canAddOil;
    }
}

package com.lanvalix.md.base.event;

import com.lanvalix.eventbus.EventBusHelper;

/**
 * A car's oil after a fill: the tank size, the level now and the oil left in the tank store.
 */
public class CarOilEvent {
    public long carId;
    public int totalCount;
    public int currentOil;
    public int oilCountInTank;

    public CarOilEvent(long carId, int totalCount, int currentOil, int oilCountInTank) {
        this.carId = carId;
        this.totalCount = totalCount;
        this.currentOil = currentOil;
        this.oilCountInTank = oilCountInTank;
    }

    public static void post(long carId, int totalCount, int currentOil, int oilCountInTank) {
        EventBusHelper.post(new CarOilEvent(carId, totalCount, currentOil, oilCountInTank));
    }
}

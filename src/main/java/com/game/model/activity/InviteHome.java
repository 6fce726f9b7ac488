/*
 * Serializable state of the invite activity home page, with its time window, wheel count, rate,
 * pending flags and exchange records. check requires all three times to be set. toExchangeRecords
 * builds the record list from a JSON array, keeping only entries that pass
 * InviteExchangeRecord.check.
 */
package com.game.model.activity;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteHome implements Serializable {

    public long startTime;
    public long endTime;
    public long sysTime;
    public long wheelCount;
    public double leadRate;
    public boolean prizeRending;
    public boolean wheelPending;
    public List<InviteExchangeRecord> exchangeRecords;

    /**
     * All three times must be positive; a zero from a missing field fails.
     */
    public boolean check() {
        return startTime > 0 && endTime > 0 && sysTime > 0;
    }

    /**
     * Replaces exchangeRecords only for a non-null JSON array; if an element throws, the error is
     * logged and the list keeps what was added so far.
     */
    public void toExchangeRecords(JsonObjectWrapper json, long requestTime) {
        try {
            if (ObjectUtils.isNotNull(json) && json.isArray()) {
                exchangeRecords = new ArrayList<>();
                int size = json.size();
                for (int i = 0; i < size; i++) {
                    JsonObjectWrapper _j = json.getJsonAt(i);
                    InviteExchangeRecord item = new InviteExchangeRecord();
                    item.name = _j.getString("name");
                    item.avatar = _j.getString("avatar");
                    item.count = _j.getString("count");
                    item.prizeIcon = _j.getString("prizeIcon");
                    item.exchangeTime = _j.getLong( "exchangeTime");
                    // Offset between requestTime and the device clock, computed per item:
                    // requestTime 5000 with the clock at 5200 gives -200.
                    item.correctingTime = requestTime - System.currentTimeMillis();
                    if (item.check()) {
                        exchangeRecords.add(item);
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }


    @Override
    public String toString() {
        return "InviteHome{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", sysTime=" + sysTime +
                ", wheelCount=" + wheelCount +
                ", leadRate=" + leadRate +
                ", prizeRending=" + prizeRending +
                ", wheelPending=" + wheelPending +
                ", exchangeRecords=" + exchangeRecords +
                '}';
    }
}

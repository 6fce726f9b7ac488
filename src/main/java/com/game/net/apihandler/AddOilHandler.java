/*
 * Parses the add-oil response and posts a Result on both paths. Success copies the car id and
 * three oil counts from the JSON "result" node, and failure posts zeros. The requested amount is
 * kept from the constructor, so both kinds of Result echo it.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Adding oil to a friend's car: the car and the oil counts after it.
 */
public class AddOilHandler extends RetrofitResponseHandler {
    private int addOilCount;

    public AddOilHandler(Object tag, int addOilCount) {
        super(tag);
        this.addOilCount = addOilCount;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        // Any exception while reading the fields is logged and turned into failure code 1000
        // below.
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            new Result(tag, true, 0, result.getLong("carId"), result.getInt("totalCount"), addOilCount,
                    result.getInt("remainderOil"), result.getInt("oilCountInTank")).post();
            // Returning here keeps the failure path from posting a second Result.
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, 0, 0, addOilCount, 0, 0).post();
    }

    /**
     * The fields are public and are set only in the constructor.
     */
    public static class Result extends BaseResult {
        public long carId;
        public int totalCount;
        public int addOilCount;
        public int remainderOil;
        public int oilCountInTank;

        public Result(Object tag, boolean flag, int errorCode, long carId, int totalCount, int addOilCount, int remainderOil, int oilCountInTank) {
            super(tag, flag, errorCode);
            this.carId = carId;
            this.totalCount = totalCount;
            this.addOilCount = addOilCount;
            this.remainderOil = remainderOil;
            this.oilCountInTank = oilCountInTank;
        }
    }
}

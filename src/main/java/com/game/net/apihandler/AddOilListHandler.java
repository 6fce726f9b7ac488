/*
 * Reads the add-oil options reply for one room from the "result" node: car id, oil amounts, oil
 * still needed to fill up, tips text, tip list and total oil. The roomId given at construction
 * goes into both the success and the failure Result, so a listener can tell which room a reply
 * belongs to. Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * The oil amounts that can be added to a car, with the tips shown beside them.
 */
public class AddOilListHandler extends RetrofitResponseHandler {
    private long roomId;
    private int keyCount;

    public AddOilListHandler(Object tag, long roomId) {
        super(tag);
        this.roomId = roomId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            // A null "result" makes this line throw, and the catch turns that into failure code
            // 1000 rather than a partly filled success.
            new Result(tag, true, 0, result.getLong("carId"), toStrings(result.getJsonNode("oilList")), result.getInt("rechargeFullNeedOil"),
                    result.getString("tips"), toStrings(result.getJsonNode("tipsList")), result.getInt("totalOil"), roomId).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // On failure the lists and tips are null and the counts are zero, so listeners must check
        // the flag before reading them.
        new Result(tag, false, errorCode, 0, null, 0, null, null, 0, roomId).post();
    }

    public AddOilListHandler(Object tag, long roomId, int keyCount) {
        this(tag, roomId);
        this.keyCount = keyCount;
    }

    /**
     * Copies a JSON string array into a new list in the same order, so two entries give a
     * two-element list; a null array gives an empty list.
     */
    private static List<String> toStrings(JsonObjectWrapper array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getStringAt(i));
        }
        return list;
    }

    public static class Result extends BaseResult {
        public long carId;
        public List<String> oilList;
        public int rechargeFullNeedOil;
        public String tipsStr;
        public List<String> tipsList;
        public int totalOil;
        public long roomId;

        public Result(Object tag, boolean flag, int errorCode, long carId, List<String> oilList, int rechargeFullNeedOil, String tipsStr, List<String> tipsList, int totalOil, long roomId) {
            super(tag, flag, errorCode);
            this.carId = carId;
            this.oilList = oilList;
            this.rechargeFullNeedOil = rechargeFullNeedOil;
            this.tipsStr = tipsStr;
            this.tipsList = tipsList;
            this.totalOil = totalOil;
            this.roomId = roomId;
        }
    }
}

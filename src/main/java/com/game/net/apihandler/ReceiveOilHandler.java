/*
 * Reads two counts from the reply's result node, the total under the key totoalCount and the
 * received amount under count, and posts them; onFailure posts zero for both, with the error code.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class ReceiveOilHandler extends RetrofitResponseHandler {
    public ReceiveOilHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.d("ReceiveOilHandler json: " + jsonObjectWrapper.toString());
        JsonObjectWrapper result = jsonObjectWrapper.getNode("result");
        // This key is read as spelled; its value becomes totalCount in the Result, and count
        // becomes receiveOil.
        int total = result.getInt("totoalCount");
        int count = result.getInt("count");
        new Result(tag, true, 0, total,count).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("ReceiveOilHandler error: " + errorCode);
        new Result(tag, false, errorCode, 0,0).post();
    }

    public static class Result extends BaseResult {
        public int totalCount;
        public int receiveOil;
        public Result(Object tag, boolean isSent,int errorCode,int totalCount, int receiveOil) {
            super(tag, isSent, errorCode);
            this.totalCount = totalCount;
            this.receiveOil = receiveOil;
        }
    }

}

/*
 * Passes the "result" node on as a raw JSON string in Result.prizeJson and leaves its parsing to
 * the listener. Errors are logged and become onFailure(1000), which sends a null prizeJson.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The flower activity prize the user has won.
 */
public class FlowerPrizeHandler extends RetrofitResponseHandler {

    public FlowerPrizeHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // If getJsonNode returns null, toString throws here and the catch reports failure 1000
            // rather than an empty prize.
            new Result(tag, true, 0, json.getJsonNode("result").toString()).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public String prizeJson;

        public Result(Object tag, boolean flag, int errorCode, String prizeJson) {
            super(tag, flag, errorCode);
            this.prizeJson = prizeJson;
        }
    }
}

/*
 * Posts the server's boolean "result" as the Result flag for a black-store subscription, together
 * with the goodsType passed in. Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * A black-street subscription confirmed with the purchase token.
 */
public class BlackStoreSubHandler extends RetrofitResponseHandler {
    private int goodsType;

    public BlackStoreSubHandler(Object tag, int goodsType, String currency, String price) {
        super(tag);
        this.goodsType = goodsType;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // A reply of false is posted as a failed Result with error code 0, which sets it apart
            // from parse failures, which carry 1000.
            new Result(tag, json.getBoolean("result"), 0, goodsType).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, goodsType).post();
    }

    public static class Result extends BaseResult {
        public int goodsType;

        public Result(Object tag, boolean flag, int errorCode, int goodsType) {
            super(tag, flag, errorCode);
            this.goodsType = goodsType;
        }
    }
}

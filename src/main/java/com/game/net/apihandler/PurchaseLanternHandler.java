/*
 * Handles a lantern purchase response. When "result" is present, it stores "coinBalance" with
 * MeExtendPref.setMicoCoin and posts both balances in a success Result. A missing "result" posts a
 * failed Result with error 0 and zero balances, and onFailure does the same with the server error
 * code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class PurchaseLanternHandler extends RetrofitResponseHandler {

    public PurchaseLanternHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("PurchaseLanternHandler json:" + json);
        JsonObjectWrapper result = json.getJsonObject("result");
        if (ObjectUtils.isNotNull(result)) {

            long coinBalance = result.getLong("coinBalance");
            // lanternBalance is read with getInt and widened to long to fit the Result field.
            long lanternBalance = result.getInt("lanternBalance");
            MeExtendPref.setMicoCoin(coinBalance);
            new Result(tag, true, 0, coinBalance, lanternBalance).post();
        } else {
            // This path uses error code 0 and logs nothing beyond the response line above.
            new Result(tag, false, 0, 0, 0).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("PurchaseLanternHandler errorCode:" + errorCode);
        new Result(tag, false, errorCode, 0, 0).post();
    }

    public static class Result extends BaseResult {
        // 金币余额
        public long coinBalance;
        // 剩余天灯数量
        public long lanternBalance;

        protected Result(Object tag, boolean success, int error, long coinBalance, long lanternBalance) {
            super(tag, success, error);
            this.coinBalance = coinBalance;
            this.lanternBalance = lanternBalance;
        }
    }
}

/*
 * Reads the coin balance, the lantern balance and the lantern's goods id and price from a balance
 * response and posts them in a Result. Success requires both result and its lantern object;
 * otherwise every number is zero.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class GetLanternBalanceHandler extends RetrofitResponseHandler {

    public GetLanternBalanceHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("GetLanternBalanceHandler json:" + json);
        JsonObjectWrapper result = json.getObject("result");
        if (ObjectUtils.isNotNull(result)) {
            // Balances are read before lantern is checked, but are discarded if lantern is absent.
            int coinBalance = result.getInt("coinBalance");
            int lanternCount = result.getInt("lanternBalance");
            JsonObjectWrapper lanternObj = result.getObject("lantern");
            if (ObjectUtils.isNotNull(lanternObj)) {
                int goodsId = lanternObj.getInt("goodsId");
                // The lantern's coinCount is used as its price.
                int lanternPrice = lanternObj.getInt("coinCount");
                new Result(tag, true, 0, coinBalance, lanternCount, goodsId, lanternPrice).post();
            }else{
                // Missing data reports failure with errorCode 0, so a subscriber tells it apart
                // from onFailure only by errorCode.
                new Result(tag, false, 0, 0, 0, 0,0).post();
            }


        } else {
            new Result(tag, false, 0, 0, 0, 0,0).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("GetLanternBalanceHandler error:" + errorCode);
        new Result(tag, false, errorCode, 0, 0, 0,0).post();
    }

    public static class Result extends BaseResult {

        public int coinBalance;
        public int lanternBalance;
        public int goodsId;
        public int lanternPrice;

        protected Result(Object tag, boolean success, int errorCode, int coinBalance, int lanternBalance, int goodsId,int lanternPrice) {
            super(tag, success, errorCode);
            this.coinBalance = coinBalance;
            this.lanternBalance = lanternBalance;
            this.goodsId = goodsId;
            this.lanternPrice=lanternPrice;
        }
    }
}

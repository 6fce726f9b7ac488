/*
 * After a flower gift request succeeds, stores the coin balance returned by the server through
 * MeExtendPref, logs a stats event for large gifts, and posts the balance in a Result. On failure
 * it posts a balance of 0 and leaves the stored balance unchanged.
 */
package com.game.net.apihandler;

import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import com.lanvalix.utils.StatsLogger;

import core.lib.json.JsonObjectWrapper;

public class GiveFlowerHandler extends RetrofitResponseHandler {
    /**
     * Number of flowers in the request, supplied by the caller; it only decides whether the
     * large-gift stats event fires.
     */
    private int giftCount;

    public GiveFlowerHandler(Object tag, int giftCount) {
        super(tag);
        this.giftCount = giftCount;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("GiveFlowerHandler json: " + jsonObj.toString());
        JsonObjectWrapper json = jsonObj.getObject("result");
        long coin = json.getLong("coinBalance");
        MeExtendPref.setMicoCoin(coin);
        // The threshold is inclusive: a gift of 1000 logs the event, a gift of 999 does not.
        if(this.giftCount >= 1000){
            StatsLogger.logEvent("pay_send_flower_ge_1000");
        }
        new Result(tag, true, 0, coin).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.debug("GiveFlowerHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode, 0).post();
    }

    public static class Result extends BaseResult {
        public long coinBalance;

        protected Result(Object tag, boolean flag, int errorCode, long coin) {
            super(tag, flag, errorCode);
            this.coinBalance = coin;
        }
    }
}

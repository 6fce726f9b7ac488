/*
 * Handles the reply to a black-store purchase by reading the new coin "balance" and storing it
 * through MeExtendPref.setMicoCoin before posting. The Result echoes the goodsId and gift flag
 * given at construction. Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Buying black-street goods for oneself or as a gift: the coin balance after it.
 */
public class BlackStorePurchaseHandler extends RetrofitResponseHandler {
    private int goodsId;
    private boolean isPresent;

    public BlackStorePurchaseHandler(Object tag, int goodsId, boolean isPresent) {
        super(tag);
        this.goodsId = goodsId;
        this.isPresent = isPresent;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            long balance = json.getJsonNode("result").getLong("balance");
            // The balance is stored before the success Result goes out, so a listener that reads
            // MeExtendPref sees the new value.
            MeExtendPref.setMicoCoin(balance);
            new Result(tag, true, 0, goodsId, isPresent, balance).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // A failure leaves the stored balance untouched and reports balance 0, which is not the
        // user's real balance.
        new Result(tag, false, errorCode, goodsId, isPresent, 0).post();
    }

    public static class Result extends BaseResult {
        public int goodsId;
        public boolean isPresent;
        public long balance;

        public Result(Object tag, boolean flag, int errorCode, int goodsId, boolean isPresent, long balance) {
            super(tag, flag, errorCode);
            this.goodsId = goodsId;
            this.isPresent = isPresent;
            this.balance = balance;
        }
    }
}

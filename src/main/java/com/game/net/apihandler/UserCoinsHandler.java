/*
 * Reads the coin "balance" from the "result" node, writes it through MeExtendPref.setMicoCoin and
 * posts it in a Result. Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The user's coin balance.
 */
public class UserCoinsHandler extends RetrofitResponseHandler {

    public UserCoinsHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            long balance = json.getJsonNode("result").getLong("balance");
            // The stored balance is updated before posting, so listeners that read MeExtendPref
            // see the same number. A failure leaves the stored balance as it was and reports 0.
            MeExtendPref.setMicoCoin(balance);
            new Result(tag, true, 0, balance).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, 0).post();
    }

    public static class Result extends BaseResult {
        public long balance;

        public Result(Object tag, boolean flag, int errorCode, long balance) {
            super(tag, flag, errorCode);
            this.balance = balance;
        }
    }
}

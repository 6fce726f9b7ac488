/*
 * Posts the boolean "result" of a payment-password check in Result.havePwd, with the flag set to
 * true whenever the reply parsed. Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Whether the payment password given is the user's.
 */
public class CheckPwdHandler extends RetrofitResponseHandler {

    public CheckPwdHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // A wrong password still counts as a successful request: the flag is true and havePwd
            // is false, so listeners must read both.
            new Result(tag, true, 0, json.getBoolean("result")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, false).post();
    }

    public static class Result extends BaseResult {
        public boolean havePwd;

        public Result(Object tag, boolean flag, int errorCode, boolean havePwd) {
            super(tag, flag, errorCode);
            this.havePwd = havePwd;
        }
    }
}

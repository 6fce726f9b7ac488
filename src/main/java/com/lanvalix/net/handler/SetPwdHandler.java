/*
 * Handles the reply to setting a password. On success it caches the new password and sets topId to
 * the current user id, then posts the server's result boolean.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import base.sys.utils.MeUserCache;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class SetPwdHandler extends RetrofitResponseHandler {

    private String password;

    public SetPwdHandler(Object tag, String password) {
        super(tag);
        this.password = password;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        AppLogger.d("SetPwdHandler json: " + responseObject.toString());
        // Both cache writes happen before result is read, so they stand even when the server's
        // result is false.
        MeUserCache.setUserPwd(password);
        MeUserCache.setTopId(MeUserCache.getUserId());
        boolean object = responseObject.getBoolean("result");
        // flag is true whenever onSuccess runs; the server's answer is only in Result.result.
        // Example: a result of false posts flag true with result false.
        new Result(tag, true, 0, object).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("SetPwdHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode, false).post();
    }

    public static class Result extends BaseResult {
        public boolean result;

        protected Result(Object tag, boolean flag, int errorCode, boolean result) {
            super(tag, flag, errorCode);
            this.result = result;
        }
    }

}

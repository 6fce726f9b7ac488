/*
 * Reads the current user's topshow gender code from the integer result field, stores it in
 * MeUserCache, and posts it in a Result. A failure leaves the cache untouched and posts -1 as the
 * code.
 */
package com.game.net.apihandler;

import base.sys.utils.MeUserCache;

import com.game.util.log.Logger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

/**
 * 获取当前用户的topshow形象性别
 *
 */
public class GetTopshowSexHandler extends RetrofitResponseHandler {

    public GetTopshowSexHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        Logger.debug("GetTopshowSexHandler success: " + jsonObj.toString());
        int sex = jsonObj.getInt("result");
        // The cache is written before posting, so a listener that reads MeUserCache while handling
        // the Result already sees the new code.
        MeUserCache.setTopshowGender(sex);
        new Result(tag, true, 0, sex).post();
    }

    @Override
    public void onFailure(int errorCode) {
        Logger.debug("GetTopshowSexHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode, -1).post();
    }

    public static class Result extends BaseResult {
        public int sexCode;

        protected Result(Object tag, boolean success, int errorCode, int sexCode) {
            super(tag, success, errorCode);
            this.sexCode = sexCode;
        }
    }
}

/*
 * Reports an account destroy request: success comes from ResponseUtil.isSuccess on the body with
 * errorCode 0, while onFailure passes on its own code.
 */
package com.game.net.apihandler;

import com.lanvalix.convprofile.ResponseUtil;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

public class GameUserDestroyHandler extends RetrofitResponseHandler {
    public GameUserDestroyHandler(Object tag) {
        super(tag);
    }
    @Override
    public void onSuccess(JsonObjectWrapper json) {
        boolean success = ResponseUtil.isSuccess(json);

        new Result(tag, success,0).post();
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false,errorCode).post();
    }

    public static class Result extends BaseResult {

        protected Result(Object tag, boolean success, int errorCode) {
            super(tag, success,errorCode);
        }
    }
}

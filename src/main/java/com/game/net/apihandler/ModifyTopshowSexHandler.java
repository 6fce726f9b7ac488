/*
 * Applies the server's answer to a top-show gender change. On success the integer "result" is
 * stored with MeUserCache.setTopshowGender and echoed in Result.sexCode. On failure sexCode is -1
 * and the cache is left untouched.
 */
package com.game.net.apihandler;

import base.sys.utils.MeUserCache;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

// 修改topshow性别
public class ModifyTopshowSexHandler extends RetrofitResponseHandler {
    public ModifyTopshowSexHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("ModifyTopshowSexHandler success: " + json.toString());
        // The response's "result" field is the gender code itself, not an object.
        int result = json.getInt("result");
        MeUserCache.setTopshowGender(result);
        new Result(tag, true, 0,result).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("ModifyTopshowSexHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode,-1).post();
    }

    public static class Result extends BaseResult {
       public int sexCode;

        protected Result(Object tag, boolean success, int error,int sex) {
            super(tag, success, error);
            sexCode=sex;
        }
    }
}

/*
 * Reports a user update: the user_basic object is parsed through
 * UserInfoParser.parseUserInfoCached, and success means only that parsing returned a user; the
 * Result carries no user data.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import com.lanvalix.user.parse.UserInfoParser;

public class GameUserUpdateHandler extends RetrofitResponseHandler {

    public GameUserUpdateHandler(Object tag) {
        super(tag);
    }


    @Override
    public void onSuccess(JsonObjectWrapper json) {
        // A null response is passed on as null instead of calling getOptObject on it.
        JsonObjectWrapper userBasicJson = ObjectUtils.isNotNull(json) ? json.getOptObject("user_basic") : json;
        UserInfo updateUserInfo = UserInfoParser.parseUserInfoCached(userBasicJson);
        GameLogger.d("GameUserUpdateHandler, onSuccess,json:" + (ObjectUtils.isNotNull(json) ? json.toString() : ""));
        if (!ObjectUtils.isNull(updateUserInfo)) {
            new Result(tag, true, 0).post();
        } else {
            // A parse that yields no user is reported with errorCode 0.
            new Result(tag, false, 0).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("GameUserUpdateHandler, onFailure,errorCode:" + errorCode);
        new Result(tag, false, errorCode).post();
    }

    public static class Result extends BaseResult {

        public Result(Object tag, boolean success, int errorCode) {
            super(tag, success, errorCode);
        }
    }
}

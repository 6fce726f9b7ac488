/*
 * Posts the default avatar list parsed by GameBuddyConverter, with success meaning a non-empty
 * list was parsed.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.net.convert.GameBuddyConverter;

import java.util.List;

public class GameUserDefaultAvatarHandler extends RetrofitResponseHandler {
    public GameUserDefaultAvatarHandler(Object tag) {
        super(tag);
    }
    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("GameUserDefaultAvatarHandler json:" + json);
        List<String> defaultAvatars = GameBuddyConverter.parseDefaultAvatars(json);
        // An empty or null list is reported as failure with errorCode 0, unlike onFailure, which
        // carries the received code and a null list.
        new Result(tag, ObjectUtils.isNotEmptyCollection(defaultAvatars), 0, defaultAvatars).post();
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public List<String> userDefaultAvatars;
        protected Result(Object tag, boolean success, int errorCode, List<String> userDefaultAvatars) {
            super(tag, success, errorCode);
            this.userDefaultAvatars = userDefaultAvatars;
        }
    }


}

/*
 * On each successful reply, records the update time under the key "GameStringConfigUpdateTime"
 * through GameTimeUidPref.update and posts a Result with only the flag and code. The reply body
 * itself is not read here.
 */
package com.game.net.apihandler;

import app.pref.GameTimeUidPref;
import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The text config of the app; a success starts the three-day wait before the next fetch.
 */
public class GameStringConfigHandler extends RetrofitResponseHandler {

    public GameStringConfigHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // Because the body is never parsed, even an empty reply marks the config as updated;
            // failure 1000 comes only from an exception in the update call or the post.
            GameTimeUidPref.update("GameStringConfigUpdateTime");
            new Result(tag, true, 0).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode).post();
    }

    public GameStringConfigHandler() {
        this("");
    }

    public static class Result extends BaseResult {

        public Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}

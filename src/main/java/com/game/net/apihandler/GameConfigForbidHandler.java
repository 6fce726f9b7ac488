/*
 * Stores the "result" node of the forbidden-word reply as a JSON string through
 * GameAssistPref.saveForbidConfig, then posts a Result with only the flag and code. A failed save
 * or parse is logged and becomes onFailure(1000), which leaves the stored config as it was.
 */
package com.game.net.apihandler;

import app.pref.GameAssistPref;
import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The forbidden-word list, kept for masking user text.
 */
public class GameConfigForbidHandler extends RetrofitResponseHandler {

    public GameConfigForbidHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            GameAssistPref.saveForbidConfig(json.getJsonNode("result").toString());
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

    /**
     * Builds the handler with an empty string as its tag, for callers that do not pass one.
     */
    public GameConfigForbidHandler() {
        this("");
    }

    public static class Result extends BaseResult {

        public Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}

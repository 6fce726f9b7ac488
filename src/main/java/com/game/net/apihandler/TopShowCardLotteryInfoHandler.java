/*
 * Fetches top show card lottery info, saves the full reply text with
 * GameActivityPref.saveLotteryJson, and posts a Result carrying only the outcome.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import app.pref.GameActivityPref;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class TopShowCardLotteryInfoHandler extends RetrofitResponseHandler {

    public TopShowCardLotteryInfoHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("TopShowCardLotteryInfoHandler onSuccess json:" + json);
        // The reply is stored before posting, so a subscriber reacting to success can already read
        // it from the preference.
        GameActivityPref.saveLotteryJson(json.toString());
        new Result(tag, true, 0).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("TopShowCardLotteryInfoHandler onFailure errorCode:" + errorCode);
        // The failure Result carries flag false and error code 0; the received errorCode appears
        // only in the log.
        new Result(tag, false, 0).post();
    }

    public static class Result extends BaseResult {
        protected Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}

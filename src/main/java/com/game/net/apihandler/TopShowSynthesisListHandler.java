/*
 * Fetches the top show synthesis list and parses it for the current user's top show gender from
 * MeUserCache. It posts the list in a Result, or null on failure.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.game.model.topshow.TopShowSynthesis;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;
import base.sys.utils.MeUserCache;

import game.support.logic.convert.GameJsonConverter;

import java.util.List;

public class TopShowSynthesisListHandler extends RetrofitResponseHandler {
    public TopShowSynthesisListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("TopShowSynthesisListHandler onSuccess json:" + json);
        // The gender is read when the reply arrives, not when the request was made.
        List<TopShowSynthesis> topShowInfo = GameJsonConverter.parseTopShowSynthesis(json, MeUserCache.getTopshowGender());
        // Success is reported whatever the parsed list contains.
        new Result(tag, true, 0, topShowInfo).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("TopShowSynthesisListHandler onFailure errorCode:" + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public List<TopShowSynthesis> topShowInfoList;

        protected Result(Object tag, boolean flag, int errorCode, List<TopShowSynthesis> topShowInfoList) {
            super(tag, flag, errorCode);
            this.topShowInfoList = topShowInfoList;
        }
    }
}

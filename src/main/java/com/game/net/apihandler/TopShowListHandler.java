/*
 * Fetches the top show items of one category, parses them with GameJsonConverter, and posts a
 * Result. The Result echoes the category code so subscribers can match each reply to the category
 * they asked for.
 */
package com.game.net.apihandler;

import base.common.app.AppInfoUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.topshow.TopShowInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import game.support.logic.convert.GameJsonConverter;

import java.util.List;

public class TopShowListHandler extends RetrofitResponseHandler {
    private int categoryCode;

    public TopShowListHandler(Object tag, int categoryCode) {
        super(tag);
        this.categoryCode = categoryCode;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        // Parsing comes before logging because both log lines need the list size.
        List<TopShowInfo> topShowInfoList = GameJsonConverter.parseTopShowInfos(json);
        // The full reply is logged only in debug builds; other builds log the list size alone.
        if (AppInfoUtils.INSTANCE.isDebug()) {
            GameLogger.d("TopShowListHandler success topShowInfoList size:" + topShowInfoList.size() + ", json:" + json);
        } else {
            GameLogger.d("TopShowListHandler success topShowInfoList size:" + topShowInfoList.size());
        }
        new Result(tag, true, 0, topShowInfoList, categoryCode).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("TopShowListHandler errorCode: " + errorCode);
        // Failure posts a null list but still carries categoryCode.
        new Result(tag, false, errorCode, null, categoryCode).post();
    }

    public static class Result extends BaseResult {
        public List<TopShowInfo> topShowInfoList;
        public int categoryCode;

        protected Result(Object tag, boolean flag, int errorCode, List<TopShowInfo> topShowInfoList, int categoryCode) {
            super(tag, flag, errorCode);
            this.topShowInfoList = topShowInfoList;
            this.categoryCode = categoryCode;
        }
    }
}

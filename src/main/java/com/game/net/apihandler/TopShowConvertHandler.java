/*
 * Handles the reply to converting top show pieces for one TopShowSynthesis. It posts a Result
 * carrying that same object, with its owned count reduced on success.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.game.model.topshow.TopShowSynthesis;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;

public class TopShowConvertHandler extends RetrofitResponseHandler {
    private TopShowSynthesis topShowSynthesis;

    public TopShowConvertHandler(Object tag, TopShowSynthesis topShowSynthesis) {
        super(tag);
        this.topShowSynthesis = topShowSynthesis;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("TopShowConvertHandler onSuccess json:" + json);
        boolean success = false;
        try {
            // A missing or unreadable "result" field is logged and treated as failure with error
            // code 0.
            success = json.getBoolean("result");
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
        if (success) {
            // Only a successful conversion changes ownCount. The subscriber gets the same
            // instance the caller passed in.
            topShowSynthesis.ownCount = topShowSynthesis.ownCount - topShowSynthesis.needCount;
        }
        new Result(tag, success, 0, topShowSynthesis).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("TopShowConvertHandler onFailure errorCode:" + errorCode);
        // On failure the object is posted unchanged.
        new Result(tag, false, errorCode, topShowSynthesis).post();
    }

    public static class Result extends BaseResult {
        public TopShowSynthesis topShowSynthesis;

        protected Result(Object tag, boolean flag, int errorCode, TopShowSynthesis topShowSynthesis) {
            super(tag, flag, errorCode);
            this.topShowSynthesis = topShowSynthesis;
        }
    }
}

/*
 * Handles the reply to a request that saves a list of top show ids. On success or failure it posts
 * a Result that carries the same ids and isBack flag it was built with, so the receiver can tell
 * which save finished.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.OkHttpResponseHandler;

import base.common.logger.AppLogger;

import java.util.List;

public class SaveTopShowStreamHandler extends OkHttpResponseHandler {

    private List<Long> topShowIds;
    private boolean isBack;

    public SaveTopShowStreamHandler(Object tag, List<Long> topShowIds, boolean isBack) {
        super(tag);
        this.topShowIds = topShowIds;
        this.isBack = isBack;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("SaveTopShowStreamHandler success: " + json.toString());
        try {
            // Success means the reply has a non-blank "result" string. A blank or missing value
            // posts a Result with flag false but error code 0.
            String result = json.getString("result");
            new Result(tag, ObjectUtils.isNotBlank(result), 0, topShowIds, isBack).post();
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
            // Any exception while reading the body becomes a failure with error code 0, so a
            // malformed reply still reaches subscribers as a failed Result with the ids and isBack
            // flag attached.
            onFailure(0);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("SaveTopShowStreamHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode, topShowIds, isBack).post();
    }

    public static class Result extends BaseResult {
        public List<Long> topshowIds;
        public boolean isBack;

        public Result(Object tag, boolean flag, int errorCode, List<Long> topshowIds, boolean isBack) {
            super(tag, flag, errorCode);
            this.topshowIds = topshowIds;
            this.isBack = isBack;
        }
    }

}

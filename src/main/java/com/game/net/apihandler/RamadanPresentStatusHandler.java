package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Whether the user may still present Ramadan coins today.
 */
public class RamadanPresentStatusHandler extends RetrofitResponseHandler {

    public RamadanPresentStatusHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            new Result(tag, true, 0, json.getInt("result")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, 0).post();
    }

    public static class Result extends BaseResult {
        public int status;

        public Result(Object tag, boolean flag, int errorCode, int status) {
            super(tag, flag, errorCode);
            this.status = status;
        }
    }
}

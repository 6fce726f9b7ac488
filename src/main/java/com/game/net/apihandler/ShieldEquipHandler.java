/*
 * Handles the reply to a shield equip request for one box id and posts a Result holding only the
 * outcome flag and error code.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;

public class ShieldEquipHandler extends RetrofitResponseHandler {
    private long boxId;

    public ShieldEquipHandler(Object tag, long boxId) {
        super(tag);
        this.boxId = boxId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("ShieldEquipHandler onSuccess json:" + json + ",bid:" + boxId);
        // The outcome is the boolean "result" field of the body. boxId appears only in log lines,
        // not in the posted Result.
        boolean success = json.getBoolean("result");
        new Result(tag, success, 0).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("ShieldEquipHandler onFailure errorCode:" + errorCode + ",bid:" + boxId);
        new Result(tag, false, errorCode).post();
    }

    public static class Result extends BaseResult {

        protected Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}

/*
 * Handles the ticket prop response. When "result" is present, its "balance" is saved with
 * MeExtendPref.setMicoCoin and posted in a success Result. Otherwise onSuccess delegates to
 * onFailure with error code 0, so that case and a server failure both post a failed Result with
 * balance 0.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

/**
 * 获取门票道具
 */

public class PropTicketHandler extends RetrofitResponseHandler {

    public PropTicketHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("PropTicketHandler onSuccess json:" + json);

        JsonObjectWrapper objectModel = json.getJsonObject("result");
        if (ObjectUtils.isNotNull(objectModel)) {

            long balance = objectModel.getLong("balance");

            MeExtendPref.setMicoCoin(balance);

            new Result(tag, true, 0, balance).post();
        } else {
            // Reusing onFailure keeps a single failure path; a missing "result" shows up with
            // error code 0 and the same log line.
            onFailure(0);
        }

    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("PropTicketHandler onFailure errorCode:" + errorCode);

        new Result(tag, false, errorCode,0).post();
    }

    public static class Result extends BaseResult {

        public long balance;

        protected Result(Object tag, boolean success, int error, long balance) {
            super(tag, success, error);
            this.balance = balance;
        }

    }

}

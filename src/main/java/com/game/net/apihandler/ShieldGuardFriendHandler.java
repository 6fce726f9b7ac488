/*
 * Handles the reply to shielding a friend and posts a Result with the balance returned by the
 * server, or 0 on failure.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;

public class ShieldGuardFriendHandler extends RetrofitResponseHandler {
    private long shieldId;
    private long friendUid;

    /**
     * The friendUid argument comes before shieldId, the reverse of the field order. Both values
     * appear only in log lines.
     */
    public ShieldGuardFriendHandler(Object tag, long friendUid, long shieldId) {
        super(tag);
        this.friendUid = friendUid;
        this.shieldId = shieldId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("ShieldGuardFriendHandler onSuccess json:" + json + ",shieldId:" + shieldId + ",friendUid:" + friendUid);
        // Balance is read from the nested "result" object. Once a body arrives, success is assumed
        // without checking any result flag.
        JsonObjectWrapper result = json.getObject("result");
        long balance = result.getLong("balance");
        new Result(tag, true, 0, balance).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("ShieldGuardFriendHandler onFailure errorCode:" + errorCode + ",shieldId:" + shieldId + ",friendUid:" + friendUid);
        new Result(tag, false, errorCode, 0L).post();
    }

    public static class Result extends BaseResult {
        public long balance;

        protected Result(Object tag, boolean flag, int errorCode, long balance) {
            super(tag, flag, errorCode);
            this.balance = balance;
        }
    }
}

/*
 * Handles the kick-from-room response. On success it stores the "balance" from the response's
 * "result" object as the user's coin balance and posts a success Result; otherwise it posts a
 * failed Result. Every Result carries the balance read from MeExtendPref, so failure Results still
 * hold the last stored value.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class KickPeopleFromRoomHandler extends RetrofitResponseHandler {
    public KickPeopleFromRoomHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("kickOutPeople", "踢人，成功: " + json);
        if (ObjectUtils.isNotNull(json)) {
            JsonObjectWrapper result = json.getJsonObject("result");
            if (ObjectUtils.isNotNull(result)) {
                MeExtendPref.setMicoCoin(result.getLong("balance"));
                // The balance is read back from the preference rather than taken from the response
                // directly.
                new Result(tag, true, 0, MeExtendPref.getMicoCoin()).post();
                return;
            }
        }
        new Result(tag, false, 0,MeExtendPref.getMicoCoin()).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("kickOutPeople", "踢人，失败: " + errorCode);
        new Result(tag, false, errorCode,MeExtendPref.getMicoCoin()).post();
    }

    public static class Result extends BaseResult {
        public long balance;

        protected Result(Object tag, boolean success, int error,long balance) {
            super(tag, success, error);
            this.balance = balance;
        }
    }
}

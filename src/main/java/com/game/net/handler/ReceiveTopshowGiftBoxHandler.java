/*
 * Turns the reply to opening a top-show gift box into a Result. Success carries the "topshowFid"
 * string and the integer "gendar" from the "result" node. The isThirdGameEnd flag from the
 * constructor is echoed on both paths, so the listener knows which context opened the box. A reply
 * that cannot be read is logged and posted as failure 1000.
 */
package com.game.net.handler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Opening a top-show gift box: the top-show received and its gender.
 */
public class ReceiveTopshowGiftBoxHandler extends RetrofitResponseHandler {
    private boolean isThirdGameEnd;

    public ReceiveTopshowGiftBoxHandler(Object tag, boolean isThirdGameEnd) {
        super(tag);
        this.isThirdGameEnd = isThirdGameEnd;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            new Result(tag, true, 0, isThirdGameEnd, result.getString("topshowFid"), result.getInt("gendar")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // On failure topshowFid is null and gendarValue is 0.
        new Result(tag, false, errorCode, isThirdGameEnd, null, 0).post();
    }

    public static class Result extends BaseResult {
        public boolean isThirdGameEnd;
        public String topshowFid;
        public int gendarValue;

        public Result(Object tag, boolean flag, int errorCode, boolean isThirdGameEnd, String topshowFid, int gendarValue) {
            super(tag, flag, errorCode);
            this.isThirdGameEnd = isThirdGameEnd;
            this.topshowFid = topshowFid;
            this.gendarValue = gendarValue;
        }
    }
}

/*
 * Reads isUsedFlower, latestUid and coinBalance from the "result" node and posts them in a Result.
 * Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Whether the flower guide is still to be shown to the user, for the room.
 */
public class FlowerGuideHandler extends RetrofitResponseHandler {

    public FlowerGuideHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            new Result(tag, true, 0, result.getBoolean("isUsedFlower"), result.getLong("latestUid"), result.getLong("coinBalance")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // On failure isUsedFlower is false, and a listener cannot tell this from a real false
        // without checking the Result flag.
        new Result(tag, false, errorCode, false, 0, 0).post();
    }

    public static class Result extends BaseResult {
        public boolean isUsedFlower;
        /**
         * Filled from the reply key latestUid; the field's spelling differs from the key.
         */
        public long latetUid;
        public long coinBalance;

        public Result(Object tag, boolean flag, int errorCode, boolean isUsedFlower, long latetUid, long coinBalance) {
            super(tag, flag, errorCode);
            this.isUsedFlower = isUsedFlower;
            this.latetUid = latetUid;
            this.coinBalance = coinBalance;
        }
    }
}

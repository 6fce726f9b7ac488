/*
 * Confirms a reward claim for a message. The reply is only logged, and the MsgEntity passed to the
 * constructor is posted back unchanged in the Result, marked successful in onSuccess and failed
 * with the error code in onFailure.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class RewardGetHandler extends RetrofitResponseHandler {

    private MsgEntity msgEntity;

    public RewardGetHandler(Object tag, MsgEntity msgEntity) {
        super(tag);
        this.msgEntity = msgEntity;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.d("RewardGetHandler json:" + jsonObjectWrapper);

        // No field of the reply is checked; reaching onSuccess alone counts as success.
        new Result(tag, true, 0, msgEntity).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("RewardGetHandler errorCode:" + errorCode);
        new Result(tag, false, errorCode, msgEntity).post();
    }

    public static class Result extends BaseResult {
        public MsgEntity msgEntity;

        protected Result(Object tag, boolean isSuccess, int errorCode, MsgEntity msgEntity) {
            super(tag, isSuccess, errorCode);
            this.msgEntity = msgEntity;
        }
    }

}

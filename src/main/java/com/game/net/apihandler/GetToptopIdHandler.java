/*
 * Reads a string id from the result field of the reply and posts it in a Result. A failure posts
 * an empty string together with the error code, so callers tell failure apart by the success flag
 * rather than by a null id.
 */
package com.game.net.apihandler;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

/**
 * 获取toptopId
 *
 */
public class GetToptopIdHandler extends RetrofitResponseHandler {
    public GetToptopIdHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        String toptopId = jsonObj.getString("result");
        GameLogger.debug("gettopid success: " + jsonObj.toString());
        new Result(tag, true, 0, toptopId).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.debug("gettopid errorCode: " + errorCode);
        // An empty string, not null, goes out on failure, so listeners reading toptopId get a
        // non-null value on both paths.
        new Result(tag, false, errorCode, "").post();
    }

    public static class Result extends BaseResult {
        public String toptopId;

        protected Result(Object tag, boolean success, int errorCode, String toptopId) {
            super(tag, success, errorCode);
            this.toptopId = toptopId;
        }
    }
}

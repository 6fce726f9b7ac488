/*
 * Turns the reply to joining an invited wealth club into a posted Result. The Result carries no
 * data beyond its flag. Success here is the boolean "result" of the reply itself, so a well-formed
 * reply can still post a failed Result, with error code 0. An unreadable reply becomes a failure
 * with code 1000.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Joining the wealth club the user was invited to.
 */
public class WealthClubJoinHandler extends RetrofitResponseHandler {

    public WealthClubJoinHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            new Result(tag, json.getBoolean("result"), 0).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode).post();
    }

    public static class Result extends BaseResult {

        public Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}

/*
 * Turns the server's reply to a request to join a friend's wealth club into one posted Result that
 * carries the WealthUser given at construction. A readable reply posts success with the club name
 * from the "result" node. A reply that throws while being read is logged and reported through
 * onFailure with code 1000, so listeners see it the same way as a network failure.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.user.WealthUser;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Asking a friend's wealth club to let the user join.
 */
public class WealthApplyHandler extends RetrofitResponseHandler {
    private WealthUser wealthUser;

    public WealthApplyHandler(Object tag, WealthUser wealthUser) {
        super(tag);
        this.wealthUser = wealthUser;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // The string read from result.unionName is what fills Result.unionId. Any Throwable
            // thrown while reading, for example from a missing "result" node, drops to the catch
            // instead of posting.
            new Result(tag, true, 0, wealthUser, json.getJsonNode("result").getString("unionName")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        // Reached only after reading the reply threw, because the success path returns first.
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, wealthUser, null).post();
    }

    public static class Result extends BaseResult {
        public WealthUser wealthUser;
        public String unionId;

        public Result(Object tag, boolean flag, int errorCode, WealthUser wealthUser, String unionId) {
            super(tag, flag, errorCode);
            this.wealthUser = wealthUser;
            this.unionId = unionId;
        }
    }
}

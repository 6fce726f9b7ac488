/*
 * Reads the member uid list of a wealth club from the response's "result" node and posts it in a
 * Result under the caller's tag. On failure the Result carries a null list.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * The member uids of a wealth club.
 */
public class WealthInfoSimpleHandler extends RetrofitResponseHandler {

    public WealthInfoSimpleHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // Any exception while reading the list or posting is logged and ends in onFailure with
            // code 1000, so listeners see flag false and a null list.
            List<Long> uids = json.getJsonNode("result").getLongList("memberUids");
            new Result(tag, true, 0, uids).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        /**
         * Null whenever flag is false.
         */
        public List<Long> memberUserUids;

        public Result(Object tag, boolean flag, int errorCode, List<Long> memberUserUids) {
            super(tag, flag, errorCode);
            this.memberUserUids = memberUserUids;
        }
    }
}

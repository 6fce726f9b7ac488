/*
 * Turns the response for recommended sticker packs into a Result posted under the caller's tag. On
 * success it posts flag true with code 0 and reads nothing from the body.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The sticker packs recommended for the chat emoji panel.
 */
public class PasterPackRecommendsHandler extends RetrofitResponseHandler {

    public PasterPackRecommendsHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // If posting throws, the error is logged and control falls through to onFailure, so a
            // Result with flag false and code 1000 is posted instead.
            new Result(tag, true, 0).post();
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

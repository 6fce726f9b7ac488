/*
 * Saves the whole reply as a JSON string via BlackStoreGoodsPref, not just its "result" node, then
 * posts a Result holding only the flag and code. Any error while saving is logged and turned into
 * onFailure(1000).
 */
package com.game.net.apihandler;

import app.pref.BlackStoreGoodsPref;
import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The black-street goods list, kept in BlackStoreGoodsPref.
 */
public class BlackStreetStoreHandler extends RetrofitResponseHandler {

    public BlackStreetStoreHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // The save comes before the post, so a listener of the success Result finds the new
            // goods already stored.
            BlackStoreGoodsPref.saveBlackStoreGoodsJson(json.toString());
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

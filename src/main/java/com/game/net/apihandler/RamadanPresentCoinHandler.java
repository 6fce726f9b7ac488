/*
 * Completes a coin gift. On a reply with a result node it stores the returned coin balance in
 * MeExtendPref, marks the caller's GameBuddyExtendInfo as delivered with the requested coinCount,
 * and posts that same object in a successful Result. A missing result node or any exception posts
 * a failed Result with error code 0, and onFailure posts the request's error code; neither carries
 * the info.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import base.common.logger.AppLogger;

import com.game.model.user.GameBuddyExtendInfo;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class RamadanPresentCoinHandler extends RetrofitResponseHandler {
    private GameBuddyExtendInfo extendInfo;
    private long coinCount;

    public RamadanPresentCoinHandler(Object tag, long coinCount, GameBuddyExtendInfo gameBuddyExtendInfo) {
        super(tag);
        this.coinCount = coinCount;
        this.extendInfo = gameBuddyExtendInfo;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.d("RamadanPresentCoinHandler onSuccess json:" + jsonObjectWrapper);
        try {
            JsonObjectWrapper result = jsonObjectWrapper.optNode("result");
            if (ObjectUtils.isNotNull(result)) {
                long coins = result.getLong("coins");
                MeExtendPref.setMicoCoin(coins);
                // The object given to the constructor is changed in place, so any other holder of
                // it sees the new count and the delivered flag.
                extendInfo.count = coinCount;
                extendInfo.delivered = true;
                new Result(tag, true, 0, extendInfo).post();
                return;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        new Result(tag, false, 0, null).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("RamadanPresentCoinHandler onFailure errorCode:" + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public GameBuddyExtendInfo gameBuddyExtendInfo;

        public Result(Object tag, boolean isSuccess, int errorCode, GameBuddyExtendInfo gameBuddyInfo) {
            super(tag, isSuccess, errorCode);
            gameBuddyExtendInfo = gameBuddyInfo;
        }
    }

}

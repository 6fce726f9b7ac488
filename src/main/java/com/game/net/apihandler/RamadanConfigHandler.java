/*
 * Processes the activity config reply. It records a refresh time, stores the raw result string,
 * then reads five timestamps into a GameRamadanActivityInfo and posts it. Gift animations are
 * preloaded if curSysTime lies inside either the sweet period or the firecracker period, and their
 * files are cleared otherwise. A missing result node or an exception posts a failed Result with
 * error code 0.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.activity.GameRamadanActivityInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.download.GiftAnimationManager;
import app.pref.GameActivityPref;
import app.pref.GameTimeUidPref;

public class RamadanConfigHandler extends RetrofitResponseHandler {
    public RamadanConfigHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        try {
            GameLogger.d("RamadanConfigHandler config:" + jsonObjectWrapper);
            // The refresh time and raw JSON are saved before parsing, so they are kept even if the
            // later reads throw.
            GameTimeUidPref.update("GameRamadanRefreshTime");
            GameActivityPref.saveRamadanJson(jsonObjectWrapper.getString("result"));

            JsonObjectWrapper result = jsonObjectWrapper.getNode("result");
            if (ObjectUtils.isNotNull(result)) {
                long curSysTime = result.getLong("curSysTime");
                long sweetStartTime = result.getLong("sweetStartTime");
                long sweetEndTime = result.getLong("sweetEndTime");
                long fireCrackersStartTime = result.getLong("fireStartTime");
                long fireCrackersEndTime = result.getLong("fireEndTime");

                GameRamadanActivityInfo info = new GameRamadanActivityInfo();
                info.sweetStartTime = sweetStartTime;
                info.sweetEndTime = sweetEndTime;
                info.curSysTime = curSysTime;
                info.firecrackersStartTime = fireCrackersStartTime;
                info.firecrackersEndTime = fireCrackersEndTime;

                // animations are only kept while one of the activity periods is running
                if ((curSysTime >= sweetStartTime && curSysTime < sweetEndTime) ||
                  (curSysTime >= fireCrackersStartTime && curSysTime < fireCrackersEndTime)) {
                    GiftAnimationManager.preloadGiftAnimations();
                } else {
                    GiftAnimationManager.clearGiftEffectFiles();
                }

                new Result(tag, true, 0, info).post();
                // Returning here skips the failure post below, which is reached only when result
                // is null or an exception was thrown.
                return;
            }

        } catch (Throwable e) {
            GameLogger.e(e);
        }

        new Result(tag, false, 0, null).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.i("GameConfigHandler, errorCode:" + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public GameRamadanActivityInfo gameRamadanActivityInfo;

        protected Result(Object tag, boolean isSuccess, int errorCode, GameRamadanActivityInfo gameRamadanActivityInfo) {
            super(tag, isSuccess, errorCode);
            this.gameRamadanActivityInfo = gameRamadanActivityInfo;
        }
    }

}

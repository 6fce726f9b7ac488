/*
 * Reads five values from the "result" node and posts them in one Result: socialStatus, userInGame,
 * socialStatusInGame, reboundNeedCount and reboundTotalCount. Parse errors are logged and become
 * onFailure(1000), whose Result has zeros and false.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * What it costs to act on a user in a room (kick, rebound) and whether they are playing.
 */
public class UserSocialStatusHandler extends RetrofitResponseHandler {

    public UserSocialStatusHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            // The values are read in argument order inside the try, so an exception from any one
            // of them drops the rest and yields failure 1000 with no partial Result.
            new Result(tag, true, 0, result.getLong("socialStatus"), result.getBoolean("userInGame"), result.getLong("socialStatusInGame"),
                    result.getLong("reboundNeedCount"), result.getLong("reboundTotalCount")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // The zeros and false here are defaults, not server values, so a listener must check the
        // flag before using them.
        new Result(tag, false, errorCode, 0, false, 0, 0, 0).post();
    }

    public static class Result extends BaseResult {
        public long socialStatus;
        public boolean userInGame;
        public long socialStatusInGame;
        public long reboundNeedCount;
        public long reboundTotalCount;

        public Result(Object tag, boolean flag, int errorCode, long socialStatus, boolean userInGame, long socialStatusInGame, long reboundNeedCount, long reboundTotalCount) {
            super(tag, flag, errorCode);
            this.socialStatus = socialStatus;
            this.userInGame = userInGame;
            this.socialStatusInGame = socialStatusInGame;
            this.reboundNeedCount = reboundNeedCount;
            this.reboundTotalCount = reboundTotalCount;
        }
    }
}

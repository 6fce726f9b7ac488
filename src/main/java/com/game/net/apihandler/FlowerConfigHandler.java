/*
 * Reads the flower activity config from the "result" node and posts it in one Result: free and
 * paid ticket counts, the wealthUnionPrize and hasShowpopupApp flags, a reward link and a ranking
 * string. Parse errors are logged and become onFailure(1000), whose Result has zero counts, false
 * flags and null strings.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * The flower activity config and the home-page popups it asks for.
 */
public class FlowerConfigHandler extends RetrofitResponseHandler {
    private boolean isRefresh;

    public FlowerConfigHandler(Object tag, boolean isRefresh) {
        super(tag);
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            // Every field is read inside the try before the Result is built, so an exception on
            // any single read drops the whole config and posts failure code 1000 instead.
            new Result(tag, true, 0, result.getInt("freeTicketCount"), result.getInt("ticketCount"), result.getBoolean("wealthUnionPrize"),
                    result.getBoolean("hasShowpopupApp"), result.getString("rewardLink"), result.getString("flowerActivityRanking")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // Zero counts and false flags here mean no data rather than an empty config, so check the
        // Result flag before trusting them.
        new Result(tag, false, errorCode, 0, 0, false, false, null, null).post();
    }

    public static class Result extends BaseResult {
        public int freeTicketCount;
        public int ticketCount;
        public boolean wealthUnionPrize;
        public boolean hasShowpopupApp;
        public String rewardLink;
        public String flowerActivityRanking;

        public Result(Object tag, boolean flag, int errorCode, int freeTicketCount, int ticketCount, boolean wealthUnionPrize, boolean hasShowpopupApp, String rewardLink, String flowerActivityRanking) {
            super(tag, flag, errorCode);
            this.freeTicketCount = freeTicketCount;
            this.ticketCount = ticketCount;
            this.wealthUnionPrize = wealthUnionPrize;
            this.hasShowpopupApp = hasShowpopupApp;
            this.rewardLink = rewardLink;
            this.flowerActivityRanking = flowerActivityRanking;
        }
    }
}

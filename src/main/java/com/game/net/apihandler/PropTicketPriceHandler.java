/*
 * Reads the ticket price for one game. onSuccess takes "ticketPrice" from the "result" object and
 * posts it with the constructor's gameId. onFailure posts a failed Result with price 0 and the
 * same gameId.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

/**
 * 获取门票价格
 */

public class PropTicketPriceHandler extends RetrofitResponseHandler {

    /**
     * Echoed in each Result so receivers can tell which game's price came back.
     */
    private int gameId;

    public PropTicketPriceHandler(Object tag, int gameId) {
        super(tag);
        this.gameId = gameId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("PropTicketPriceHandler success json: " + json);
        JsonObjectWrapper result = json.getJsonObject("result");
        // A missing "result" object still posts success with price 0. So success true with price 0
        // can mean either a zero price or no result object.
        int ticketPrice = 0;
        if (ObjectUtils.isNotNull(result)) {
            ticketPrice = result.getInt("ticketPrice");
        }

        new Result(tag, true, 0, ticketPrice, gameId).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("PropTicketPriceHandler error errorCode: " + errorCode);

        new Result(tag, false, errorCode, 0, gameId).post();
    }

    public static class Result extends BaseResult {
        public int ticketPrice;
        public int gameId;

        protected Result(Object tag, boolean success, int error, int ticketPrice, int gameId) {
            super(tag, success, error);
            this.ticketPrice = ticketPrice;
            this.gameId = gameId;
        }
    }

}

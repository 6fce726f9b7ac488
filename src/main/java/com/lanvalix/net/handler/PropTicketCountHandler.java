/*
 * Reads ticket price, free ticket count and candyTicket count for a seat and posts them in a
 * Result. A missing result object is routed to onFailure(0), which posts zeros.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

//背包门票以及价格
public class PropTicketCountHandler extends RetrofitResponseHandler {

    /**
     * Echoed into success Results only; failure Results report seatNum -1 instead.
     */
    public int seatNum;

    public PropTicketCountHandler(Object tag, int seatNum) {
        super(tag);
        this.seatNum = seatNum;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        AppLogger.d("PropTicketCountHandler onSuccess json:" + responseObject);
        // responseObject itself is not null-checked; only the nested result is.
        JsonObjectWrapper result = responseObject.getJsonObject("result");
        if (ObjectUtils.isNotNull(result)) {
            int ticketPrice = result.getInt("ticketPrice");
            int freeTicketCount = result.getInt("freeTicketCount");
            int ticketCount = result.getInt("candyTicket");//门票个数
            new Result(tag, true, 0, ticketCount, ticketPrice, freeTicketCount, seatNum).post();
        } else {
            onFailure(0);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("PropTicketCountHandler onFailure errorCode:" + errorCode);
        // Example: a request for seat 3 that fails yields ticketCount 0, ticketPrice 0,
        // freeTicketCount 0 and seatNum -1, so the seat cannot be read from a failure.
        new Result(tag, false, errorCode, 0, 0, 0, -1).post();
    }

    public static class Result extends BaseResult {
        public int ticketCount;
        public int ticketPrice;
        public int freeTicketCount;//免费门票个数
        public int seatNum;

        protected Result(Object tag, boolean flag, int errorCode, int ticketCount, int ticketPrice, int freeTicketCount, int seatNum) {
            super(tag, flag, errorCode);
            this.ticketCount = ticketCount;
            this.ticketPrice = ticketPrice;
            this.freeTicketCount = freeTicketCount;
            this.seatNum = seatNum;
        }
    }
}

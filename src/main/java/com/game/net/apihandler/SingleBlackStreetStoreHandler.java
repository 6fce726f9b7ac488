/*
 * Fetches the price of one black store goods type. It posts a Result with a PriceBean, the offer
 * end time and the server's current time, echoing the requested goods type.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.GoodsUnitType;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;

public class SingleBlackStreetStoreHandler extends RetrofitResponseHandler {
    /**
     * Sent back in Result.goodsId and also stored as the PriceBean's goodsType.
     */
    private int goodsType;


    public SingleBlackStreetStoreHandler(Object tag, int goodsType) {
        super(tag);
        this.goodsType = goodsType;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("BlackStreetStoreHandler onSuccess ,json:" + json);

        JsonObjectWrapper jsonObjectWrapper = json.getObject("result");
        String endTime = jsonObjectWrapper.getString("endTime");
        long systemCurrentTime = jsonObjectWrapper.getLong("curTime");
        // The bean is created up front, so a successful Result always carries a non-null
        // PriceBean. If priceBeans is absent, null or empty, its fields keep their defaults.
        BlackStoreGoods.PriceBean priceBean = new BlackStoreGoods.PriceBean();

        JsonObjectWrapper array = jsonObjectWrapper.getArray("priceBeans");
        if (ObjectUtils.isNotNull(array) && array.isNotEmpty() && !array.isNull()) {
            // Only the first entry of priceBeans is read; any further entries are ignored.
            JsonObjectWrapper object = array.getObjectAt(0);
            priceBean.unit = GoodsUnitType.which(object.getString("unit"));
            priceBean.coinPrice = object.getInt("coinPrice");
            priceBean.duration = object.getInt("duration");
            priceBean.goodsType = GoodsType.valueOf(goodsType);
            priceBean.code = object.getInt("code");
        }
        // systemCurrentTime holds the server's curTime, not the device clock.
        new Result(tag, true, 0, priceBean, endTime, goodsType, systemCurrentTime).post();
    }

    @Override
    public void onFailure(int errorCode) {
        // Failure carries a null price and end time and a current time of 0, but still echoes
        // goodsType so the subscriber knows which request failed.
        new Result(tag, false, errorCode, null, null, goodsType, 0L).post();

    }

    public static class Result extends BaseResult {
        public BlackStoreGoods.PriceBean priceBean;
        public String endTime;
        public int goodsId;
        public long systemCurrentTime;

        public Result(Object flag, boolean result, int error, BlackStoreGoods.PriceBean priceBean, String endTime, int goodsId, long systemCurrentTime) {
            super(flag, result, error);
            this.priceBean = priceBean;
            this.endTime = endTime;
            this.goodsId = goodsId;
            this.systemCurrentTime = systemCurrentTime;
        }
    }
}

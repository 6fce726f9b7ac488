/*
 * Handles the reply to a bag item purchase and posts a Result with the new balance and item count.
 * onSuccess reads result from the response, stores the balance through MeExtendPref.setMicoCoin
 * and posts success. A missing result is routed to onFailure(0). roomId, count and
 * guideBuyAddHpProp are echoed from the constructor in both outcomes.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.game.model.GoodsType;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/*
背包道具购买回调
 */
public class PropPurchaseHandler extends RetrofitResponseHandler {

    private GoodsType goodsType;
    private long roomId;
    private int count;
    //是否是引导购买加血道具
    private boolean guideBuyAddHpProp;

    public PropPurchaseHandler(Object tag, GoodsType goodsType, long roomId, int count, boolean guideBuyAddHpProp) {
        super(tag);
        this.goodsType = goodsType;
        this.roomId = roomId;
        this.count = count;
        this.guideBuyAddHpProp = guideBuyAddHpProp;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        AppLogger.d("PropPurchaseHandler onSuccess json:" + responseObject + ",goodsType:" + goodsType + ",roomId:" + roomId);

        // responseObject must be non-null here; only the nested result is null-checked.
        JsonObjectWrapper result = responseObject.getJsonObject("result");
        if (ObjectUtils.isNotNull(result)) {
            long balance = result.getLong("balance");
            int finalCount = result.getInt("finalCount");
            // This local shadows the field, so a success Result carries the goods type the server
            // reports, while a failure Result carries the requested one.
            GoodsType goodsType = GoodsType.valueOf(result.getInt("goodsId"));
            // The balance is stored before the Result is posted.
            MeExtendPref.setMicoCoin(balance);
            new Result(tag, true, 0, finalCount, goodsType, roomId, balance, count, guideBuyAddHpProp).post();
        } else {
            onFailure(0);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("PropPurchaseHandler onFailure errorCode:" + errorCode + ",goodsType:" + goodsType + ",roomId:" + roomId);
        // balanceCount and balance are 0 on failure; count is the requested quantity, not a server
        // value.
        new Result(tag, false, errorCode, 0, goodsType, roomId, 0, count, guideBuyAddHpProp).post();
    }

    public static class Result extends BaseResult {
        public GoodsType goodsType;
        public long roomId;
        public int balanceCount;//购买后该道具拥有的数量
        public long balance;//余额
        public int count;
        public boolean guideBuyAddHpProp;

        protected Result(Object tag, boolean flag, int errorCode, int balanceCount, GoodsType goodsType, long roomId,long balance, int count, boolean guideBuyAddHpProp) {
            super(tag, flag, errorCode);
            this.balanceCount = balanceCount;
            this.goodsType = goodsType;
            this.roomId = roomId;
            this.balance = balance;
            this.count = count;
            this.guideBuyAddHpProp = guideBuyAddHpProp;
        }
    }
}

/*
 * Handles a goods purchase response. onSuccess saves "coinBalance" from "result" with
 * MeExtendPref.setMicoCoin. It then scans the "list" array for the entry whose goodsId equals the
 * one given to the constructor and maps it into a RamadanGoodsBean. The success Result carries the
 * balance and that bean, or null when no entry matches. onFailure posts a null bean, balance 0 and
 * the server error code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.goods.RamadanGoodsBean;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class PurchaseGoodsHandler extends RetrofitResponseHandler {

    /**
     * The id to look for in the response list; the initializer 0 is replaced by the constructor.
     */
    private long goodsId = 0;

    public PurchaseGoodsHandler(Object tag, long goodsId) {
        super(tag);
        this.goodsId = goodsId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("PurchaseGoodsHandler json: " + json);
        JsonObjectWrapper result = json.getJsonObject("result");

        long coinBalance = result.getLong("coinBalance");
        MeExtendPref.setMicoCoin(coinBalance);

        // Stays null unless an entry's goodsId matches, so receivers must handle a success Result
        // with no bean.
        RamadanGoodsBean ramadanGoodsBean = null;

        if (ObjectUtils.isNotNull(result)) {
            JsonObjectWrapper listJson = result.getJsonObject("list");
            if (ObjectUtils.isNotNull(listJson) && listJson.isArray()) {
                int size = listJson.size();
                for (int i = 0; i < size; i++) {
                    JsonObjectWrapper ramadanGoodsBeanJson = listJson.getJsonObject(i);
                    long goodsIdRemote = ramadanGoodsBeanJson.getLong("goodsId");
                    // The first match wins because the loop breaks. With goodsId 7 and a list
                    // holding ids 5, 7, 7, the second entry is mapped and the third is never read.
                    if (goodsId == goodsIdRemote) {
                        RamadanGoodsBean ramadanGoodsBeanRemote = new RamadanGoodsBean();
                        // 道具图片
                        ramadanGoodsBeanRemote.goodsImg = ramadanGoodsBeanJson.getString("goodsImg");
                        // 商品ID
                        ramadanGoodsBeanRemote.goodsId = ramadanGoodsBeanJson.getLong("goodsId");
                        // 数量
                        ramadanGoodsBeanRemote.count = ramadanGoodsBeanJson.getInt("count");
                        // 商品价格
                        ramadanGoodsBeanRemote.price = ramadanGoodsBeanJson.getInt("price");

                        ramadanGoodsBean = ramadanGoodsBeanRemote;
                        break;
                    }
                }
            }
        }

        // Success is true even when no list entry matched.
        new Result(tag, true, 0, ramadanGoodsBean, coinBalance).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("PurchaseGoodsHandler error: " + errorCode);

        new Result(tag, false, errorCode, null, 0).post();
    }

    public static class Result extends BaseResult {
        public RamadanGoodsBean ramadanGoodsBean;
        public long coinBalance;

        protected Result(Object tag, boolean success, int error, RamadanGoodsBean ramadanGoodsBean, long coinBalance) {
            super(tag, success, error);
            this.ramadanGoodsBean = ramadanGoodsBean;
            this.coinBalance = coinBalance;
        }
    }
}

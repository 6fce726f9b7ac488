/*
 * Parses the goods list reply into RamadanGoodsBean items, each with image, id, count and price,
 * and posts them. A success reply always posts a successful Result; a missing result node, or a
 * missing or non-array list, just yields an empty list. onFailure instead posts a null list with
 * the error code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.goods.RamadanGoodsBean;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class RamadanGoodsListHandler extends RetrofitResponseHandler {
    public RamadanGoodsListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.d("RamadanGoodsListHandler json: " + jsonObjectWrapper);
        JsonObjectWrapper result = jsonObjectWrapper.getNode("result");
        List<RamadanGoodsBean> ramadanGoodsBeanList = new ArrayList<>();
        if (ObjectUtils.isNotNull(result)) {
            JsonObjectWrapper list = result.getNode("list");
            // The isArray check keeps size and getArrayNode from being used on a non-array node;
            // items keep their reply order.
            if (ObjectUtils.isNotNull(list) && list.isArray()) {
                for (int i = 0; i < list.size(); i++) {
                    RamadanGoodsBean ramadanGoodsBean = new RamadanGoodsBean();
                    JsonObjectWrapper json = list.getArrayNode(i);
                    ramadanGoodsBean.goodsImg = json.getString("goodsImg");
                    ramadanGoodsBean.goodsId = json.getLong("goodsId");
                    ramadanGoodsBean.count = json.getInt("count");
                    ramadanGoodsBean.price = json.getInt("price");
                    ramadanGoodsBeanList.add(ramadanGoodsBean);
                }
            }
        }
        // A successful reply yields a list object, empty or not, while the failure path passes
        // null, so the list differs between the two as well as the flag.
        new Result(tag, true, 0, ramadanGoodsBeanList).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("RamadanGoodsListHandler error: " + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public List<RamadanGoodsBean> ramadanGoodsBeanList;

        protected Result(Object tag, boolean isSent, int errorCode, List<RamadanGoodsBean> ramadanGoodsBeanList) {
            super(tag, isSent, errorCode);
            this.ramadanGoodsBeanList = ramadanGoodsBeanList;
        }

    }
}

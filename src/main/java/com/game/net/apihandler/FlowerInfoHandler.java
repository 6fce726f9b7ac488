/*
 * Builds a FlowerInfoBean from the "result" node: coins, flowerUnitPrice, ownFlowerCount,
 * sysFreeFlowerCount and the string array flowerList. The toUid, roomId and isShowFlowerGuide
 * given at construction pass through untouched in both the success and the failure Result. A
 * listener can therefore act on the reply for the right user and room without keeping its own
 * state.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.goods.FlowerInfoBean;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's flowers and their price, before giving flowers to someone.
 */
public class FlowerInfoHandler extends RetrofitResponseHandler {
    private long toUid;
    private long roomId;
    private boolean isShowFlowerGuide;

    public FlowerInfoHandler(Object tag, long toUid, long roomId, boolean isShowFlowerGuide) {
        super(tag);
        this.toUid = toUid;
        this.roomId = roomId;
        this.isShowFlowerGuide = isShowFlowerGuide;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            FlowerInfoBean bean = new FlowerInfoBean();
            bean.setCoins(result.getInt("coins"));
            bean.setFlowerUnitPrice(result.getInt("flowerUnitPrice"));
            bean.setOwnFlowerCount(result.getInt("ownFlowerCount"));
            bean.setSysFreeFlowerCount(result.getInt("sysFreeFlowerCount"));
            List<String> flowers = new ArrayList<>();
            JsonObjectWrapper flowerList = result.getJsonNode("flowerList");
            // A null flowerList means the loop never runs and gives an empty list, not null;
            // ["a","b"] gives a two-element list in that order.
            for (int i = 0; flowerList != null && i < flowerList.size(); i++) {
                flowers.add(flowerList.getStringAt(i));
            }
            bean.setFlowerList(flowers);
            // The Result is posted only after every field is read, so a read that throws earlier
            // posts failure 1000 with no bean.
            new Result(tag, true, 0, bean, toUid, roomId, isShowFlowerGuide).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // flowerInfoBean is null on failure, while the pass-through fields keep their values.
        new Result(tag, false, errorCode, null, toUid, roomId, isShowFlowerGuide).post();
    }

    public static class Result extends BaseResult {
        public FlowerInfoBean flowerInfoBean;
        public long toUid;
        public long roomId;
        public boolean isShowFlowerGuide;

        public Result(Object tag, boolean flag, int errorCode, FlowerInfoBean flowerInfoBean, long toUid, long roomId, boolean isShowFlowerGuide) {
            super(tag, flag, errorCode);
            this.flowerInfoBean = flowerInfoBean;
            this.toUid = toUid;
            this.roomId = roomId;
            this.isShowFlowerGuide = isShowFlowerGuide;
        }
    }
}

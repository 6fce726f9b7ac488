/*
 * Parses the reply about remaining sweet presentations. It reads the coin balance, the remaining
 * and total times, and the goods id and image, saves the balance to MeExtendPref, and builds a
 * ShareGoodsUserInfo for each element of the item array. All of this is posted in one Result
 * together with the roomId and price given to the constructor, and those two values are also
 * posted on failure.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.user.ShareGoodsUserInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class RemainPresentationSweetCountHandler extends RetrofitResponseHandler {
    /**
     * Public, and echoed in every Result, success or failure.
     */
    public long roomId;
    /**
     * Not used in parsing; it is only copied into each Result.
     */
    private int price;

    public RemainPresentationSweetCountHandler(Object tag, long roomId, int price) {
        super(tag);
        this.roomId = roomId;
        this.price = price;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.d("RemainPresentationSweetCountHandler json: " + jsonObjectWrapper);
        JsonObjectWrapper result = jsonObjectWrapper.getNode("result");
        long coinBalance = result.getLong("coinBalance");
        int remainingTimes = result.getInt("remainingTimes");
        int totalTimes = result.getInt("totalTimes");
        long goodsId = result.getLong("goodsId");
        // The JSON key is goodsImage, while the Result field is goodsImg.
        String goodsImg = result.getString("goodsImage");
        // The balance is saved before the item list is read.
        MeExtendPref.setMicoCoin(coinBalance);
        List<ShareGoodsUserInfo> shareGoodsUserInfoList = new ArrayList<>();
        if (ObjectUtils.isNotNull(result)) {
            JsonObjectWrapper item = result.getNode("item");
            // A missing or non-array item node leaves the list empty rather than null; only the
            // failure path posts a null list.
            if (ObjectUtils.isNotNull(item) && item.isArray()) {
                for (int i = 0; i < item.size(); i++) {
                    ShareGoodsUserInfo shareGoodsUserInfo = new ShareGoodsUserInfo();
                    JsonObjectWrapper json = item.getArrayNode(i);
                    // Each element supplies uid, name, headframe, userAvatar and vipLevel;
                    // vipLevel is kept as a string.
                    shareGoodsUserInfo.uid = json.getLong("uid");
                    shareGoodsUserInfo.name = json.getString("name");
                    shareGoodsUserInfo.headframe = json.getString("headframe");
                    shareGoodsUserInfo.userAvatar = json.getString("userAvatar");
                    shareGoodsUserInfo.vipLevel = json.getString("vipLevel");
                    shareGoodsUserInfoList.add(shareGoodsUserInfo);
                }
            }
        }

        new Result(tag, true, 0, shareGoodsUserInfoList, remainingTimes, goodsImg, totalTimes
                , goodsId, roomId, coinBalance, price).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("RemainPresentationSweetCountHandler error: " + errorCode);
        // Failure posts null users, zero counts, id and balance, and an empty image string, but
        // keeps the caller's roomId and price.
        new Result(tag, false, errorCode, null, 0, "", 0, 0, roomId, 0, price).post();
    }

    public static class Result extends BaseResult {
        public List<ShareGoodsUserInfo> shareGoodsUserInfoList;
        public int remainingTimes;
        public String goodsImg;
        public int totalTimes;
        public long goodsId;
        public long roomId;
        public long coinBalance;
        public int price;

        protected Result(Object tag, boolean isSent, int errorCode, List<ShareGoodsUserInfo> shareGoodsUserInfoList, int remainingTimes
                , String goodsImg, int totalTimes, long goodsId, long roomId, long coinBalance, int price) {
            super(tag, isSent, errorCode);
            this.shareGoodsUserInfoList = shareGoodsUserInfoList;
            this.remainingTimes = remainingTimes;
            this.goodsImg = goodsImg;
            this.totalTimes = totalTimes;
            this.goodsId = goodsId;
            this.roomId = roomId;
            this.coinBalance = coinBalance;
            this.price = price;
        }
    }

}

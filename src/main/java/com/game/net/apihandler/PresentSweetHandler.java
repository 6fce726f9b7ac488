/*
 * Handles the sweet-gift share response. onSuccess reads the coin balance, remaining and total
 * times, goods id, image and friend flag from "result", and stores the balance with
 * MeExtendPref.setMicoCoin. It then builds a ShareGoodsUserInfo for each entry of the "item" array
 * and posts a success Result. onFailure posts a failed Result with zero counts, an empty image
 * string, a null user list and the server error code.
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

//送甜甜分享
public class PresentSweetHandler extends RetrofitResponseHandler {

    public  PresentSweetHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("PresentSweetHandler json: " + json);
        JsonObjectWrapper result = json.getJsonObject("result");

        long coinBalance = result.getLong("coinBalance");
        int remainingTimes = result.getInt("remainingTimes");
        int totalTimes = result.getInt("totalTimes");
        long goodsId=result.getLong("goodsId");
        String goodsImg=result.getString("goodsImage");
        boolean isFriend=result.getBoolean("isFriend");


        // The stored balance is updated before the user list is built, so it is set even when the
        // list turns out empty.
        MeExtendPref.setMicoCoin(coinBalance);

        // Created before the checks, so a success Result always carries a list, which is empty
        // when "item" is absent or not an array.
        List<ShareGoodsUserInfo> shareGoodsUserInfoList=new ArrayList<>();
        if (ObjectUtils.isNotNull(result)) {
            JsonObjectWrapper resultListJson = result.getJsonObject("item");
            if (ObjectUtils.isNotNull(resultListJson) && resultListJson.isArray()) {
                int size = resultListJson.size();
                for (int i = 0; i < size; i++) {
                    ShareGoodsUserInfo shareGoodsUserInfo=new ShareGoodsUserInfo();
                    JsonObjectWrapper userJsonObj =resultListJson.getJsonObject(i);
                    shareGoodsUserInfo.uid=userJsonObj.getLong("uid");
                    shareGoodsUserInfo.name=userJsonObj.getString("name");
                    shareGoodsUserInfo.headframe=userJsonObj.getString("headframe");
                    shareGoodsUserInfo.userAvatar=userJsonObj.getString("userAvatar");
                    // vipLevel is read as a string, not as a number.
                    shareGoodsUserInfo.vipLevel=userJsonObj.getString("vipLevel");
                    shareGoodsUserInfoList.add(shareGoodsUserInfo);
                }
            }
        }

        // onSuccess has no failure branch; every Result posted from here has success true.
        new Result(tag, true, 0,isFriend,shareGoodsUserInfoList,remainingTimes,goodsImg,totalTimes,goodsId,coinBalance).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("PresentSweetHandler error: " + errorCode);

        // On failure the image is an empty string rather than null, while the user list is null.
        new Result(tag, false, errorCode,false,null,0,"",0,0,0).post();
    }

    public static class Result extends BaseResult {
        public List<ShareGoodsUserInfo> shareGoodsUserInfoList;
        public boolean isFriend;
        public int remainingTimes;
        public String goodsImg;
        public int totalTimes;
        public long goodsId;
        public long coinBalance;

        protected Result(Object tag, boolean success, int error, boolean isFriend, List<ShareGoodsUserInfo> shareGoodsUserInfoList, int remainingTimes,String goodsImg,int totalTimes,long goodsId,long coinBalance) {
            super(tag, success, error);
            this.shareGoodsUserInfoList=shareGoodsUserInfoList;
            this.isFriend=isFriend;
            this.remainingTimes=remainingTimes;
            this.goodsImg=goodsImg;
            this.totalTimes=totalTimes;
            this.goodsId=goodsId;
            this.coinBalance=coinBalance;
        }

    }
}

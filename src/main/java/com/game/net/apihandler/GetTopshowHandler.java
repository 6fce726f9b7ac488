/*
 * Parses a successful response listing the user's topshow entries and posts a single Result for
 * listeners of this handler's tag. Each element of result.topshow becomes a TopShowInfo. The entry
 * with categoryCode 101 is kept apart as the color entry, and every other entry goes into the list
 * in response order. On failure the Result carries success false, the error code, and null for
 * both the list and the color entry, so listeners must check the success flag before reading
 * either field.
 */
package com.game.net.apihandler;

import base.common.app.AppInfoUtils;

import com.game.model.topshow.TopShowInfo;
import com.game.model.topshow.TopShowLevelEnum;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取拥有的topshow接口
 *
 */
public class GetTopshowHandler extends RetrofitResponseHandler {

    public GetTopshowHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        // The full JSON is logged only in debug builds; other builds log just the event name.
        if (AppInfoUtils.INSTANCE.isDebug()) {
            GameLogger.debug("GetTopshowHandler success json:" + jsonObj);
        } else {
            GameLogger.debug("GetTopshowHandler success");
        }

        // Expects result.topshow, which is walked by index below, so it is treated as an array
        // even though it is fetched with getObject.
        JsonObjectWrapper json = jsonObj.getObject("result");
        JsonObjectWrapper toptopArray = json.getObject("topshow");

        List<TopShowInfo> topShowInfoList = new ArrayList<>();
        // Stays null when no entry has category 101. If several entries have it, each overwrites
        // the previous one, so the last one in array order is the one posted.
        TopShowInfo colorTopshowInfo = null;

        for(int  i=0; i<toptopArray.size(); i++){
            JsonObjectWrapper topshowJson = toptopArray.getObject(i);

            // categoryCode 101 is the color topshow
            if(topshowJson.getInt("categoryCode") == 101){
                colorTopshowInfo = new TopShowInfo();
                colorTopshowInfo.categoryCode = topshowJson.getInt("categoryCode");
                colorTopshowInfo.topshowId = topshowJson.getLong("topshowId");
                colorTopshowInfo.styleCode = topshowJson.getInt("styleCode");
                colorTopshowInfo.icon = topshowJson.getString("icon");
                colorTopshowInfo.gendarCode = topshowJson.getInt("gendarCode");
                colorTopshowInfo.color = topshowJson.getString("color");
                colorTopshowInfo.svg1 = topshowJson.getString("svg1");
                colorTopshowInfo.svg2 = topshowJson.getString("svg2");
                colorTopshowInfo.svg3 = topshowJson.getString("svg3");
                colorTopshowInfo.count = topshowJson.getInt("count");
                colorTopshowInfo.price = topshowJson.getInt("price");
                colorTopshowInfo.link = topshowJson.getString("link");
                colorTopshowInfo.unUsed = topshowJson.getBoolean("unUsed");
                colorTopshowInfo.styleCustomPic = topshowJson.getString("styleCustomPic");
                // The numeric level from the reply is mapped through TopShowLevelEnum.valueOf.
                colorTopshowInfo.level = TopShowLevelEnum.valueOf(topshowJson.getInt("level"));
            }else{
                List<String> imagesList = new ArrayList<>();
                imagesList.add(topshowJson.getString("svg1"));
                imagesList.add(topshowJson.getString("svg2"));
                imagesList.add(topshowJson.getString("svg3"));
                if(imagesList.size() <= 0){
                    continue;
                }

                TopShowInfo info = new TopShowInfo();
                info.categoryCode = topshowJson.getInt("categoryCode");
                info.topshowId = topshowJson.getLong("topshowId");
                info.styleCode = topshowJson.getInt("styleCode");
                info.icon = topshowJson.getString("icon");
                info.gendarCode = topshowJson.getInt("gendarCode");
                info.color = topshowJson.getString("color");
                info.svg1 = topshowJson.getString("svg1");
                info.svg2 = topshowJson.getString("svg2");
                info.svg3 = topshowJson.getString("svg3");
                info.count = topshowJson.getInt("count");
                info.price = topshowJson.getInt("price");
                info.link = topshowJson.getString("link");
                info.unUsed = topshowJson.getBoolean("unUsed");
                info.styleCustomPic = topshowJson.getString("styleCustomPic");
                info.level = TopShowLevelEnum.valueOf(topshowJson.getInt("level"));
                // Non-color entries keep the order the server sent them; nothing here sorts or
                // removes duplicates.
                topShowInfoList.add(info);
            }
        }

        // Error code 0 marks success. The color entry travels in its own field and is never also
        // placed in the list.
        new Result(tag, true, 0, topShowInfoList, colorTopshowInfo).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.debug("GetTopshowHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode, null, null).post();
    }

    /**
     * Both fields are null on failure; on success the list may be empty and the color entry may
     * still be null.
     */
    public static class Result extends BaseResult {
        public List<TopShowInfo> list;
        public TopShowInfo colorTopshowInfo;

        protected Result(Object tag, boolean success, int errorCode,List<TopShowInfo> list, TopShowInfo colorTopshowInfo) {
            super(tag, success, errorCode);
            this.list = list;
            this.colorTopshowInfo = colorTopshowInfo;
        }
    }
}

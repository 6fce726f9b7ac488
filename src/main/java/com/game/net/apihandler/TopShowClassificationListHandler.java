/*
 * Fetches the top show category tree and turns the "result" array into TopShowClassificationInfo
 * objects two levels deep. Each top entry holds its "item" entries as children, and the whole list
 * is posted in a Result.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.game.model.topshow.TopShowClassificationInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class TopShowClassificationListHandler extends RetrofitResponseHandler {
    /**
     * Public and kept across calls. Entries are appended and never cleared, so a second onSuccess
     * on the same handler adds to the first list.
     */
    public List<TopShowClassificationInfo> classificationInfos = new ArrayList<>();

    public TopShowClassificationListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("TopShowClassificationListHandler errorCode: " + errorCode);
        // Failure posts a null list, not the field.
        new Result(tag, false, errorCode, null).post();
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("TopShowClassificationListHandler success: " + json.toString());

        JsonObjectWrapper jsonObjectWrapper = json.getObject("result");
        TopShowClassificationInfo topShowClassificationInfo;
        for (int i = 0; i < jsonObjectWrapper.length(); i++) {
            JsonObjectWrapper top = jsonObjectWrapper.getObjectAt(i);
            topShowClassificationInfo = new TopShowClassificationInfo();
            topShowClassificationInfo.code = top.getInt("code");
            topShowClassificationInfo.icon = top.getString("icon");
            // The JSON key iconLight maps to selectedIcon at both levels.
            topShowClassificationInfo.selectedIcon = top.getString("iconLight");

            JsonObjectWrapper item = top.getObject("item");
            TopShowClassificationInfo classificationInfo;
            // A fresh child list is made for each top entry. It is assigned to child inside the
            // loop, so an entry whose item array is empty leaves child unassigned.
            List<TopShowClassificationInfo> list = new ArrayList<>();
            for (int j = 0; j < item.length(); j++) {
                JsonObjectWrapper itemItem = item.getObjectAt(j);
                classificationInfo = new TopShowClassificationInfo();
                classificationInfo.code = itemItem.getInt("code");
                classificationInfo.icon = itemItem.getString("icon");
                classificationInfo.selectedIcon = itemItem.getString("iconLight");
                list.add(classificationInfo);
                topShowClassificationInfo.child = list;
            }
            classificationInfos.add(topShowClassificationInfo);

        }
        // The field itself is posted, so the subscriber holds the same list this handler appends
        // to.
        new Result(tag, true, 0, classificationInfos).post();
    }

    public static class Result extends BaseResult {
        public List<TopShowClassificationInfo> topShowClassificationInfoList;

        protected Result(Object tag, boolean flag, int errorCode, List<TopShowClassificationInfo> topShowClassificationInfoList) {
            super(tag, flag, errorCode);
            this.topShowClassificationInfoList = topShowClassificationInfoList;
        }
    }
}

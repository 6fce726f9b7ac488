/*
 * Turns the add-oil-in-room reply into a list of AddOilMsgBean, one for each element of the
 * "result" array, each holding only its "count". The list is posted in a Result under the caller's
 * tag. Any parse error is logged and becomes onFailure(1000), so a listener gets a failure Result
 * instead of nothing.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.goods.AddOilMsgBean;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * Adding oil to the cars of everyone in the room: one notice per car filled.
 */
public class AddOilInRoomHandler extends RetrofitResponseHandler {

    public AddOilInRoomHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper list = json.getJsonNode("result");
            List<AddOilMsgBean> beans = new ArrayList<>();
            // When getJsonNode returns null the loop never runs, so success is posted with an
            // empty list rather than null; a three-element array yields three beans.
            for (int i = 0; list != null && i < list.size(); i++) {
                AddOilMsgBean bean = new AddOilMsgBean();
                bean.count = list.get(i).getInt("count");
                beans.add(bean);
            }
            new Result(tag, true, 0, beans).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public List<AddOilMsgBean> addOilMsgBeanList;

        public Result(Object tag, boolean flag, int errorCode, List<AddOilMsgBean> addOilMsgBeanList) {
            super(tag, flag, errorCode);
            this.addOilMsgBeanList = addOilMsgBeanList;
        }
    }
}

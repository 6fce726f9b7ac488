/*
 * Handles the reply to exchanging the invite reward item identified by goodsId. From result it
 * reads the wheel count, a try link, a pending-prize flag and the refreshed goods list, and posts
 * them together in a Result. A missing result or any Throwable while parsing posts an unsuccessful
 * Result with error code 0, a wheel count of 0, a null list, a null link and a false flag.
 * onFailure posts the same defaults with the server's code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import com.game.model.activity.InviteRewardGoods;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;

/**
 * 邀请返利+邀请报数
 *
 */

public class InviteRewardExchangeHandler extends RetrofitResponseHandler {
    /**
     * The id of the goods being exchanged; it is used only in the log line.
     */
    private long goodsId;

    public InviteRewardExchangeHandler(Object tag, long goodsId) {
        super(tag);
        this.goodsId = goodsId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteRewardExchangeHandler goodsId:" + goodsId + ",result:"+jsonObj.toString());

        try {
            JsonObjectWrapper resultJson = jsonObj.getObject("result");
            if (ObjectUtils.isNotNull(resultJson)) {

                // The top-level wheel count is read as a long, whereas each goods item below keeps
                // its own wheelCount as a string.
                long wheelCount = resultJson.getLong("wheelCount");
                String tryLink = resultJson.getString("tryLink");
                boolean prizePending = resultJson.getBoolean("prizePending");
                ArrayList<InviteRewardGoods> list = new ArrayList<>();
                JsonObjectWrapper array = resultJson.getObject("list");
                // A missing or non-array list gives an empty list; the wheel count, link and flag
                // are still posted as success.
                if (ObjectUtils.isNotNull(array)
                        && array.isArray()) {
                    int size = array.size();

                    for (int i = 0; i < size; i++) {
                        JsonObjectWrapper json = array.getObject(i);
                        InviteRewardGoods inviteRewardGoods = new InviteRewardGoods();

                        inviteRewardGoods.goodsId = json.getLong("goodsId");
                        inviteRewardGoods.icon = json.getString("icon");
                        inviteRewardGoods.iconBig = json.getString("iconBig");
                        inviteRewardGoods.wheelCount = json.getString("wheelCount");
                        inviteRewardGoods.video = json.getString("video");
                        // canExchange is taken from the reply for each item; this handler does not
                        // derive it from the wheel count.
                        inviteRewardGoods.canExchange = json.getBoolean("canExchange");
                        inviteRewardGoods.textAr = json.getString("textAr");

                        list.add(inviteRewardGoods);
                    }
                }

                postResult(tag, true, 0, wheelCount, list, tryLink, prizePending);
                return;
            }


        }catch (Throwable e){
            AppLogger.error(e);
        }

        postResult(tag, false, 0, 0, null, null, false);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteRewardExchangeHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, 0, null, null, false);
    }

    /**
     * The argument order is wheel count, list, link, flag, and the Result constructor takes them
     * in the same order.
     */
    private void postResult(Object tag, boolean flag, int errorCode, long wheelCount, ArrayList<InviteRewardGoods> inviteRewardGoods, String tryLink, boolean prizePending) {
        new Result(tag, flag, errorCode, wheelCount, inviteRewardGoods, tryLink, prizePending).post();
    }

    public static class Result extends BaseResult {
        public ArrayList<InviteRewardGoods> inviteRewardGoods;
        public long wheelCount;
        public String tryLink;
        public boolean prizePending;

        protected Result(Object tag, boolean flag, int errorCode, long wheelCount, ArrayList<InviteRewardGoods> inviteRewardGoods, String tryLink, boolean prizePending) {
            super(tag, flag, errorCode);
            this.inviteRewardGoods = inviteRewardGoods;
            this.wheelCount = wheelCount;
            this.tryLink = tryLink;
            this.prizePending = prizePending;
        }
    }
}

/*
 * Parses the invite reward catalog: the user's wheel count and the goods list under result. Each
 * item is built into an InviteRewardGoods and appended. When the item has a non-blank video
 * address, VideoDownloader.downloadVideo is called for it during parsing, before the Result is
 * posted. A missing result or any Throwable posts an unsuccessful Result with error code 0, a
 * wheel count of 0 and a null list. onFailure does the same with the server's code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import com.game.model.activity.InviteRewardGoods;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.download.VideoDownloader;
import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;

/**
 * 邀请返利+邀请报数
 *
 */

public class InviteRewardListHandler extends RetrofitResponseHandler {

    public InviteRewardListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteRewardListHandler config:" + jsonObj.toString());

        try {
            JsonObjectWrapper resultJson = jsonObj.getObject("result");
            if (ObjectUtils.isNotNull(resultJson)) {

                // The top-level wheel count is read as a long, while each item's own wheelCount is
                // kept as a string.
                long wheelCount = resultJson.getLong("wheelCount");

                ArrayList<InviteRewardGoods> list = new ArrayList<>();
                JsonObjectWrapper array = resultJson.getObject("list");
                // A missing or non-array list gives an empty list that is still posted as success
                // with the wheel count.
                if (ObjectUtils.isNotNull(array)
                        && array.isArray()) {
                    int size = array.size();

                    for (int i = 0; i < size; i++) {
                        InviteRewardGoods inviteRewardGoods = new InviteRewardGoods();
                        JsonObjectWrapper json = array.getObject(i);

                        inviteRewardGoods.goodsId = json.getLong("goodsId");
                        inviteRewardGoods.icon = json.getString("icon");
                        inviteRewardGoods.iconBig = json.getString("iconBig");
                        inviteRewardGoods.wheelCount = json.getString("wheelCount");
                        inviteRewardGoods.video = json.getString("video");
                        inviteRewardGoods.canExchange = json.getBoolean("canExchange");
                        inviteRewardGoods.textAr = json.getString("textAr");

                        // The item is added before the video step. A Throwable from downloadVideo
                        // still lands in the catch below, which discards the whole list and posts
                        // a failure.
                        list.add(inviteRewardGoods);

                        // Items without a non-blank video address skip the download call.
                        if (ObjectUtils.isNotBlank(inviteRewardGoods.video)) {
                            VideoDownloader.downloadVideo(inviteRewardGoods.video);
                        }
                    }
                }

                postResult(tag, true, 0, wheelCount, list);
                return;
            }


        }catch (Throwable e){
            AppLogger.error(e);
        }

        postResult(tag, false, 0, 0, null);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteRewardListHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, 0, null);
    }

    private void postResult(Object tag, boolean flag, int errorCode, long wheelCount, ArrayList<InviteRewardGoods> inviteRewardGoods) {
        new Result(tag, flag, errorCode, wheelCount, inviteRewardGoods).post();
    }

    public static class Result extends BaseResult {
        public ArrayList<InviteRewardGoods> inviteRewardGoods;
        public long wheelCount;

        protected Result(Object tag, boolean flag, int errorCode, long wheelCount, ArrayList<InviteRewardGoods> inviteRewardGoods) {
            super(tag, flag, errorCode);
            this.inviteRewardGoods = inviteRewardGoods;
            this.wheelCount = wheelCount;
        }
    }
}

/*
 * Reads a wealth club's details for the chat message that opened them and posts them in a Result.
 * The fields of the "result" node are copied one by one into a new WealthInfo, and each member uid
 * is added through addMember. The MsgEntity from the constructor goes back on both success and
 * failure, so the chat screen can match the answer to its message. Any exception while reading is
 * logged and posted as failure 1000 with a null WealthInfo.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.activity.WealthInfo;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;
import java.util.ArrayList;

/**
 * A wealth club's details, opened from a chat message.
 */
public class WealthInfoHandler extends RetrofitResponseHandler {
    private MsgEntity msgEntity;

    public WealthInfoHandler(Object tag, MsgEntity msgEntity) {
        super(tag);
        this.msgEntity = msgEntity;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getJsonNode("result");
            WealthInfo wealthInfo = new WealthInfo();
            wealthInfo.wealthId = result.getLong("wealthId");
            wealthInfo.wealthName = result.getString("wealthName");
            wealthInfo.rechargedCoins = result.getLong("rechargedCoins");
            wealthInfo.rewardedCoins = result.getLong("rewardedCoins");
            // Members go in one at a time through addMember rather than as a list assignment. A
            // "memberUids" array of [5, 9] calls addMember(5) and then addMember(9).
            for (Long memberUid : result.getLongList("memberUids")) {
                wealthInfo.addMember(memberUid);
            }
            new Result(tag, true, 0, wealthInfo, msgEntity).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // wealthInfo is null here, so a listener must test the flag before reading it.
        new Result(tag, false, errorCode, null, msgEntity).post();
    }

    public static class Result extends BaseResult {
        public WealthInfo wealthInfo;
        public MsgEntity msgEntity;

        public Result(Object tag, boolean flag, int errorCode, WealthInfo wealthInfo, MsgEntity msgEntity) {
            super(tag, flag, errorCode);
            this.wealthInfo = wealthInfo;
            this.msgEntity = msgEntity;
        }
    }
}

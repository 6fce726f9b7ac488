/*
 * Posts the outcome of inviting a friend to the wealth club. The invited WealthUser and the source
 * MsgEntity ride along unchanged on both paths. The MsgEntity may stand for a chat message or be
 * whatever the friends-list caller passed. Success adds the unionId read as a long from the
 * "result" node. An unreadable reply is logged and posted as failure 1000.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.user.WealthUser;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Inviting a friend to the wealth club, from the friends list or from a chat message.
 */
public class WealthInviteFriendsHandler extends RetrofitResponseHandler {
    private WealthUser wealthUser;
    private MsgEntity msgEntity;

    public WealthInviteFriendsHandler(Object tag, WealthUser wealthUser, MsgEntity msgEntity) {
        super(tag);
        this.wealthUser = wealthUser;
        this.msgEntity = msgEntity;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            new Result(tag, true, 0, wealthUser, msgEntity, json.getJsonNode("result").getLong("unionId")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // On failure unionId is 0, so a listener should use the flag rather than a non-zero id to
        // detect success.
        new Result(tag, false, errorCode, wealthUser, msgEntity, 0).post();
    }

    public static class Result extends BaseResult {
        public WealthUser wealthUser;
        public MsgEntity msgEntity;
        public long unionId;

        public Result(Object tag, boolean flag, int errorCode, WealthUser wealthUser, MsgEntity msgEntity, long unionId) {
            super(tag, flag, errorCode);
            this.wealthUser = wealthUser;
            this.msgEntity = msgEntity;
            this.unionId = unionId;
        }
    }
}

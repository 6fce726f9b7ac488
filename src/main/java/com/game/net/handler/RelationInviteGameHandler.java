/*
 * Reports whether inviting a friend into the user's game room succeeded. The success flag comes
 * entirely from BuddyRspParser.parseInviteRsp on the reply bytes, and the Result holds nothing
 * else.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;

import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.BuddyRspParser;

/**
 * Inviting a friend into the user's game room.
 */
public class RelationInviteGameHandler extends SendMessageListener {

    public RelationInviteGameHandler(Object sender) {
        super(sender);
    }

    @Override
    protected void handleFailure(int errorCode) {
        new Result(sender, false, errorCode).post();
    }

    @Override
    public void onSuccess(byte[] data) {
        // A reply that parses as refused still posts error code 0, so only the flag tells success
        // from failure.
        new Result(sender, BuddyRspParser.parseInviteRsp(data), 0).post();
    }

    public static class Result extends BaseResult {
        public Result(Object sender, boolean flag, int errorCode) {
            super(sender, flag, errorCode);
        }
    }
}

/*
 * Fetches the user's daily task list over the socket and posts it in a Result.
 * GameProtoParser.parseTaskRsp turns the bytes into a GameTaskRsp. A Result with success is posted
 * only when that object is non-null and reports isSuccess.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;

import com.game.net.rspmodel.GameTaskRsp;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;

/**
 * The user's daily tasks.
 */
public class GameTaskListHandler extends SendMessageListener {

    public GameTaskListHandler(Object sender) {
        super(sender);
    }

    @Override
    protected void handleFailure(int errorCode) {
        new Result(sender, false, errorCode, null).post();
    }

    @Override
    public void onSuccess(byte[] data) {
        GameTaskRsp gameTaskRsp = GameProtoParser.parseTaskRsp(data);
        if (gameTaskRsp != null && gameTaskRsp.isSuccess()) {
            new Result(sender, true, 0, gameTaskRsp).post();
        } else {
            // An unparsable reply gives code 0, while a parsed but unsuccessful one passes the
            // server's own error code on to listeners.
            handleFailure(gameTaskRsp == null ? 0 : gameTaskRsp.getErrorCode());
        }
    }

    public static class Result extends BaseResult {
        public GameTaskRsp gameTaskRsp;

        public Result(Object sender, boolean flag, int errorCode, GameTaskRsp gameTaskRsp) {
            super(sender, flag, errorCode);
            this.gameTaskRsp = gameTaskRsp;
        }
    }
}

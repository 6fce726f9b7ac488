/*
 * Posts the outcome of claiming a finished task's reward. The reply is decoded by
 * GameProtoParser.parseAwardRsp into a GameTaskRsp. The GameTask from the constructor is echoed on
 * both paths, so a listener knows which task the claim was for even when it failed.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;

import com.game.model.task.GameTask;
import com.game.net.rspmodel.GameTaskRsp;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;

/**
 * Claiming the reward of a finished task: the task claimed and the user level after it.
 */
public class GameTaskRewardHandler extends SendMessageListener {
    private GameTask gameTask;

    public GameTaskRewardHandler(Object sender, GameTask gameTask) {
        super(sender);
        this.gameTask = gameTask;
    }

    @Override
    protected void handleFailure(int errorCode) {
        new Result(sender, false, errorCode, gameTask, null).post();
    }

    @Override
    public void onSuccess(byte[] data) {
        GameTaskRsp gameTaskRsp = GameProtoParser.parseAwardRsp(data);
        if (gameTaskRsp != null && gameTaskRsp.isSuccess()) {
            new Result(sender, true, 0, gameTask, gameTaskRsp).post();
        } else {
            // Same rule as the task list: code 0 when nothing could be parsed, otherwise the
            // parsed error code.
            handleFailure(gameTaskRsp == null ? 0 : gameTaskRsp.getErrorCode());
        }
    }

    public static class Result extends BaseResult {
        public GameTask gameTask;
        public GameTaskRsp gameTaskRsp;

        public Result(Object sender, boolean flag, int errorCode, GameTask gameTask, GameTaskRsp gameTaskRsp) {
            super(sender, flag, errorCode);
            this.gameTask = gameTask;
            this.gameTaskRsp = gameTaskRsp;
        }
    }
}

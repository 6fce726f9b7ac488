/*
 * Answers a spectator-list request for one room over the socket. The raw bytes go to
 * GameProtoParser, and the parsed list is posted with the GameRoomIdentity the request was made
 * for. Because the identity travels in both success and failure Results, a screen can ignore
 * answers for a room it has already left.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;

import com.game.model.room.GameRoomIdentity;
import com.game.net.rspmodel.GameRoomViewerListRsp;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;

/**
 * The spectators of a room.
 */
public class GameRoomViewerListHandler extends SendMessageListener {
    private GameRoomIdentity roomIdentity;

    public GameRoomViewerListHandler(Object sender, GameRoomIdentity roomIdentity) {
        super(sender);
        this.roomIdentity = roomIdentity;
    }

    @Override
    protected void handleFailure(int errorCode) {
        new Result(sender, false, errorCode, roomIdentity, null).post();
    }

    @Override
    public void onSuccess(byte[] data) {
        // parseViewerListRsp reads only the viewer list (no response head): null means unreadable.
        GameRoomViewerListRsp rsp = GameProtoParser.parseViewerListRsp(data);
        if (rsp != null) {
            new Result(sender, true, 0, roomIdentity, rsp).post();
        } else {
            // No server code is available when parsing fails, so the failure is posted with 0.
            handleFailure(0);
        }
    }

    public static class Result extends BaseResult {
        public GameRoomIdentity roomIdentity;
        public GameRoomViewerListRsp gameRoomViewerListRsp;

        public Result(Object sender, boolean flag, int errorCode, GameRoomIdentity roomIdentity, GameRoomViewerListRsp gameRoomViewerListRsp) {
            super(sender, flag, errorCode);
            this.roomIdentity = roomIdentity;
            this.gameRoomViewerListRsp = gameRoomViewerListRsp;
        }
    }
}

/*
 * Handles the reply to entering a game room. When a parsed reply has a head and reports success,
 * the requested room id is saved as the current room through GameUserPref before the Result is
 * posted, so listeners can already read it. Each Result echoes the room identity, reconnect flag
 * and room source from construction. Success and error code come from the parsed response; a
 * missing response or head posts failure with code 0.
 */
package com.game.net.handler;

import app.pref.GameUserPref;
import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.model.room.GameRoomIdentity;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;

public class GameRoomInHandler extends SendMessageListener {

    private GameRoomIdentity gameRoomIdentity;
    private boolean isReConnectRoom;
    private GameRoomSource gameRoomSource;

    public GameRoomInHandler(Object object, GameRoomIdentity gameRoomIdentity,
                             boolean isReConnectRoom, GameRoomSource gameRoomSource) {
        super(object);
        this.gameRoomIdentity = gameRoomIdentity;
        this.isReConnectRoom = isReConnectRoom;
        this.gameRoomSource = gameRoomSource;
    }

    @Override
    protected void handleFailure(int errorCode) {
        // Requires a non-null identity, since toString is called on it here and in onSuccess.
        GameLogger.logInfo("GameRoomInHandler onError, gameRoomIdentity:"
            + gameRoomIdentity.toString() + ", errorCode:" + errorCode);
        new GameRoomInHandler.Result(sender, false, errorCode,
            gameRoomIdentity, null, isReConnectRoom, gameRoomSource).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the response
        InGameRoomRsp inGameRoomRsp = GameProtoParser.parseInRoomRsp(rspDataByte);
        GameLogger.logInfo("GameRoomInHandler onSuccess, gameRoomIdentity:"
            + gameRoomIdentity.toString() + ", inGameRoomRsp:"
            + (ObjectUtils.isNotNull(inGameRoomRsp) ? inGameRoomRsp.toString() : "null"));
        if (ObjectUtils.isNotNull(inGameRoomRsp) && ObjectUtils.isNotNull(inGameRoomRsp.rspHeadEntity)) {
            // 保存房间id
            if (inGameRoomRsp.isSuccess()) {
                // The stored id comes from the request's identity, not from the reply.
                GameUserPref.setCurrentRoomId(gameRoomIdentity.roomId);
            }
            new GameRoomInHandler.Result(sender, inGameRoomRsp.isSuccess(),
                inGameRoomRsp.getErrorCode(), gameRoomIdentity, inGameRoomRsp, isReConnectRoom, gameRoomSource).post();
        } else {
            // The possibly-null response is still attached so a listener can inspect it.
            new GameRoomInHandler.Result(sender, false, 0,
                gameRoomIdentity, inGameRoomRsp, isReConnectRoom, gameRoomSource).post();
        }
    }

    public static class Result extends BaseResult {
        public InGameRoomRsp inGameRoomRsp;
        public GameRoomIdentity gameRoomIdentity;
        public boolean isReConnectRoom;
        public GameRoomSource gameRoomSource;

        public Result(Object sender, boolean flag, int errCode, GameRoomIdentity gameRoomIdentity,
                      InGameRoomRsp inGameRoomRsp, boolean isReConnectRoom, GameRoomSource gameRoomSource) {
            super(sender, flag, errCode);
            this.inGameRoomRsp = inGameRoomRsp;
            this.gameRoomIdentity = gameRoomIdentity;
            this.isReConnectRoom = isReConnectRoom;
            this.gameRoomSource = gameRoomSource;
        }
    }
}

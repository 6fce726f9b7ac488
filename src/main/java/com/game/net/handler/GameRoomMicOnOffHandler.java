/*
 * Handles the reply to turning the room microphone on or off. The isUpMic direction and room
 * identity captured at construction are echoed in each Result. A parsed reply with a head is
 * posted with its success and error code and the response attached. A transport error carries the
 * network code, and a parse failure carries code 0, both with no response.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.model.room.GameRoomIdentity;
import com.game.net.rspmodel.GameMicOnOffRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;

public class GameRoomMicOnOffHandler extends SendMessageListener {

    /**
     * Request direction, echoed so listeners can tell which toggle the reply answers.
     */
    private boolean isUpMic;
    private GameRoomIdentity gameRoomIdentity;

    public GameRoomMicOnOffHandler(Object object, boolean isUpMic, GameRoomIdentity gameRoomIdentity) {
        super(object);
        this.isUpMic = isUpMic;
        this.gameRoomIdentity = gameRoomIdentity;
    }

    @Override
    protected void handleFailure(int errorCode) {
        // gameRoomIdentity must be non-null, since toString is called on it in every path.
        GameLogger.logInfo("GameRoomMicOnOffHandler onError, errorCode:"
            + errorCode + ",gameRoomIdentity:" + gameRoomIdentity.toString());
        new GameRoomMicOnOffHandler.Result(sender, false, errorCode, isUpMic, gameRoomIdentity, null).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the response
        GameMicOnOffRsp gameMicOnOffRsp = GameProtoParser.parseMicOnOffRsp(rspDataByte);
        // Posted even when the head reports failure; the flag and code then come from the response
        // itself.
        if (ObjectUtils.isNotNull(gameMicOnOffRsp) && ObjectUtils.isNotNull(gameMicOnOffRsp.rspHeadEntity)) {
            // success
            GameLogger.logInfo("GameRoomMicOnOffHandler onSuccess, gameMicOnOffRsp:" + gameMicOnOffRsp.toString()
                + ",gameRoomIdentity:" + gameRoomIdentity.toString());
            new GameRoomMicOnOffHandler.Result(sender, gameMicOnOffRsp.isSuccess(),
                gameMicOnOffRsp.getErrorCode(), isUpMic, gameRoomIdentity, gameMicOnOffRsp).post();
        } else {
            // fail
            GameLogger.logInfo("GameRoomMicOnOffHandler onSuccess, 解析失败 ,gameRoomIdentity:" + gameRoomIdentity.toString());
            // The parse-failure Result carries code 0 and a null response.
            new GameRoomMicOnOffHandler.Result(sender, false, 0, isUpMic, gameRoomIdentity, null).post();
        }
    }

    /**
     * gameMicOnOffRsp is set only when a reply was parsed with a head.
     */
    public static class Result extends BaseResult {
        public boolean isUpMic;
        public GameRoomIdentity gameRoomIdentity;
        public GameMicOnOffRsp gameMicOnOffRsp;

        public Result(Object sender, boolean flag, int errCode, boolean isUpMic,
                      GameRoomIdentity gameRoomIdentity, GameMicOnOffRsp gameMicOnOffRsp) {
            super(sender, flag, errCode);
            this.isUpMic = isUpMic;
            this.gameRoomIdentity = gameRoomIdentity;
            this.gameMicOnOffRsp = gameMicOnOffRsp;
        }
    }
}

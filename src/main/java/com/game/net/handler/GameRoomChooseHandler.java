/*
 * Handles the reply to a room-choose request, parsing it with GameProtoParser and posting a Result
 * with the chosen room info. The fromH5 and isRetry values given at construction pass unchanged
 * into each Result, so the listener knows where the request came from and whether it was a retry.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.model.room.GameRoomInfo;
import com.game.net.rspmodel.GameRoomChooseRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;

public class GameRoomChooseHandler extends SendMessageListener {

    /**
     * Public, unlike isRetry; the Result copies it as isFromH5.
     */
    public boolean fromH5;
    private boolean isRetry;

    public GameRoomChooseHandler(Object object, boolean fromH5, boolean isRetry) {
        super(object);
        this.fromH5 = fromH5;
        this.isRetry = isRetry;
    }

    /**
     * This constructor leaves isRetry at its default of false.
     */
    public GameRoomChooseHandler(Object object, boolean fromH5) {
        super(object);
        this.fromH5 = fromH5;
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameRoomChooseHandler, onError, errorCode:" + errorCode);
        // The failure Result carries the transport error code and no room info.
        new GameRoomChooseHandler.Result(sender, false, errorCode, null, fromH5, isRetry).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the response
        GameRoomChooseRsp gameRoomChooseRsp = GameProtoParser.parseRoomChooseRsp(rspDataByte);
        // A reply with a head is always posted, with success and code taken from the head. The
        // room info is attached even when the head reports failure.
        if (ObjectUtils.isNotNull(gameRoomChooseRsp) && ObjectUtils.isNotNull(gameRoomChooseRsp.rspHeadEntity)) {
            GameLogger.logInfo("GameRoomChooseHandler, onSuccess, gameRoomInfo:" + gameRoomChooseRsp.toString());
            new GameRoomChooseHandler.Result(sender, gameRoomChooseRsp.rspHeadEntity.isSuccess(),
                gameRoomChooseRsp.rspHeadEntity.code, gameRoomChooseRsp.gameRoomInfo, fromH5, isRetry).post();
        } else {
            GameLogger.logInfo("GameRoomChooseHandler, onSuccess \u89e3\u6790\u5931\u8d25");
            // When the reply is unparsed or has no head, the Result has flag false, code 0 and
            // null room info.
            new GameRoomChooseHandler.Result(sender, false, 0, null, fromH5, isRetry).post();
        }
    }

    public static class Result extends BaseResult {
        public GameRoomInfo gameRoomInfo;
        public boolean isFromH5;
        public boolean isRetry;

        public Result(Object sender, boolean flag, int errCode, GameRoomInfo gameRoomInfo, boolean isFromH5, boolean isRetry) {
            super(sender, flag, errCode);
            this.gameRoomInfo = gameRoomInfo;
            this.isFromH5 = isFromH5;
            this.isRetry = isRetry;
        }
    }
}

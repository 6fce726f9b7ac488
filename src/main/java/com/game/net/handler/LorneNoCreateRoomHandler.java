/*
 * Handles the reply to creating a game room for a target user. It decodes the protobuf
 * GameRoomCreateRsp for its head and reads the room id from the room element's session. A Result
 * is posted with that room id, the target uin and the game type captured at construction. Success
 * needs a decoded head and a nonzero room id; the flag then mirrors the head's success.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.net.rspmodel.BaseGameRsp;
import com.game.util.LorneNoLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameRoomMgr;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.net.utils.BaseResult;

/**
 * Double Game create room
 */
public class LorneNoCreateRoomHandler extends SendMessageListener {

    /**
     * Request values echoed in each Result, with the uin exposed there as toUin.
     */
    private long targetUin;
    private GameType gameType;

    public LorneNoCreateRoomHandler(Object object, long targetUin, GameType gameType) {
        super(object);
        this.targetUin = targetUin;
        this.gameType = gameType;
    }

    @Override
    protected void handleFailure(int errorCode) {
        LorneNoLogger.logInfo("LorneNoCreateRoomHandler onError, errorCode:" + errorCode + ",toUin:" + targetUin);
        // Failure posts room id 0 together with the transport code.
        new LorneNoCreateRoomHandler.Result(sender, false, errorCode, 0L, targetUin, gameType).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the response
        long roomId = 0L;
        BaseGameRsp baseGameRsp = null;
        try {
            PbGameRoomMgr.GameRoomCreateRsp gameRoomCreateRsp = PbGameRoomMgr.GameRoomCreateRsp.parseFrom(rspDataByte);
            baseGameRsp = new BaseGameRsp();
            baseGameRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameRoomCreateRsp.getRspHead());
            // Each level of the nested message is checked before the id is read.
            if (ObjectUtils.isNotNull(gameRoomCreateRsp.getRoomElem())
                    && ObjectUtils.isNotNull(gameRoomCreateRsp.getRoomElem().getRoomSession())) {
                roomId = gameRoomCreateRsp.getRoomElem().getRoomSession().getRoomId();
            }
        } catch (Throwable e) {
            // A decode error leaves baseGameRsp null and roomId 0, which both lead to the failure
            // branch.
            GameLogger.logError(e);
        }
        LorneNoLogger.logInfo("LorneNoCreateRoomHandler onSuccess, baseGameRsp:"
            + baseGameRsp + ",toUin:" + targetUin);
        // Example: a head is present but the room id is 0, so the flag is false and the code is 0.
        // A failing head with room id 77 still posts false, but with the head's code and id 77.
        if (ObjectUtils.isNotNull(baseGameRsp) && ObjectUtils.isNotNull(baseGameRsp.rspHeadEntity)
            && !ObjectUtils.isZeroLong(roomId)) {
            // success
            new LorneNoCreateRoomHandler.Result(sender, baseGameRsp.rspHeadEntity.isSuccess(), baseGameRsp.rspHeadEntity.code,
                roomId, targetUin, gameType).post();
        } else {
            // fail
            new LorneNoCreateRoomHandler.Result(sender, false, 0, roomId, targetUin, gameType).post();
        }
    }

    public static class Result extends BaseResult {
        public long roomId;
        public long toUin;
        public GameType gameType;

        public Result(Object sender, boolean flag, int errCode, long roomId, long uin, GameType gameType) {
            super(sender, flag, errCode);
            this.roomId = roomId;
            this.toUin = uin;
            this.gameType = gameType;
        }
    }
}

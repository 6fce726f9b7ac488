/*
 * Handles the reply to blocking or unblocking a user in a game room, decoding the protobuf
 * GameRoomBlockRsp directly. The room id, target uid and block direction are captured at
 * construction. The target uid is echoed as reportUid, and on a decoded reply the reach-report
 * value becomes canReport. The outcome is logged only after the Result is posted.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import com.game.net.rspmodel.BaseGameRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.net.utils.BaseResult;

public class GameRoomBlockUserHandler extends SendMessageListener {

    private long roomId;
    private long targetUid;
    private boolean isBlock;

    public GameRoomBlockUserHandler(Object object, long roomId, long targetUid, boolean isBlock) {
        super(object);

        this.roomId = roomId;
        this.targetUid = targetUid;
        this.isBlock = isBlock;
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameRoomBlockUserHandler onError, errorCode:" + errorCode
            + ",roomId:" + roomId + ",targetUid:" + targetUid + ",isBlock:" + isBlock);
        // The failure Result reports canReport as false and forwards the transport error code.
        new GameRoomBlockUserHandler.Result(sender, false, errorCode, targetUid, false, isBlock).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        BaseGameRsp baseGameRsp = null;
        try {
            // parseFrom throws on malformed bytes, which sends control to the catch below.
            PbGameRoom.GameRoomBlockRsp gameRoomBlockRsp = PbGameRoom.GameRoomBlockRsp.parseFrom(rspDataByte);
            baseGameRsp = new BaseGameRsp();
            // The converted head only feeds the log line at the end of this method.
            baseGameRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameRoomBlockRsp.getRspHead());
            new GameRoomBlockUserHandler.Result(sender, true, 0, targetUid,
                gameRoomBlockRsp.getReachReport(), isBlock).post();
        } catch (Throwable e) {
            GameLogger.logError(e);
            new GameRoomBlockUserHandler.Result(sender, true, 0, targetUid, false, isBlock).post();
        }

        // Logged after posting; baseGameRsp prints as null when decoding failed.
        GameLogger.logInfo("GameRoomBlockUserHandler onSuccess, baseGameRsp:" + baseGameRsp
            + ",roomId:" + roomId + ",targetUid:" + targetUid + ",isBlock:" + isBlock);
    }

    /**
     * reportUid is the target uid from the request, and canReport comes from the reply's
     * reach-report value.
     */
    public static class Result extends BaseResult {

        public long reportUid;
        public boolean canReport;
        public boolean isBlock;

        protected Result(Object sender, boolean flag, int errCode, long reportUid,
                         boolean canReport, boolean isBlock) {
            super(sender, flag, errCode);
            this.reportUid = reportUid;
            this.canReport = canReport;
            this.isBlock = isBlock;
        }
    }
}

/*
 * Handles the reply to taking or leaving a room seat. It decodes the protobuf GameSeatOnoffRsp and
 * posts a Result. The seat number, direction, room identity and auto-mic-up flag from construction
 * are echoed in each Result. The Result constructor derives isPropTicketForbidSit from the error
 * code, so that check applies to transport errors and reply codes alike.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import com.game.model.room.GameRoomIdentity;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.utils.BaseResult;

public class GameRoomSeatOnOffHandler extends SendMessageListener {

    /**
     * Request values kept only to log and echo; none are read back from the reply.
     */
    private int seatNum;
    private boolean isSeat;
    private GameRoomIdentity gameRoomIdentity;
    private boolean isAutoMicUp;

    public GameRoomSeatOnOffHandler(Object object, int seatNum,
                                    boolean isSeat, GameRoomIdentity gameRoomIdentity, boolean isAutoMicUp) {
        super(object);
        this.seatNum = seatNum;
        this.isSeat = isSeat;
        this.gameRoomIdentity = gameRoomIdentity;
        this.isAutoMicUp = isAutoMicUp;
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameRoomSeatOnOffHandler onError, errorCode:"
            + errorCode + ",gameRoomIdentity:" + gameRoomIdentity.toString());
        // Transport failures pass their code, which can also set isPropTicketForbidSit.
        new GameRoomSeatOnOffHandler.Result(sender, false, errorCode, isSeat, seatNum, gameRoomIdentity, isAutoMicUp).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the response
        try {
            PbGameRoom.GameSeatOnoffRsp gameSeatOnoffRsp = PbGameRoom.GameSeatOnoffRsp.parseFrom(rspDataByte);
            // Any exception in this block, including a decode error from parseFrom, is caught
            // below and posted as failure with code 0.
            RspHeadEntity rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameSeatOnoffRsp.getRspHead());
            GameLogger.logInfo("GameRoomSeatOnOffHandler onSuccess, gameRoomIdentity:" + gameRoomIdentity.toString()
                + ",rspHeadEntity:" + rspHeadEntity);

            // The head's code becomes errCode, which the Result then checks for the prop-ticket
            // case.
            new GameRoomSeatOnOffHandler.Result(sender, rspHeadEntity.isSuccess(),
                rspHeadEntity.code, isSeat, seatNum, gameRoomIdentity, isAutoMicUp).post();
        } catch (Throwable t) {
            GameLogger.logError(t);
            new GameRoomSeatOnOffHandler.Result(sender, false, 0, isSeat, seatNum, gameRoomIdentity, isAutoMicUp).post();
        }
    }

    public static class Result extends BaseResult {
        public boolean isSeat;
        public int seatNum;
        public GameRoomIdentity gameRoomIdentity;
        public boolean isAutoMicUp;

        /**
         * Derived in the constructor, never passed in: errCode 4107 sets it true, while 0 leaves
         * it false.
         */
        public boolean isPropTicketForbidSit;

        public Result(Object sender, boolean flag, int errCode, boolean isSeat, int seatNum,
                      GameRoomIdentity gameRoomIdentity, boolean isAutoMicUp) {
            super(sender, flag, errCode);
            this.isSeat = isSeat;
            this.seatNum = seatNum;
            this.gameRoomIdentity = gameRoomIdentity;
            this.isAutoMicUp = isAutoMicUp;

            // error code 4107: sitting is forbidden by the prop ticket
            this.isPropTicketForbidSit = (errCode == 4107);
        }
    }
}

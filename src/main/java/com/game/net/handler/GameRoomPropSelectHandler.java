/*
 * Handles the server's answer to a room prop selection. It decodes the head of the protobuf
 * GameRoomBeginChoosePropRsp and posts a Result whose flag is true only if a head was decoded and
 * reports success.
 */
package com.game.net.handler;

import base.common.logger.AppLogger;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.utils.BaseResult;

/**
 * 选择玩家房间道具，通知服务端，玩家用户的选择结果
 */
public class GameRoomPropSelectHandler extends SendMessageListener {

    public GameRoomPropSelectHandler(Object object) {
        super(object);
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameRoomPropSelectHandler, onError, errorCode:" + errorCode);
        new GameRoomPropSelectHandler.Result(sender, false, errorCode).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // Stays null if decoding throws, which yields a false flag below.
        RspHeadEntity rspHeadEntity = null;
        try {
            PbGameRoom.GameRoomBeginChoosePropRsp gameRoomBeginChoosePropRsp = PbGameRoom.GameRoomBeginChoosePropRsp.parseFrom(rspDataByte);
            rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameRoomBeginChoosePropRsp.getRspHead());
            GameLogger.logInfo("GameRoomPropSelectHandler, onSuccess");
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }

        boolean isSuccess = ObjectUtils.isNotNull(rspHeadEntity) && rspHeadEntity.isSuccess();
        // The code is always 0 on this path, even when the head reports failure; only the
        // transport failure passes a real code.
        new GameRoomPropSelectHandler.Result(sender, isSuccess, 0).post();
    }

    /**
     * Carries only sender, flag and code, with no payload.
     */
    public static class Result extends BaseResult {

        public Result(Object sender, boolean flag, int errCode) {
            super(sender, flag, errCode);
        }
    }
}

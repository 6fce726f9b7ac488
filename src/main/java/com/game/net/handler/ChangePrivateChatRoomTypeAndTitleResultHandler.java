/*
 * Handles the reply to changing a private room's game and title. On a parsed reply, the title
 * passed at construction is echoed in the Result with the head's success flag and code.
 * handleFailure posts a failure with an empty title instead.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.lanvalix.model.protobuf.PbGameRoom.GameChangeRoomGameAndTitleRsp;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.utils.BaseResult;

public class ChangePrivateChatRoomTypeAndTitleResultHandler extends SendMessageListener {

    /**
     * Title requested by the caller; the reply itself is not read for a title.
     */
    private String roomTitle;

    public ChangePrivateChatRoomTypeAndTitleResultHandler(Object sender, String roomTitle) {
        super(sender);
        this.roomTitle = roomTitle;
    }

    @Override
    protected void handleFailure(int errorCode) {
        new Result(sender, false, errorCode, "").post();
    }

    @Override
    public void onSuccess(byte[] payload) {
        RspHeadEntity headEntity = null;
        try {
            GameChangeRoomGameAndTitleRsp gameChangePrivateChatRoomType =
                    GameChangeRoomGameAndTitleRsp.parseFrom(payload);
            headEntity = Pb2Javabean.toRspHeadEntity(gameChangePrivateChatRoomType.getRspHead());
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        // If parsing threw, the head is still null and the call falls back to handleFailure(0).
        // Listeners then receive an empty title rather than the requested one.
        if (ObjectUtils.isNotNull(headEntity)) {
            new Result(sender, headEntity.isSuccess(), headEntity.code, roomTitle).post();
        } else {
            handleFailure(0);
        }
    }

    public static class Result extends BaseResult {

        public String roomTitle;

        public Result(Object sender, boolean flag, int code, String roomTitle) {
            super(sender, flag, code);
            this.roomTitle = roomTitle;
        }
    }

}

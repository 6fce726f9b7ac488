/*
 * Logs the outcome of a request tied to the roomId, fromUid, toUin and msgSeq values kept from
 * construction, so every log line, success or failure, names them. On success, the protobuf reply
 * head is converted into a BaseGameRsp only so that it can be logged; nothing else acts on the
 * result.
 */
package com.game.net.handler;

import com.game.net.rspmodel.BaseGameRsp;
import com.game.util.LorneNoLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;

import app.socket.SendMessageListener;

/**
 * <p> Socket请求回调
 *
 */
public class LorneNoInvalidHandler extends SendMessageListener {

    private long roomId;
    private long fromUid;
    private long toUin;
    private int msgSeq;

    public LorneNoInvalidHandler(Object sender, long roomId, long fromUid, long toUin, int msgSeq) {
        super(sender);
        this.roomId = roomId;
        this.fromUid = fromUid;
        this.toUin = toUin;
        this.msgSeq = msgSeq;
    }

    @Override
    protected void handleFailure(int errorCode) {
        LorneNoLogger.logInfo("LorneNoInvalidHandler " + "onError" + ", errorCode:" + errorCode + ",roomId:" + roomId
                + ",fromUid:" + fromUid + ",toUin:" + toUin + ",msgSeq:" + msgSeq);
    }

    @Override
    public void onSuccess(byte[] result) {
        // Starts as null so that a parse failure still reaches the log line below, which then
        // prints null for the response.
        BaseGameRsp baseGameRsp = null;
        try {
            PbGameBuddy.GameBuddyLorneNoInvalidRsp rsp = PbGameBuddy.GameBuddyLorneNoInvalidRsp.parseFrom(result);

            baseGameRsp = new BaseGameRsp();
            baseGameRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(rsp.getRspHead());
        } catch (Throwable e) {
            GameLogger.e(e);
        }

        // This runs after the try block in every case, including a parse failure.
        LorneNoLogger.logInfo("LorneNoInvalidHandler " + "onSuccess" + ", baseGameRsp:" + baseGameRsp
                + ",roomId:" + roomId + ",fromUid:" + fromUid + ",toUin:" + toUin + ",msgSeq:" + msgSeq);
    }
}

/*
 * Handles the acknowledgment reply in the LorneNo accept flow. The four identifiers given at
 * construction are logged and echoed in every Result: room, sender uid, target uin and sender
 * sequence. onSuccess wraps the parsed head in a BaseGameRsp, and success and code come from that
 * head. A reply that failed to parse is posted as a failure with code 0.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.net.rspmodel.BaseGameRsp;
import com.game.util.LorneNoLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyLorneNoAcceptAckRsp;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.net.utils.BaseResult;

public class LorneNoAcceptAckHandler extends SendMessageListener {

	private long roomId;
	private long fromUid;
	private long toUin;
	/**
	 * Sequence number paired with fromUid; it is carried through unchanged.
	 */
	private int fromSeq;

	public LorneNoAcceptAckHandler(Object sender, long roomId, long fromUid, long toUin, int fromSeq) {
		super(sender);
		this.roomId = roomId;
		this.fromUid = fromUid;
		this.toUin = toUin;
		this.fromSeq = fromSeq;
	}

	@Override
	protected void handleFailure(int errorCode) {
		LorneNoLogger.logInfo("LorneNoAcceptAckHandler onError, errorCode:" + errorCode + ",roomId:" + roomId + ",fromUid:" + fromUid + ",toUin:" + toUin
				+ ",fromSeq:" + fromSeq);
		new Result(sender, false, errorCode, roomId, fromUid, toUin, fromSeq).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		BaseGameRsp baseGameRsp = null;

		// If parsing throws, baseGameRsp stays null; if conversion throws after it is created,
		// only its head is missing.
		try {
			GameBuddyLorneNoAcceptAckRsp gameBuddyLorneNoAccetpRsp = GameBuddyLorneNoAcceptAckRsp.parseFrom(payload);
			baseGameRsp = new BaseGameRsp();
			baseGameRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameBuddyLorneNoAccetpRsp.getRspHead());
		} catch (Throwable e) {
			GameLogger.e(e);
		}

		LorneNoLogger.logInfo("LorneNoAcceptAckHandler onSuccess, baseGameRsp:" + baseGameRsp + ",roomId:" + roomId + ",fromUid:" + fromUid + ",toUin:"
				+ toUin + ",fromSeq:" + fromSeq);

		// Both checks are needed: a parse error leaves the wrapper null, while a conversion error
		// leaves only its head null.
		if (ObjectUtils.isNotNull(baseGameRsp) && ObjectUtils.isNotNull(baseGameRsp.rspHeadEntity)) {
			new Result(sender, baseGameRsp.rspHeadEntity.isSuccess(), baseGameRsp.rspHeadEntity.code, roomId, fromUid, toUin, fromSeq).post();
		} else {
			new Result(sender, false, 0, roomId, fromUid, toUin, fromSeq).post();
		}

	}

	public static class Result extends BaseResult {

		public long roomId;
		public long fromUid;
		public long toUin;
		public int fromSeq;

		public Result(Object sender, boolean flag, int code, long roomId, long fromUid, long toUin, int fromSeq) {
			super(sender, flag, code);
			this.roomId = roomId;
			this.fromUid = fromUid;
			this.toUin = toUin;
			this.fromSeq = fromSeq;
		}
	}
}

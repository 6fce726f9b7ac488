/*
 * Handles the reply to accepting a LorneNo request. It carries six identifiers from construction
 * into every Result: room, sender uid, target uin, both sequence numbers and gameId. onSuccess
 * wraps the parsed head in a BaseGameRsp, and success and code come from that head. A reply that
 * failed to parse becomes a failure with code 0.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.net.rspmodel.BaseGameRsp;
import com.game.util.LorneNoLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyLorneNoAcceptRsp;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.net.utils.BaseResult;

public class LorneNoAcceptHandler extends SendMessageListener {

	private long roomId;
	private long fromUid;
	private long toUin;
	private int fromSeq;
	private int toSeq;
	/**
	 * Carried into each Result but left out of both log lines.
	 */
	private long gameId;

	public LorneNoAcceptHandler(Object sender, long roomId, long fromUid, long toUin, int fromSeq, int toSeq, long gameId) {
		super(sender);
		this.roomId = roomId;
		this.fromUid = fromUid;
		this.toUin = toUin;
		this.fromSeq = fromSeq;
		this.toSeq = toSeq;
		this.gameId = gameId;
	}

	@Override
	protected void handleFailure(int errorCode) {
		LorneNoLogger.logInfo("LorneNoAcceptHandler onError, errorCode:" + errorCode + ",roomId:" + roomId + ",fromUid:" + fromUid + ",toUin:" + toUin
				+ ",fromSeq:" + fromSeq + ",toSeq:" + toSeq);
		new Result(sender, false, errorCode, roomId, fromUid, toUin, fromSeq,toSeq, gameId).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		BaseGameRsp baseGameRsp = null;

		// A parse error leaves baseGameRsp null; a conversion error after it is created leaves
		// only its head null.
		try {
			GameBuddyLorneNoAcceptRsp gameBuddyLorneNoAccetpRsp = GameBuddyLorneNoAcceptRsp.parseFrom(payload);
			baseGameRsp = new BaseGameRsp();
			baseGameRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameBuddyLorneNoAccetpRsp.getRspHead());
		} catch (Throwable e) {
			GameLogger.e(e);
		}

		LorneNoLogger.logInfo("LorneNoAcceptHandler onSuccess, baseGameRsp:" + baseGameRsp + ",roomId:" + roomId + ",fromUid:" + fromUid + ",toUin:" + toUin
				+ ",fromSeq:" + fromSeq + ",toSeq:" + toSeq);

		// Both null checks are needed, because either of those two failures routes here to a
		// failure with code 0.
		if (ObjectUtils.isNotNull(baseGameRsp) && ObjectUtils.isNotNull(baseGameRsp.rspHeadEntity)) {
			new Result(sender, baseGameRsp.rspHeadEntity.isSuccess(), baseGameRsp.rspHeadEntity.code, roomId, fromUid, toUin, fromSeq, toSeq, gameId).post();
		} else {
			new Result(sender, false, 0, roomId, fromUid, toUin, fromSeq, toSeq, gameId).post();
		}

	}

	public static class Result extends BaseResult {

		public long roomId;
		public long fromUid;
		public long toUin;
		public int fromSeq;
		public int toSeq;
		public long gameId;

		/**
		 * Field order matches the handler's constructor, so callers pass the same seven values in
		 * the same order.
		 */
		public Result(Object sender, boolean flag, int code, long roomId, long fromUid, long toUin, int fromSeq, int toSeq, long gameId) {
			super(sender, flag, code);
			this.roomId = roomId;
			this.fromUid = fromUid;
			this.toUin = toUin;
			this.fromSeq = fromSeq;
			this.toSeq = toSeq;
			this.gameId = gameId;
		}
	}
}

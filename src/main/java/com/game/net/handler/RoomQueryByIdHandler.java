/*
 * Handles the reply to a room lookup by id. Every Result it posts is tagged with the requested
 * roomId, so listeners can match it to the request even when the reply is bad.
 */
package com.game.net.handler;

import com.game.net.rspmodel.GameRoomQueryByIdRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.GameProtoParser;
import app.util.ObjectUtils;
import app.socket.SendMessageListener;

/**
 * 根据ID查询房间
 */
public class RoomQueryByIdHandler extends SendMessageListener {

	/**
	 * Used only to tag log lines and Results; the reply is not checked against it.
	 */
	private long roomId;
	public RoomQueryByIdHandler(Object sender, long roomId) {
		super(sender);
		this.roomId = roomId;
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.d("RoomQueryByIdHandler onError, errorCode:" + errorCode + ",roomId:" + roomId);
		new RoomQueryByIdHandler.Result(sender, false, errorCode, roomId, null).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		GameRoomQueryByIdRsp gameRoomQueryByIdRsp = GameProtoParser.parseRoomQueryByIdRsp(data);
		if (ObjectUtils.isNotNull(gameRoomQueryByIdRsp) && ObjectUtils.isNotNull(gameRoomQueryByIdRsp.rspHeadEntity)) {
			GameLogger.d("RoomQueryByIdHandler onSuccess, roomId:" + roomId + ",gameRoomQueryByIdRsp:" + gameRoomQueryByIdRsp.toString());
			// Success and errorCode both come from the decoded response's own isSuccess and
			// getErrorCode, and the full response is attached for the listener.
			new RoomQueryByIdHandler.Result(sender, gameRoomQueryByIdRsp.isSuccess(), gameRoomQueryByIdRsp.getErrorCode(), roomId, gameRoomQueryByIdRsp).post();
			return;
		} else {
			GameLogger.d("RoomQueryByIdHandler onSuccess, roomId:" + roomId);
			// Without a head, the Result fails with errorCode 0 but still carries the response
			// object, which may be null when parsing failed.
			new RoomQueryByIdHandler.Result(sender, false, 0, roomId, gameRoomQueryByIdRsp).post();
		}
	}

	public static class Result extends BaseResult {

		public long roomId;
		public GameRoomQueryByIdRsp gameRoomQueryByIdRsp;

		public Result(Object sender, boolean flag, int errorCode, long roomId, GameRoomQueryByIdRsp gameRoomQueryByIdRsp) {
			super(sender, flag, errorCode);
			this.roomId = roomId;
			this.gameRoomQueryByIdRsp = gameRoomQueryByIdRsp;
		}
	}
}

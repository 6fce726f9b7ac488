/*
 * Decodes the reply to a room gift-strewing request and, on success, posts a Result holding the
 * strew id as giftId.
 */
package com.game.net.handler;

import com.lanvalix.model.protobuf.PbGameRoom.GameRoomStrewGiftRsp;
import com.lanvalix.net.utils.BaseResult;

import app.socket.SendMessageListener;

/**
 * 房间撒礼物
 * 
 */
public class SprinkleGiftHandler extends SendMessageListener {

	public SprinkleGiftHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		// giftId is 0 in every failed Result.
		new Result(sender, false, errorCode, 0).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		try {
			// A non-zero head code is a failure with that code. giftId is taken from the strew id.
			GameRoomStrewGiftRsp rsp = GameRoomStrewGiftRsp.parseFrom(data);
			if (rsp.getRspHead().getCode() != 0) {
				handleFailure(rsp.getRspHead().getCode());
				return;
			}
			long giftId = rsp.getStrewId();
			new Result(sender, true, 0, giftId).post();
		} catch (Throwable e) {
			e.printStackTrace();
			new Result(sender, false, 0, 0).post();
		}
	}

	public static class Result extends BaseResult {
		public long giftId;

		public Result(Object sender, boolean flag, int errorCode, long giftId) {
			super(sender, flag, errorCode);
			this.giftId = giftId;
		}
	}
}

/*
 * Handles the reply to a firecracker use request in the activity room. The caller's goodsId,
 * notice flag, relation and price are echoed in every Result, success or failure, so listeners can
 * match the reply to the item used.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameRoom.GameRamadanActivityUseFirecrackerRsp;
import com.lanvalix.net.utils.BaseResult;

import base.common.logger.AppLogger;
import app.socket.SendMessageListener;

/**
 * 在斋月房间点鞭炮
 * 
 */
public class UseFirecrackerHandler extends SendMessageListener {

	private long goodsId;
	private boolean fromNoticeUseGoods;
	private int relation;
	private int price;

	public UseFirecrackerHandler(Object sender, long goodsId, boolean fromNoticeUseGoods, int relation, int price) {
		super(sender);
		this.goodsId = goodsId;
		this.fromNoticeUseGoods = fromNoticeUseGoods;
		this.relation = relation;
		this.price = price;
	}

	@Override
	protected void handleFailure(int errorCode) {
		// Covers transport failures, logging the code before posting.
		GameLogger.d("UseFirecrackerHandler error code: " + errorCode);
		new Result(sender, false, errorCode, goodsId, fromNoticeUseGoods, relation, price).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		try {
			GameRamadanActivityUseFirecrackerRsp rsp = GameRamadanActivityUseFirecrackerRsp.parseFrom(data);
			GameLogger.d("UseFirecrackerHandler success code: " + rsp.getRspHead().getCode());
			// A head code of 0 is success. Any other code is forwarded as errorCode, unlike
			// SnatchGiftHandler, which reports 0.
			if (rsp.getRspHead().getCode() == 0) {

				new Result(sender, true, 0, goodsId, fromNoticeUseGoods, relation, price).post();
			} else {
				new Result(sender, false, rsp.getRspHead().getCode(), goodsId, fromNoticeUseGoods, relation, price).post();
			}
		} catch (Throwable e) {
			AppLogger.e(e);
			new Result(sender, false, 0, goodsId, fromNoticeUseGoods, relation, price).post();
		}
	}

	public static class Result extends BaseResult {
		public long goodsId;
		public boolean fromNoticeUseGoods;
		public int relation;
		public int price;

		public Result(Object sender, boolean flag, int errorCode, long goodsId, boolean fromNoticeUseGoods, int relation, int price) {
			super(sender, flag, errorCode);
			this.goodsId = goodsId;
			this.fromNoticeUseGoods = fromNoticeUseGoods;
			this.relation = relation;
			this.price = price;
		}
	}
}

/*
 * Handles the reply to a snatch request in the activity room. The caller's virus list, giftId,
 * notice flag, relation and price are passed back through a Result so the listener can update the
 * matching items. Only a head code of 0 counts as success.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;
import com.game.widget.VirusInfo;
import com.lanvalix.model.protobuf.PbGameRoom.GameRamadanActivityKillVirusRsp;
import com.lanvalix.net.utils.BaseResult;

import base.common.logger.AppLogger;
import app.socket.SendMessageListener;

import java.util.List;

/**
 * 在斋月房间抢灯笼
 * 
 */
public class SnatchGiftHandler extends SendMessageListener {

	private long giftId;
	public List<VirusInfo> virusInfoList;
	private boolean fromNoticeUseGoods;
	/**
	 * The four-argument constructor sets price but leaves relation at 0 and fromNoticeUseGoods
	 * false; only the six-argument one sets all three.
	 */
	private int relation, price;

	public SnatchGiftHandler(Object sender, List<VirusInfo> list, long giftId, int price) {
		super(sender);
		virusInfoList = list;
		this.giftId = giftId;
		this.price = price;
	}

	public SnatchGiftHandler(Object sender, List<VirusInfo> list, long giftId, boolean fromNoticeUseGoods, int relation, int price) {
		super(sender);
		virusInfoList = list;
		this.giftId = giftId;
		this.fromNoticeUseGoods = fromNoticeUseGoods;
		this.relation = relation;
		this.price = price;
	}

	@Override
	protected void handleFailure(int errorCode) {
		// Transport failures report giftId as 0, while replies handled in onSuccess keep the real
		// giftId.
		new Result(sender, false, errorCode, 0, virusInfoList, fromNoticeUseGoods, relation, price).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		try {
			GameRamadanActivityKillVirusRsp rsp = GameRamadanActivityKillVirusRsp.parseFrom(data);
			GameLogger.d("抢灯笼的code: " + rsp.getRspHead().getCode());
			// A non-zero head code and any exception both post a failed Result with errorCode 0,
			// so listeners cannot tell them apart by code.
			if (rsp.getRspHead().getCode() == 0) {
				rsp.getSn();
				new Result(sender, true, 0, giftId, virusInfoList, fromNoticeUseGoods, relation, price).post();
			} else {
				new Result(sender, false, 0, giftId, virusInfoList, fromNoticeUseGoods, relation, price).post();
			}
		} catch (Throwable e) {
			AppLogger.e(e);
			new Result(sender, false, 0, giftId, virusInfoList, fromNoticeUseGoods, relation, price).post();
		}
	}

	public static class Result extends BaseResult {
		public long giftId;
		public List<VirusInfo> virusInfoList;
		public boolean fromNoticeUseGoods;
		public int relation, price;

		public Result(Object sender, boolean flag, int errorCode, long giftId, List<VirusInfo> list, boolean fromNoticeUseGoods, int relation, int price) {
			super(sender, flag, errorCode);
			this.giftId = giftId;
			this.virusInfoList = list;
			this.fromNoticeUseGoods = fromNoticeUseGoods;
			this.relation = relation;
			this.price = price;
		}
	}
}

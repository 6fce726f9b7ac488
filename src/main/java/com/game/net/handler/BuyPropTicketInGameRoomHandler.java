/*
 * Handles the reply to buying a prop ticket inside a game room. onSuccess parses the reply and
 * converts its head to a RspHeadEntity. It stores the new coin balance in MeExtendPref when the
 * head reports success, then posts a Result with the balance. handleFailure posts a failure with
 * balance 0.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.protobuf.PbGameRoom.GamePropBuyTicketRsp;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.utils.BaseResult;

public class BuyPropTicketInGameRoomHandler extends SendMessageListener {

	public BuyPropTicketInGameRoomHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.info("BuyPropTicketInGameRoomHandler, onError, errorCode:" + errorCode);
		new Result(sender, false, errorCode, 0).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		RspHeadEntity rspHeadEntity = null;
		// Stays 0 if parsing fails before the balance is read.
		long balance = 0;
		try {
			GamePropBuyTicketRsp gamePropBuyTicketRsp = GamePropBuyTicketRsp.parseFrom(payload);
			rspHeadEntity = Pb2Javabean.toRspHeadEntity(gamePropBuyTicketRsp.getRspHead());
			GameLogger.info("BuyPropTicketInGameRoomHandler, onSuccess code: " + rspHeadEntity.code);
			balance = gamePropBuyTicketRsp.getBalance();
			// The balance is saved only when the head reports success. The value is narrowed to int here.
			if (rspHeadEntity.isSuccess()) {
				MeExtendPref.setMicoCoin((int) balance);
			}
		} catch (Throwable e) {
			AppLogger.e(e);
		}

		// A null head means parsing or conversion threw, so a failure with code 0 is posted. The
		// balance can still be nonzero if the throw came after it was read.
		if (ObjectUtils.isNotNull(rspHeadEntity)) {
			new Result(sender, rspHeadEntity.isSuccess(), rspHeadEntity.code, balance).post();
		} else {
			new Result(sender, false, 0, balance).post();
		}

	}

	public static class Result extends BaseResult {
		public long balance;

		public Result(Object sender, boolean flag, int code, long balance) {
			super(sender, flag, code);
			this.balance = balance;
		}
	}
}

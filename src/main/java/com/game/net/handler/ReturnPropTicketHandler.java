/*
 * Decodes the protobuf reply to a ticket return request. It posts a Result whose flag is true only
 * when the head code is 0, with that code as errorCode.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvalix.model.protobuf.PbGameRoom.GameReturnTicketRsp;
import com.lanvalix.net.utils.BaseResult;

import app.util.ObjectUtils;
import app.socket.SendMessageListener;

public class ReturnPropTicketHandler extends SendMessageListener {

	public ReturnPropTicketHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.d("ReturnPropTicketHandler onError： " + errorCode);
		new Result(sender, false, errorCode).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		try {
			GameReturnTicketRsp returnTicketRsp = GameReturnTicketRsp.parseFrom(data);
			if (ObjectUtils.isNotNull(returnTicketRsp) && ObjectUtils.isNotNull(returnTicketRsp.getRspHead())) {
				GameLogger.d("ReturnPropTicketHandler code: " + returnTicketRsp.getRspHead().getCode());
				new Result(sender, returnTicketRsp.getRspHead().getCode() == 0, returnTicketRsp.getRspHead().getCode()).post();
				return;
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Reached after a parse error or a missing head. Both are reported through handleFailure
		// with errorCode 0, the same path as a transport failure.
		handleFailure(0);
	}

	public static class Result extends BaseResult {
		public Result(Object sender, boolean flag, int errorCode) {
			super(sender, flag, errorCode);
		}
	}
}

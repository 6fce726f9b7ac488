/*
 * Turns the server reply for the lost-buddy list into a Result event. SendMessageListener calls
 * onSuccess with the raw payload or handleFailure with an error code. Each path builds one Result
 * carrying the sender given at construction and posts it.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.game.net.rspmodel.BackTimeUserRsp;
import game.buddy.convert.GameProtoParser;
import com.lanvalix.net.utils.BaseResult;

public class BackFriendsLossListHandler extends SendMessageListener {

	public BackFriendsLossListHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		new Result(sender, false, errorCode, null).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		BackTimeUserRsp backTimeUserRsp = GameProtoParser.parseLossBuddyListRsp(payload);
		AppLogger.d("BackFriendsLossListHandler backTimeUserRsp:" + backTimeUserRsp);
		// A null parse result, or one whose isSuccess is false, is posted as a failure with code
		// 0. It still carries whatever response object was parsed, so a listener can inspect it.
		if (ObjectUtils.isNotNull(backTimeUserRsp) && (backTimeUserRsp.isSuccess())) {
			new Result(sender, true, 0, backTimeUserRsp).post();
		} else {
			new Result(sender, false, 0, backTimeUserRsp).post();
		}
	}

	public static class Result extends BaseResult {

		/**
		 * Null on the handleFailure path; on success it is the parsed list response.
		 */
		public BackTimeUserRsp backTimeUserRsp;

		public Result(Object sender, boolean flag, int code, BackTimeUserRsp backTimeUserRsp) {
			super(sender, flag, code);
			this.backTimeUserRsp = backTimeUserRsp;
		}
	}

}

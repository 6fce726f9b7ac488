/*
 * Handles the reply to a random-avatar clone request for the user cloneUid. GameProtoParser
 * decodes the payload into a CloneUserRsp. The Result copies that response's success flag and
 * error code and keeps cloneUid alongside it.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.game.net.rspmodel.CloneUserRsp;
import game.buddy.convert.GameProtoParser;
import com.lanvalix.net.utils.BaseResult;

public class CloneRandomUserHandler extends SendMessageListener {

	private long cloneUid;

	public CloneRandomUserHandler(Object sender, long cloneUid) {
		super(sender);
		this.cloneUid = cloneUid;
	}

	@Override
	protected void handleFailure(int errorCode) {
		AppLogger.d("CloneRandomUserHandler errorCode:" + errorCode);
		// The failure path posts cloneUid with a null response object.
		new Result(sender, false, errorCode, cloneUid, null).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		CloneUserRsp cloneUserRsp = GameProtoParser.parseRandomAvatarRsp(payload);
		AppLogger.d("CloneRandomUserHandler cloneUserRsp:" + cloneUserRsp);
		// A null parse result is posted as a failure with code 0 and a null response.
		if (ObjectUtils.isNotNull(cloneUserRsp)) {
			new Result(sender, cloneUserRsp.isSuccess(), cloneUserRsp.getErrorCode(), cloneUid, cloneUserRsp).post();
		} else {
			new Result(sender, false, 0, cloneUid, cloneUserRsp).post();
		}
	}

	public static class Result extends BaseResult {
		public long cloneUid;
		public CloneUserRsp cloneUserRsp;

		public Result(Object sender, boolean flag, int code, long cloneUid, CloneUserRsp cloneUserRsp) {
			super(sender, flag, code);
			this.cloneUid = cloneUid;
			this.cloneUserRsp = cloneUserRsp;
		}
	}
}

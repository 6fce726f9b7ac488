/*
 * Handles the reply to starting a clone for cloneUid. Success means the reply head code is exactly
 * 0. Any throwable while parsing or reading the head is logged and routed to handleFailure(0), so
 * one Result is posted either way.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import base.common.logger.AppLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyCloneStartRsp;
import com.lanvalix.net.utils.BaseResult;

public class CloneUserStartHandler extends SendMessageListener {

	private long cloneUid;

	public CloneUserStartHandler(Object sender, long cloneUid) {
		super(sender);
		this.cloneUid = cloneUid;
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.d("CloneUserStartHandler errorCode: " + errorCode);
		new Result(sender, false, errorCode, cloneUid).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		try {
			GameBuddyCloneStartRsp cloneStart = GameBuddyCloneStartRsp.parseFrom(payload);
			GameLogger.d("CloneUserStartHandler success: " + cloneStart);
			// With protobuf getters, an absent head yields a default head whose code is 0, which
			// counts as success here.
			int errorCode = cloneStart.getRspHead().getCode();
			new Result(sender, (errorCode == 0), errorCode, cloneUid).post();
		} catch (Throwable e) {
			AppLogger.e(e);
			handleFailure(0);
		}
	}

	public static class Result extends BaseResult {

		public long cloneUid;

		public Result(Object sender, boolean success, int errorCode, long cloneUid) {
			super(sender, success, errorCode);
			this.cloneUid = cloneUid;
		}

	}

}

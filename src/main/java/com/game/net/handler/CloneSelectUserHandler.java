/*
 * Handles the reply to choosing the buddy avatar selectUid for the clone cloneUid. Both ids are
 * held from construction and copied into every Result, on both the success and the failure path.
 * The Result also carries the CloneUserRsp decoded by GameProtoParser.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.game.net.rspmodel.CloneUserRsp;
import game.buddy.convert.GameProtoParser;
import com.lanvalix.net.utils.BaseResult;

public class CloneSelectUserHandler extends SendMessageListener {

	private long cloneUid;
	private long selectUid;

	public CloneSelectUserHandler(Object sender, long cloneUid, long selectUid) {
		super(sender);
		this.cloneUid = cloneUid;
		this.selectUid = selectUid;
	}

	@Override
	protected void handleFailure(int errorCode) {
		new Result(sender, false, errorCode, cloneUid, selectUid, null).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		CloneUserRsp cloneUserRsp = GameProtoParser.parseSelectBuddyAvatarRsp(payload);
		AppLogger.d("CloneSelectUserHandler cloneUserRsp:" + cloneUserRsp);
		// Success and code come from the parsed response. When GameProtoParser returns null, the
		// Result is a failure with code 0 and a null response.
		if (ObjectUtils.isNotNull(cloneUserRsp)) {
			new Result(sender, cloneUserRsp.isSuccess(), cloneUserRsp.getErrorCode(), cloneUid, selectUid, cloneUserRsp).post();
		} else {
			new Result(sender, false, 0, cloneUid, selectUid, cloneUserRsp).post();
		}
	}

	public static class Result extends BaseResult {

		public long cloneUid;
		public long selectUid;
		public CloneUserRsp cloneUserRsp;

		public Result(Object sender, boolean flag, int code, long cloneUid, long selectUid, CloneUserRsp cloneUserRsp) {
			super(sender, flag, code);
			this.cloneUid = cloneUid;
			this.selectUid = selectUid;
			this.cloneUserRsp = cloneUserRsp;
		}
	}

}

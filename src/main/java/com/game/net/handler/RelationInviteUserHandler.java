/*
 * Logs the result of an invite from fromUid to toUid. Failures log the error code. On success, the
 * reply is parsed only so it can be logged, and then the uid pair is logged.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;

import app.socket.SendMessageListener;
import base.common.logger.AppLogger;
import game.buddy.convert.BuddyRspParser;

/**
 * <p> 社交：邀请好友
 *  
 */
public class RelationInviteUserHandler extends SendMessageListener{

	private long fromUid;
	private long toUid;
	public RelationInviteUserHandler(Object sender,long fromUid,long toUid) {
		super(sender);
		this.fromUid = fromUid;
		this.toUid = toUid;
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.d("RelationInviteUserHandler "+"onError" + " fromUid:"+fromUid+", toUid:"+toUid+",errorCode:"+errorCode);
	}

	@Override
	public void onSuccess(byte[] result) {
		// The parsed reply is used only in this log line; nothing else acts on it.
		AppLogger.d("RelationModifyHandler "+"relationModifyRsp:"+BuddyRspParser.parseRelationModifyRsp(result)); 
		GameLogger.d("RelationInviteUserHandler "+"onSuccess"+" fromUid:"+fromUid+",toUid:"+toUid);
	}
}

/*
 * Handles the reply to a chat-config request for one user by parsing it into a buddy-info
 * response. When the head succeeds and accept_sensitive is true, the uid is saved into the
 * send-side or the receive-side sensitive-check set, picked by the isSend flag given at
 * construction. Replies that cannot be parsed, and failures, are only logged.
 */
package com.game.net.handler;

import com.game.net.rspmodel.GameFriendSettingBuddyInfoRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.user.HashSetPref;

import app.util.ObjectUtils;
import app.socket.SendMessageListener;
import game.buddy.convert.BuddyRspParser;

/**
 * <p> Socket请求回调
 *
 */
public class GameUserChatConfigHandler extends SendMessageListener {

	/**
	 * Uid to record when the reply allows it; isSend decides which of the two preference sets it
	 * goes into.
	 */
	private long uid;
	private boolean isSend;

	public GameUserChatConfigHandler(Object sender, long uid, boolean isSend) {
		super(sender);
		this.uid = uid;
		this.isSend = isSend;
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.info("GameUserChatConfigHandler " + "onError:" + errorCode + ",isSend:" + isSend);
	}

	@Override
	public void onSuccess(byte[] result) {
		GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp = BuddyRspParser.parseBuddyInfoRsp(result);
		if (ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp)) {
			GameLogger.info("GameUserChatConfigHandler " + "isSend:" + isSend + ",gameFriendSettingBuddyInfoRsp:" + gameFriendSettingBuddyInfoRsp);
			if (ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp.rspHeadEntity) && gameFriendSettingBuddyInfoRsp.rspHeadEntity.isSuccess()) {
				// true :打开 false:关闭
				boolean isOpen = gameFriendSettingBuddyInfoRsp.accept_sensitive;
				// A false flag or a non-success head writes nothing here, so this handler leaves
				// both preference sets untouched.
				if (isOpen) {
					if (isSend) {
						HashSetPref.saveCloseSendSensitiveCheck(uid);
					} else {
						HashSetPref.saveCloseReceiveSensitiveCheck(uid);
					}

				}

			}
		}else{
			GameLogger.info("GameUserChatConfigHandler " + "onSuccess " + "error isSend:" + isSend);
		}
	}
}

/*
 * Generic reply handler for commands whose reply body is not read. It logs by command number and
 * posts a Result holding cmd through EventBusHelper, but only when needResult is set. For the
 * command checked below, success also clears the current room id in GameUserPref and marks a
 * linked invite message as failed. The constructors differ only in whether they set needResult and
 * msgId; the shortest leaves needResult false, so nothing is posted.
 */
package com.game.net.handler;

import app.pref.GameUserPref;
import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.util.log.GameLogger;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.net.utils.BaseResult;

public class CommonResultHandler extends SendMessageListener {

	private int cmd;
	/**
	 * Id of the chat message to mark failed when that command succeeds. It is 0 when unset, and
	 * markInviteFailed skips 0.
	 */
	private long msgId;
	private boolean needResult;

	public CommonResultHandler(Object sender, int cmd, boolean needResult) {
		super(sender);
		this.cmd = cmd;
		this.needResult = needResult;
	}

	public CommonResultHandler(Object sender, int cmd, boolean needResult, long msgId) {
		super(sender);
		this.cmd = cmd;
		this.needResult = needResult;
		this.msgId = msgId;
	}

	public CommonResultHandler(Object sender, int cmd) {
		super(sender);
		this.cmd = cmd;
	}

	@Override
	protected void handleFailure(int errorCode) {
		// 2162691: exit game room command
		if (2162691 == cmd) {
			GameLogger.info("onError, 退出房间失败,errorCode:" + errorCode + ",isNeedResult:" + needResult);
		} else {
			GameLogger.info("onError,cmd:" + cmd + "errorCode:" + errorCode);
		}

		// Without needResult a failure is only logged, never posted.
		if (needResult) {
			EventBusHelper.post(new Result(sender, false, errorCode, cmd));
		}
	}

	@Override
	public void onSuccess(byte[] payload) {

		// On success the stored current room id is reset to 0 before the linked invite is updated.
		if (2162691 == cmd) {
			GameLogger.info("onSuccess 退出房间成功,isNeedResult:" + needResult);
			GameUserPref.setCurrentRoomId(Long.valueOf(0));
			markInviteFailed(msgId);
		} else {
			GameLogger.info("onSuccess, cmd:" + cmd);
		}

		if (needResult) {
			EventBusHelper.post(new Result(sender, true, 0, cmd));
		}
	}

	/**
	 * A non-static inner class, so each Result holds a reference to its handler. Its constructor
	 * is protected.
	 */
	public class Result extends BaseResult {

		public int cmd;

		protected Result(Object sender, boolean flag, int code, int cmd) {
			super(sender, flag, code);
			this.cmd = cmd;
		}
	}

	/**
	 * 设置双人游戏验证无效
	 */
	private static void markInviteFailed(long msgId) {
		GameLogger.d("double game msg msgId: " + msgId);
		// A zero id means no invite is linked, so nothing is looked up.
		if (ObjectUtils.isZeroLong(msgId)) {
			return;
		}
		MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(String.valueOf(msgId));
		// Only a found message of type DOUBLE_GAME_INVITE is changed. Its extension data is cast
		// to MsgLorneNoInviteEntity and set to Failure, then saved through NewMessageService. A
		// partial update is then sent for its conversation and message id.
		if (ObjectUtils.isNotNull(msgEntity) && ChatType.DOUBLE_GAME_INVITE == msgEntity.msgType) {
			MsgLorneNoInviteEntity extensionData = (MsgLorneNoInviteEntity) msgEntity.extensionData;
			extensionData.lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.Failure;
			NewMessageService.getInstance().updateChatMessage(msgEntity);
			ChattingEventBus.sendPartUpdate(msgEntity.convId, msgEntity.msgId);
		}
	}

}

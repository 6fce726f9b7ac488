/*
 * Handles the reply to a new-task check by parsing the protobuf reply and converting its head into
 * a response entity. When the head reports success, it refreshes the stored task-check time and,
 * if the server flags an update, raises the new-task tip count. Failures are only logged. Any
 * parse or processing exception is caught and logged, so nothing is thrown back to the socket
 * layer.
 */
package com.game.net.handler;

import com.game.net.rspmodel.BaseGameRsp;
import com.game.net.rspmodel.GameTaskRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.model.protobuf.PbGameTask;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;

import app.util.ObjectUtils;
import app.socket.SendMessageListener;
import app.pref.GameTimeUidPref;

/**
 *
 * <p> 游戏有新任务的检测Handler
 *
 */
public class GameTaskRefreshTagCheckHandler extends SendMessageListener {

	public GameTaskRefreshTagCheckHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.info("GameTaskRefreshTagCheckHandler " + "onError" + ", errorCode:" + errorCode);
	}

	@Override
	public void onSuccess(byte[] result) {
		try {
			// A malformed payload throws here and goes straight to the catch block, so neither the
			// stored time nor the tip changes.
			PbGameTask.GameTaskCheckRsp gameTaskCheckRsp = PbGameTask.GameTaskCheckRsp.parseFrom(result);
			BaseGameRsp baseGameRsp = new GameTaskRsp();
			baseGameRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameTaskCheckRsp.getRspHead());
			GameLogger.info("GameTaskRefreshTagCheckHandler " + "onSuccess" + ", gameTaskCheckRsp:" + baseGameRsp);
			if (ObjectUtils.isNotNull(baseGameRsp) && ObjectUtils.isNotNull(baseGameRsp.rspHeadEntity) && baseGameRsp.rspHeadEntity.isSuccess()) {
				// The time is saved on every successful head, whether or not there are new tasks,
				// so it marks the last successful check.
				GameTimeUidPref.update("GameTaskTime");
				boolean isUpdate = gameTaskCheckRsp.getIsUpdate();
				GameLogger.info("GameTaskRefreshTagCheckHandler onSuccess, isUpdate:" + isUpdate);
				// 有新任务
				if(isUpdate){
					TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TASK_REFRESH);
				}
			}
		} catch (Throwable e) {
			GameLogger.e(e);
		}
	}
}

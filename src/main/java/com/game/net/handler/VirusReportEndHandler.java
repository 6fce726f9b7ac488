/*
 * Logs under the xq_virus tag whether reporting the end of the event succeeded; the reply bytes
 * are never read, and failures only log the error code.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;

import app.socket.SendMessageListener;

/**
 * <p>游戏事件发送
 *
 */
public class VirusReportEndHandler extends SendMessageListener{

	public VirusReportEndHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.d("xq_virus", "上报撒灯笼结束失败： " + errorCode);
	}
	@Override
	public void onSuccess(byte[] result) {
		GameLogger.d("xq_virus", "上报撒灯笼结束成功");
	}
}

/*
 * On click, resets the tagged voice message's voice_status to 0 and saves it. It then posts a
 * VOICE_DOWNLOAD event with the message id and starts downloading the audio for the stored copy of
 * the message.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;

/**
 * 小语音下载动作
 */
public class VoiceDownloadAction extends MsgEntityAction{
	public VoiceDownloadAction(BaseActivity activity){
		super(activity);
	}

	@Override
	protected void handleMsg(View v, BaseActivity activity, MsgEntity msgEntity) {
		// The message must carry MsgVoiceEntity extension data, or this cast throws.
		MsgVoiceEntity audioEntity = (MsgVoiceEntity) msgEntity.extensionData;
		String msgId = msgEntity.getMsgIdStr();

		// 更新语音状态
		audioEntity.voice_status = 0;
		// The reset status is saved before the event is posted and before the download starts.
		NewMessageService.getInstance().updateChatMessage(msgEntity);
		ChattingEventBus.sendEvent(ChattingEventType.VOICE_DOWNLOAD, "",msgEntity.msgId + "");

		// 开始下载
		AudioDownloadRequests.downloadAudio(NewMessageService.getInstance().getMsgEntity(msgEntity.convId,
				msgId), true);
	}
}

/*
 * Handles a tap on a voice message. If this message is already playing, the tap stops it.
 * Otherwise a received message is marked read, and the audio is either played from its local file
 * or downloaded. A failed send whose file is gone is ignored. A sent message with voice_status -1
 * is first saved with status 0.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.utils.MDChatVoicePlayUtils;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;

import core.common.file.DirUtils;
import app.util.ObjectUtils;

public class VoicePlayAction extends MsgEntityAction{

	public VoicePlayAction(BaseActivity activity){
		super(activity);
	}
	
	@Override
	protected void handleMsg(View v, BaseActivity activity, MsgEntity msgEntity) {
		MsgVoiceEntity audioEntity = (MsgVoiceEntity) msgEntity.extensionData;
		String msgId = msgEntity.getMsgIdStr();
		String audioPath = AudioStore.getAudioPath(msgEntity.convId, audioEntity.name);
		// 正在播放音频，再次点击则停止
		if (MDChatVoicePlayUtils.INSTANCE.isPlayingTag(msgId)) {
            MDChatVoicePlayUtils.INSTANCE.stopAudio();
		}else {
			// 发送方发送失败且文件不存在时不处理
			if(ChatDirection.SEND == msgEntity.direction && ChatStatus.SEND_FAIL == msgEntity.status
					&& !DirUtils.isFileExists(audioPath)){
				return;
			}
			// 开始播放则更新数据库为状态已读消息
			markRead(msgEntity, msgId);

			// audioStatus is the value the checks below use. When the sent-message step runs, it
			// is set to 0 together with the stored field.
			int audioStatus = audioEntity.voice_status;
			// 针对发送方的本地语音更新下载状态
			if(ObjectUtils.isNotNull(msgEntity) && ChatDirection.SEND == msgEntity.direction &&
					audioEntity.voice_status == -1){
				audioEntity.voice_status = 0;
				NewMessageService.getInstance().updateChatMessage(msgEntity);
				audioStatus = 0;
			}
			// Playback needs status 0 and an existing file; in any other case a download is
			// requested. Example: status 0 with the file deleted leads to a new download.
			if(0 == audioStatus && DirUtils.isFileExists(audioPath)){
                MDChatVoicePlayUtils.INSTANCE.playAudio(activity, msgId, audioPath, audioEntity.type, audioEntity.duration);
			}else {
				// Note:正在下载中的小文件不重复下载
				if (AudioDownloadRequests.isAudioDownloading(audioPath) && 1 == audioStatus) {
					return;
				}

				AudioDownloadRequests.downloadAudio(NewMessageService.getInstance().getMsgEntity(msgEntity.convId,
						msgId), true);
			}
		}
	}

	/**
	 * 只对接收的语音标记已读
	 */
	private void markRead(MsgEntity msgEntity, String msgId) {
		// updateVoiceMsgToRead runs only for received messages. MSG_READ is posted only when it
		// returns true.
		if (msgEntity.direction == ChatDirection.RECV && NewMessageService
				.getInstance().updateVoiceMsgToRead(msgEntity.convId, msgId)) {
			ChattingEventBus.sendEvent(ChattingEventType.MSG_READ, "", msgId);
		}
	}
}

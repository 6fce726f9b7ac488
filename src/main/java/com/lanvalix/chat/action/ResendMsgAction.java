package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class ResendMsgAction extends MsgEntityAction {
	public ResendMsgAction(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void handleMsg(View v, BaseActivity activity, MsgEntity msgEntity) {
		// Only failed sends are resent; taps on any other status do nothing.
		if (ChatStatus.SEND_FAIL == msgEntity.status) {
			ChattingEventBus.sendEvent(ChattingEventType.RESEND, msgEntity.getMsgIdStr());
		}
	}
}

/*
 * Looks up the message whose id is tagged on the clicked view and passes it on together with the
 * isForward flag. When isSecret is set, it goes out as a FORWARD_MSG socket event. Otherwise it
 * goes to MDChatActivity.handleInviteChecking, and only when the activity is one.
 */
package com.lanvalix.chat.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.click.ActivityClickListener;

import com.game.friends.android.R;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import app.util.ObjectUtils;

public class ForwardMsgAction extends ActivityClickListener {

	private boolean isForward;
	private boolean isSecret;
	public ForwardMsgAction(Activity activity,boolean isForward,boolean isSecret) {
		super(activity);
		this.isForward = isForward;
		this.isSecret = isSecret;
	}

	@Override
	protected void handleClick(View v, Activity activity) {
		// The Long tag is unboxed into a primitive, so a view without R.id.id_tag_uid throws a
		// NullPointerException here.
		final long uid = (Long) v.getTag(R.id.id_tag_uid);
		String msgId = (String) v.getTag(R.id.id_tag_msgId);
		MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId);
		if (ObjectUtils.isNotNull(msgEntity)) {
			if(isSecret){
				// The event carries a single argument: a Bundle holding the message under "msg"
				// and isForward under "flag".
				Bundle bundle = new Bundle();
				bundle.putSerializable("msg", msgEntity);
				bundle.putBoolean("flag", isForward);
				MicoSocketManager.getInstance().sendEvent(MicoSocketManager.FORWARD_MSG, new Object[]{bundle});
			}else if (activity instanceof MDChatActivity) {
				((MDChatActivity) activity).handleInviteChecking(msgEntity, isForward);
			}
		}
	}
}

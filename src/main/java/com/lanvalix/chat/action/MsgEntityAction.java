/*
 * Base click listener that turns the view's message-id tag into a message of the current
 * conversation and passes it to handleMsg. A blank id, or an id with no message in the current
 * conversation, ends the click there. Subclasses therefore receive a message that passed the
 * not-null check.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.ui.click.BaseActivityClickListener;

import app.util.ObjectUtils;

public abstract class MsgEntityAction extends BaseActivityClickListener {

	public MsgEntityAction(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void onViewClick(View v, BaseActivity activity) {
		String msgId = (String)v.getTag(R.id.id_tag_msgId);
		if(!ObjectUtils.isBlank(msgId)){
			MsgEntity msgEntity = NewMessageService.getInstance()
					.getCurrentConvMsgEntity(msgId);
			if(ObjectUtils.isNotNull(msgEntity)){
				handleMsg(v, activity, msgEntity);
			}
		}
	}

	protected abstract void handleMsg(View v, BaseActivity activity,
			MsgEntity msgEntity);

}

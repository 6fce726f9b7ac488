package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.ui.click.BaseActivityLongClickListener;
import com.lanvalix.dialog.MessageOptionsDialog;

import app.util.ObjectUtils;

/**
 * A long click shows options for the tagged message. The result is true in every case, including a
 * blank id or a missing message, so the long click is always reported as handled.
 */
public class MsgTranslateAction extends BaseActivityLongClickListener {
	public MsgTranslateAction(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected boolean onViewLongClick(View v, BaseActivity activity) {
		String msgId = (String)v.getTag(R.id.id_tag_msgId);
		if(!ObjectUtils.isBlank(msgId)){
			MsgEntity msgEntity = NewMessageService.getInstance().getCurrentConvMsgEntity(msgId);
			if(ObjectUtils.isNull(msgEntity)){
				return true;
			}
			showMsgActions(activity, msgEntity);
		}

		return true;
	}

    /**
     * Picks the MessageOptionsDialog variant from the message's type, direction and send status.
     * For received text, the choice also depends on whether the text has a translation or is all
     * emoji.
     */
    private void showMsgActions(BaseActivity activity, MsgEntity newMsg) {
        String msgId = newMsg.getMsgIdStr();
        ChatType msgType = newMsg.msgType;
        long convId = newMsg.convId;
        ChatDirection dir = newMsg.direction;
        ChatStatus state = newMsg.status;

        // 系统消息
        if(ChatType.UPDATE == msgType){
            MessageOptionsDialog.showMessageOptions(activity, msgId, convId);
            return;
        }

        // A message whose direction is neither SEND nor RECV gets no dialog.
        if (ChatDirection.SEND == dir) {
            // 发送消息
            if (ChatStatus.SEND_FAIL == state) {
                // A failed send passes flags true, true to showMessageOptionsWithFlags for every
                // message type.
                if (ChatType.TEXT == msgType || ChatType.SHARE_FEED_CARD_TEXT == msgType) {
                    // 拷贝和删除
                    MessageOptionsDialog.showMessageOptionsWithFlags(activity, msgId, convId, true, true);
                } else {
                    MessageOptionsDialog.showMessageOptionsWithFlags(activity, msgId, convId, true, true);
                }
            } else {
                // Successful sends: TEXT and SHARE_FEED_CARD_TEXT get flags true, false; all other
                // types get the plain dialog.
                if (ChatType.TEXT == msgType || ChatType.SHARE_FEED_CARD_TEXT == msgType) {
                    // 拷贝和删除
                    MessageOptionsDialog.showMessageOptionsWithFlags(activity, msgId, convId, true, false);
                } else {
                    // 删除
                    MessageOptionsDialog.showMessageOptions(activity, msgId, convId);
                }
            }
        } else if (ChatDirection.RECV == dir) {
            // 接收消息
            if (ChatType.TEXT == msgType) {
                // A received TEXT message must carry a MsgTextEntity, or this cast throws.
                MsgTextEntity textEntity = (MsgTextEntity) newMsg.extensionData;
                if (!textEntity.hasTranslate()) {
                    // Without a translation, all-emoji text gets flags true, false and other text
                    // gets only the copy dialog. Translated text also gets flags true, false.
                    if (newMsg.isAllEmojiText) {
                        // 复制和删除
                        MessageOptionsDialog.showMessageOptionsWithFlags(activity, msgId, convId, true, false);
                    } else {
                        // 只支持拷贝
                        MessageOptionsDialog.showCopyOptions(activity, msgId, convId);
                    }
                } else {
                    // 翻译消息
                    MessageOptionsDialog.showMessageOptionsWithFlags(activity, msgId, convId, true, false);
                }
            } else {
                // Received non-TEXT messages, SHARE_FEED_CARD_TEXT included, get the plain dialog.
                MessageOptionsDialog.showMessageOptions(activity, msgId, convId);
            }
        }
    }
}

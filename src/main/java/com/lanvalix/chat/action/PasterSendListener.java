/*
 * Sends the chosen sticker as a message to the room id given at construction, using the stored
 * talk type. The activity and adapter are held through weak references. A selection is dropped
 * once either one has been garbage-collected; neither is otherwise used for the send.
 */
package com.lanvalix.chat.action;

import android.app.Activity;

import com.game.ui.chat.room.GameChatAdapter;
import com.lanvalix.md.chat.pannel.ChattingKeyBoardBar;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

import widget.emoji.ui.PasterItemSendListener;

public class PasterSendListener implements PasterItemSendListener {
	private WeakReference<Activity> activityRef;
	private WeakReference<GameChatAdapter> chatRoomRef;
	private long roomId;
	private TalkType talkType;
    private ConvType convType;

	public PasterSendListener(Activity activity, GameChatAdapter adapter,
			ChattingKeyBoardBar keyboardBar, long roomId,
			TalkType talkType, ConvType convType) {
		activityRef = new WeakReference<>(activity);
		chatRoomRef = new WeakReference<>(adapter);
		new WeakReference<>(keyboardBar);
		this.roomId = roomId;
		this.talkType = talkType;
        this.convType = convType;
	}

	@Override
	public void onPasterItemSelected(PasterItem pasterItem) {
		Activity activity = activityRef.get();
		GameChatAdapter chatAdapter = chatRoomRef.get();
		
		if (ObjectUtils.allNotNull(activity, chatAdapter)) {
			// The sticker's pasterFid is passed for two of the arguments to sendStickerMsg.
			ChatMessageSender.getInstance().sendStickerMsg(talkType, roomId, pasterItem.pasterType, pasterItem.packId,
					pasterItem.pasterId, pasterItem.pasterFid, pasterItem.pasterFid);
		}
	}
}

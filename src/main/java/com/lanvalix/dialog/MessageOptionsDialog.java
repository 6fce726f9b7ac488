/*
 * Shows list dialogs of message actions under list request code 250. Every list starts with a
 * delete item (code 251), optionally followed by copy (252) and resend (253). Each item carries a
 * JSON payload holding the message id and the conversation id. A separate friend-apply list uses
 * codes 730 and 731, with the caller's object as its payload.
 */
package com.lanvalix.dialog;

import core.app.json.JsonBuilder;
import base.sys.activity.BaseActivity;

import app.util.ResUtils;
import com.game.friends.android.R;
import com.lanvalix.md.dialog.utils.DialogItem;

import java.util.ArrayList;

public class MessageOptionsDialog extends CommonDialogUtils {

	public static void showMessageOptions(BaseActivity activity, String msgId, long conId){
		showDeleteOptions(activity, new ArrayList<DialogItem>(), buildMessagePayload(msgId, conId));
	}

	public static void showCopyOptions(BaseActivity activity, String msgId, long conId){
		String payload = buildMessagePayload(msgId, conId);
		ArrayList<DialogItem> itemArrayList = new ArrayList<>();
		itemArrayList.add(new DialogItem(ResUtils.getStringOrEmpty(R.string.string_copy),
				252,
				payload));
		showDeleteOptions(activity, itemArrayList, payload);
	}

	/**
	 * Example: isText and isFail both true give the rows delete, copy, resend; both false give
	 * delete alone.
	 */
	public static void showMessageOptionsWithFlags(BaseActivity activity, String msgId, long conId, boolean isText, boolean isFail) {
		String payload;
		ArrayList<DialogItem> itemArrayList;

		payload = buildMessagePayload(msgId, conId);

		itemArrayList = new ArrayList<>();
		if (isText) {
			itemArrayList.add(new DialogItem(ResUtils.getStringOrEmpty(R.string.string_copy),
					252,
					payload));
		}
		if (isFail) {
			itemArrayList.add(new DialogItem(ResUtils.getStringOrEmpty(R.string.string_resend),
					253,
					payload));

		}
		showDeleteOptions(activity, itemArrayList, payload);
	}

	/**
	 * Produces a JSON object with the keys "msgId" and "convId"; "convId" is the key
	 * CommonDialogs.removeConversation reads.
	 */
	private static String buildMessagePayload(String msgId, long conId) {
		JsonBuilder builder = new JsonBuilder();
		builder.append("msgId", msgId);
		builder.append("convId", conId);
		builder.close();
		return builder.toString();
	}

	private static void showDeleteOptions(BaseActivity activity, ArrayList<DialogItem> items, String payload) {
		// Inserting at index 0 keeps delete first, whatever the caller added; the caller's list
		// itself is modified.
		items.add(0, new DialogItem(ResUtils.getStringOrEmpty(R.string.string_delete),
				251,
				payload));
		DialogBuilder.buildListDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.tips_want_to),
				items,
				250);
	}

	public static void showFriendApplyDeleteDialog(BaseActivity activity, Object arg) {
		ArrayList<DialogItem> itemArrayList = new ArrayList<>();
		itemArrayList.add(0, new DialogItem(ResUtils.getStringOrEmpty(R.string.string_delete),
				731,
				arg));
		DialogBuilder.buildListDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.string_game_friend_apply_delete),
				itemArrayList,
				730);
	}
}

/*
 * Static helpers that show fixed dialogs through DialogBuilder, each tagged with a numeric request
 * code, plus result handling for two of those codes and a conversation-removal step.
 * handleConfirmResult must see the same codes used when showing. Code 1002 is used by
 * showBackTipsDialog and showSaveTopShowDialog. Code 1003 is used when showConfirmDialog gets
 * saveOrBack false.
 */
package com.lanvalix.dialog;

import android.app.Activity;

import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;

import app.util.ObjectUtils;
import app.util.ResUtils;
import core.lib.json.JsonObjectWrapper;
import com.game.friends.android.R;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.service.NewMessageService;

public class CommonDialogs extends CommonDialogUtils {
	public static void showBackTipsDialog(BaseActivity activity) {
		// Passing true selects request code 1002 for this dialog.
		showConfirmDialog(activity, ResUtils.getStringOrEmpty(R.string.profile_edit_back_tips),
				ResUtils.getStringOrEmpty(R.string.string_save),
				ResUtils.getStringOrEmpty(R.string.btn_no_thanks_text), true);
	}

	public static void showExitTipsDialog(BaseActivity activity) {
		DialogBuilder.buildDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.tips),
				ResUtils.getStringOrEmpty(R.string.string_exit_tips),
				ResUtils.getStringOrEmpty(R.string.string_confirm),
				ResUtils.getStringOrEmpty(R.string.cancel),
				348);
	}

	public static void showSaveTopShowDialog(BaseActivity activity){
		DialogBuilder.buildSimpleDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.string_save_topshow_tips) + "\n",
				ResUtils.getStringOrEmpty(R.string.string_confirm),
				ResUtils.getStringOrEmpty(R.string.cancel),
				1002);
	}

	public static void showLogoutDialog(BaseActivity activity){
		DialogBuilder.buildDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.string_game_account_logout_title),
				ResUtils.getStringOrEmpty(R.string.string_game_account_logout_desc),
				ResUtils.getStringOrEmpty(R.string.string_confirm),
				ResUtils.getStringOrEmpty(R.string.cancel),
				1001);
	}

	private static void showConfirmDialog(BaseActivity activity, String message, String posBtn, String negBtn, boolean saveOrBack) {
		// saveOrBack decides which button finishes the activity in handleConfirmResult: true gives
		// 1002, where negative finishes, and false gives 1003, where positive finishes.
		int code;
		if (saveOrBack) {
			code = 1002;
		} else {
			code = 1003;
		}
		DialogBuilder.buildDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.tips),
				message,
				posBtn,
				negBtn,
				code);
	}

	/**
	 * Returns true only when the caller should continue with its own handling: the positive button
	 * for 1002 or the negative button for 1003. The opposite button finishes the activity and
	 * returns false. Example: the back tips dialog (1002) closed with its negative button finishes
	 * the activity. Any other code, or any other button value, returns false with no action.
	 */
	public static boolean handleConfirmResult(int requestCode, DialogWhich which, Activity activity) {
		if (1002 == requestCode) {
			if (DialogWhich.DIALOG_POSITIVE == which) {
				return true;
			} else if (DialogWhich.DIALOG_NEGATIVE == which) {
				activity.finish();
			}
		} else if (1003 == requestCode) {
			if (DialogWhich.DIALOG_POSITIVE == which) {
				activity.finish();
			} else if (DialogWhich.DIALOG_NEGATIVE == which) {
				return true;
			}
		}
		return false;
	}

	public static void showBlockDialog(BaseActivity activity, long uid) {
		if  (ObjectUtils.isZeroLong(uid)) {
			return;
		}

		// The uid travels as its decimal string; for example, 12345 becomes "12345".
		String payload = String.valueOf(uid);

		String block_tip = ResUtils.getStringOrEmpty(R.string.relation_block_dialog_tip);

		DialogBuilder.buildDialogWithPayload(
				activity,
				ResUtils.getStringOrEmpty(R.string.tips),
				block_tip,
				ResUtils.getStringOrEmpty(R.string.string_confirm),
				ResUtils.getStringOrEmpty(R.string.string_cancel),
				216,
				payload);
	}

	/**
	 * Expects a JSON payload with a "convId" key, the same key MessageOptionsDialog writes. A
	 * blank or empty payload or a zero id ends the method without removing anything. Any thrown
	 * error is logged and swallowed.
	 */
	public static void removeConversation(String payload) {
		if (ObjectUtils.isBlank(payload)) {
			return;
		}

		try {
			JsonObjectWrapper wrapper = new JsonObjectWrapper(payload);
			if (wrapper.isEmpty()) {
				return;
			}

			long conId = wrapper.getLong("convId");
			if (!ObjectUtils.isZeroLong(conId)) {
				//removeConversation
				NewMessageService.getInstance().removeAllChatMessage(conId);
				ChattingEventBus.sendEvent(ChattingEventType.SENDING);
			}
		} catch (Throwable e) {
			AppLogger.e(e);
		}
	}
}

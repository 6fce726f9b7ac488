/*
 * Shows a tips dialog with request code 316. Its message is first set as the raw string and then,
 * after the dialog is built and shown, replaced with the Html.fromHtml rendering so markup
 * displays as formatting rather than tags.
 */
package com.lanvalix.dialog;

import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import app.util.ObjectUtils;
import app.util.ResUtils;
import base.sys.activity.BaseActivity;

import com.game.friends.android.R;

public class HtmlTipDialog extends DialogBuilder {

	public static void showHtmlDialog(BaseActivity activity, String htmlMessage) {
		final AlertDialog dialog = DialogBuilder.buildDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.tips),
				htmlMessage,
				ResUtils.getStringOrEmpty(R.string.permission_request_confirm),
				ResUtils.getStringOrEmpty(R.string.string_cancel),
				316);
		if (!ObjectUtils.isNull(dialog)) {
			dialog.setMessage(Html.fromHtml(htmlMessage));
		}
	}
}

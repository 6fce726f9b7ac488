package com.lanvalix.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.lanvalix.ui.dialog.listener.AccountDeleteCheckListener;
import com.lanvalix.ui.dialog.listener.DialogButtonClickListener;
import com.lanvalix.ui.dialog.listener.DialogCancelListener;
import com.lanvalix.ui.dialog.listener.DialogDismissListener;

/**
 * 封装离线、账号设置应用的对话框
 */
public class OfflineAndAccountDialogs extends DialogBuilder {


	/**
	 * 离线通知.
	 * 
	 */
    public static void showOfflineNotice(BaseActivity activity,String message){
        // Dialog code 349 is handed to the click, cancel and dismiss listeners, and no left-button
        // text is given.
        buildNoticeDialog(activity,
				ResUtils.getStringOrEmpty(R.string.string_offline_notice), message,
				ResUtils.getStringOrEmpty(R.string.string_confirm),
				349);
    }

    /** 通知 */
	private static AlertDialog buildNoticeDialog(BaseActivity activity, String title, String message, String rightTxt, int dialogCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		DialogButtonClickListener positiveListener = null;
		// A zero code leaves every listener unset: the positive listener stays null and no cancel
		// or dismiss listener is attached.
		if ( !ObjectUtils.isZero(dialogCode) ) {
			positiveListener = new DialogButtonClickListener(activity, dialogCode, null);

			builder.setOnCancelListener(new DialogCancelListener(activity, dialogCode, null));
            
			builder.setOnDismissListener(new DialogDismissListener(activity, dialogCode,null));
		}

        setColoredTitle(builder, title);
        setColoredMessage(builder, message);

		DialogBuilder.setButtons(builder, rightTxt, null, positiveListener);

        AlertDialog alertDialog = builder.create();

		// Button colouring comes after showDialogSafely because AlertDialog.getButton returns null
		// until the dialog has been created for display.
		DialogBuilder.showDialogSafely(alertDialog, activity);
        DialogBuilder.setButtonColor(alertDialog, DialogInterface.BUTTON_NEGATIVE);

        // Neither the back key nor a tap outside can close the notice.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        DialogBuilder.setButtonColor(alertDialog, DialogInterface.BUTTON_POSITIVE);

		DialogRtlHelper.fixMessageTextDirection(alertDialog);
		DialogRtlHelper.fixButtonLayoutDirection(alertDialog);

		return alertDialog;
	}

	/**
	 * 删除账号对话框
	 */
    public static void showAccountDeleteDialog(BaseActivity activity) {
        // Code 213 is what the listeners receive for the account-delete confirmation.
        createAccountDeleteDialog(activity, ResUtils.getStringOrEmpty(R.string.string_confirm),
                ResUtils.getStringOrEmpty(R.string.string_cancel), 213);
    }

	/**
	 * 账号删除对话框
	 *
	 */
	static AlertDialog createAccountDeleteDialog(BaseActivity activity, String rightTxt, String leftTxt, int dialogCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		DialogButtonClickListener positiveListener = null;
		// The same rule as in the notice applies here: a zero code attaches no listeners.
		if ( !ObjectUtils.isZero(dialogCode) ) {
			positiveListener = new DialogButtonClickListener(activity, dialogCode, null);
			builder.setOnCancelListener(new DialogCancelListener(activity, dialogCode, null));
			builder.setOnDismissListener( new DialogDismissListener(activity, dialogCode,null));
		}

		// The body is a custom layout holding the confirmation checkbox rather than a text
		// message.
		View deleteView = View.inflate(activity, R.layout.include_dialog_account_delete, null);
		CheckBox deleteCheckBox = deleteView.findViewById(R.id.account_delete_checkbox);
		builder.setView(deleteView);

		DialogBuilder.setButtons(builder, rightTxt, leftTxt, positiveListener);
		AlertDialog alertDialog = builder.create();

		DialogBuilder.showDialogSafely(alertDialog, activity);

		DialogBuilder.setButtonColor(alertDialog, DialogInterface.BUTTON_NEGATIVE);
		// The checkbox is wired only after the show call, so that the positive button can be
		// looked up and disabled.
		bindDeleteCheckbox(activity, alertDialog, deleteCheckBox);

		DialogRtlHelper.fixMessageTextDirection(alertDialog);
		DialogRtlHelper.fixButtonLayoutDirection(alertDialog);

		return alertDialog;
	}

	/**
	 * Makes the positive button unclickable and grey and gives that button to the checkbox's
	 * change listener. If the checkbox or the button is missing, the button is left as it was.
	 */
	private static void bindDeleteCheckbox(Activity activity, AlertDialog dialog, CheckBox deleteCheckBox) {
		if (ObjectUtils.isNull(deleteCheckBox)) {
			return;
		}

		Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (!ObjectUtils.isNull(positiveButton)) {
			positiveButton.setClickable(false);
			setButtonTextColor(dialog,DialogInterface.BUTTON_POSITIVE, R.color.dark_gray);
			deleteCheckBox.setOnCheckedChangeListener(new AccountDeleteCheckListener(activity, positiveButton));
		}

	}

}

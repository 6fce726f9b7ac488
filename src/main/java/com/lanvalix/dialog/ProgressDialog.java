/*
 * A Dialog subclass that shows a centred progress layout, with static helpers that take a possibly
 * null dialog and do nothing when it is null. The show, hide and dismiss helpers also log any
 * exception instead of throwing it, while isShowingSafely guards only against null.
 */
package com.lanvalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.friends.android.R;

public class ProgressDialog extends Dialog {

    /**
     * Use create for the app's progress style; the one-argument constructor keeps the platform
     * default dialog theme.
     */
    public static ProgressDialog create(Context context){
        return new ProgressDialog(context, R.style.CustomProgressDialog);
    }

	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void dismissSafely(ProgressDialog progressDialog) {
		if (ObjectUtils.isNull(progressDialog)) {
			return;
		}

		try {
			progressDialog.dismiss();
		} catch (Throwable e) {
			AppLogger.e(e);
		}
	}

	public static void hideSafely(ProgressDialog progressDialog) {
		if (ObjectUtils.isNull(progressDialog)) {
			return;
		}

		try {
			// hide keeps the dialog object for a later showSafely, while dismiss tears it down.
			progressDialog.hide();
		} catch (Throwable e) {
			AppLogger.e(e);
		}
	}

	public static void showSafely(ProgressDialog progressDialog) {
		if (ObjectUtils.isNull(progressDialog)) {
			return;
		}

		try {
			progressDialog.show();
		} catch (Throwable e) {
			AppLogger.e(e);
		}
	}

	public static boolean isShowingSafely(ProgressDialog progressDialog) {
		if (ObjectUtils.isNull(progressDialog)) {
			return false;
		}

		return progressDialog.isShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set in onCreate, so it applies when the dialog is first created, and its
		// window is then centred.
		setContentView(R.layout.include_progress_dialog);
		Window win = getWindow();
		if (win != null) {
			WindowManager.LayoutParams params = win.getAttributes();
			params.gravity = Gravity.CENTER;
            win.setAttributes(params);
		}
	}
}

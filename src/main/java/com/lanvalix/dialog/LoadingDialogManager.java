/*
 * Keeps at most one loading dialog per string key in a static map, so a later call with the same
 * key dismisses exactly the dialog it opened. Each dialog cannot be cancelled by the user, so it
 * closes only through dismissLoading.
 */
package com.lanvalix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import base.common.logger.AppLogger;

import com.game.friends.android.R;

import java.util.HashMap;

public class LoadingDialogManager {
	private static HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();
	public static void dismissLoading(String canUseThisAsId) {
		Dialog dialog = dialogs.get(canUseThisAsId);
		if(dialog != null){
			try {
				dialog.dismiss();
			} catch (Throwable e) {
				AppLogger.e(e);
			}
			// The entry is removed even when dismiss threw, so the map drops the dialog either
			// way.
			dialogs.remove(canUseThisAsId);
		}
	}

	/**
	 * 显示 loading..
	 * 
	 * @param canUseThisAsId
	 *            这个 值可以作为 dialog id
	 * @param shouldShowText
	 *            是否显示文本
	 */
	public static void showLoading(String canUseThisAsId,Activity activity,boolean shouldShowText) {
		Dialog dialog = new Dialog(activity,
				R.style.ThemeDialogMico); 
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.common_loading_dialog, null);
		TextView loadingText = (TextView) layout.findViewById(R.id.loading_text);
		// The key itself is the displayed text, shown only when shouldShowText is true.
		loadingText.setText(canUseThisAsId);
		if(shouldShowText){
			loadingText.setVisibility(View.VISIBLE);
		}else{
			loadingText.setVisibility(View.GONE);
		}
		
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		// 重要：获取对话框当前的参值
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); 
		// The window spans the full display height and 70% of its width, so a display 1080 pixels
		// wide gives a dialog 756 pixels wide.
		p.height = display.getHeight(); 
		p.width = (int) (display.getWidth() * 0.7); 
		p.alpha = 1.0f; 
		p.dimAmount = 0.0f; 
		dialog.getWindow().setAttributes(p); 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// This second pass replaces the alpha of 1.0 just set, so the window ends at 0.8 opacity
		// with no background dimming.
		lp.alpha = 0.8f; 
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Any dialog already stored under this key is closed before the new one is shown and
		// stored, so no visible dialog is left without a map entry.
		dismissLoading(canUseThisAsId);
		dialog.show();
		dialogs.put(canUseThisAsId, dialog);
	}
}

/*
 * Static helpers that end the user's session and then move them to another screen. The
 * forced-logout path, and the ban path for any type other than 0 and 1, log the event, leave the
 * current room and log out before navigating, so the next screen opens with no active session.
 * startForbidActivity only launches a screen and does not log out.
 */
package com.lanvalix.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.common.logger.SsoLog;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.dialog.extend.AlertDialogForbidActivity;
import com.lanvalix.md.dialog.extend.AlertDialogSsoActivity;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.login.session.LogoutHelper;

import lorneno.countdown.LorneNoInviteHelper;

public class AlertDialogLauncher {

	/**
	 * 强制应用退出对话框
	 */
	public static void showForceLogoutDialog(Activity ctx, long time) {
		SsoLog.eventD("alertDialogForceLogout:" + ctx.getClass().getName());
		LorneNoInviteHelper.leaveCurrentRoom(true);
		LogoutHelper.logout(ctx, false);
		Intent intent = new Intent(ctx, AlertDialogSsoActivity.class);
		intent.putExtra("timestamp", time);
		ctx.startActivity(intent);
		// Passing 0 for both animations makes the new screen appear with no transition.
		ctx.overridePendingTransition(0, 0);
	}

	/**
	 * 封禁账号对话框.
	 */
	public static void showForbidDialog(Activity ctx, int forbidType, final String name, final long userId) {
		SsoLog.eventD("alertDialogForbid:" + ctx.getClass().getName() + "," + "userName:" + name + "," + "userId:" + userId
				+ "," + "status:" + forbidType);

		// Types 0 and 1 stop after logging: the user does not leave the room, is not logged out
		// and is not moved to another screen.
		if (forbidType == 0) {
			return;
		} else if (forbidType == 1) {
			return;
		}

		LorneNoInviteHelper.leaveCurrentRoom(true);
		LogoutHelper.logout(ctx, false);

		// Type 2 opens the main screen with the given name and id, and any other type above 1, for
		// example 3, goes to the profile tab.
		if (forbidType == 2) {
			MainNavigator.openMainWithUser(ctx, name, userId);
		} else {
			MainNavigator.openProfileTab(ctx);
		}
	}

	public static void startForbidActivity(final Activity activity, final String name, final long userId) {
		// The name and userId extras are added through the setter callback handed to
		// ActivityNavigator.
		ActivityNavigator.startActivity(activity, AlertDialogForbidActivity.class, new ActivityNavigator.IntentSetter() {

			@Override
			public void setIntent(Intent intent) {
				intent.putExtra("name", name);
				intent.putExtra("userId", userId);
			}
		});
		activity.overridePendingTransition(0, 0);
	}
}

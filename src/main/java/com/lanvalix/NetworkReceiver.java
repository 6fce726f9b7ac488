/*
 * On any received broadcast, starts pending log uploads if a network connection is reported;
 * otherwise does nothing.
 */
package com.lanvalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import base.common.device.NetworkStatus;
import base.sys.utils.UploadLogManager;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkStatus.isNetworkConnected()) {
			UploadLogManager.startPendingUpload();
		}
	}

}

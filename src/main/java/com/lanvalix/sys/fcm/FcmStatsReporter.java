/*
 * Logs the Google Play services availability code for the app context through AppLinkLogger. Any
 * exception is caught and sent to AppLogger instead of propagating.
 */
package com.lanvalix.sys.fcm;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvalix.sys.outpage.AppLinkLogger;

public class FcmStatsReporter {

	public static void logFcmStats() {
		try {
			GoogleApiAvailability googleAvailability = GoogleApiAvailability.getInstance();
			int status = googleAvailability.isGooglePlayServicesAvailable(AppInfoUtils.getAppContext())
					; //ConnectionResult.SUCCESS
			// ConnectionResult.SUCCESS is 0, so the message carries that value next to the code it
			// reports.
			AppLinkLogger.logAppLink("getFcmStats GoogleService Status:" + status
					+ ",ConnectionResult.SUCCESS:0");
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}
}

/*
 * Wraps Google Analytics. Activity start and stop are forwarded to GoogleAnalytics, and a single
 * global Tracker built from R.xml.global_tracker is created lazily and cached in the map. Every
 * public method catches any Throwable and logs it.
 */
package com.lanvalix.sys.log;

import android.app.Activity;
import android.content.Context;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GAUtils {
	private static HashMap<TrackerName,Tracker> trackers = new HashMap();

	public static void initGlobalTracker(Activity activity) {
		try{
			// The returned tracker is discarded; the call only fills the cache.
			getGlobalTracker(activity);
		}catch (Throwable e){
			AppLogger.error(e);
		}
	}

	public static void reportStart(Activity activity) {
		try {
			GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
		}catch (Throwable e){
			AppLogger.error(e);
		}
	}

	public static void reportStop(Activity activity) {
		try {
			GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
		}catch (Throwable e){
			AppLogger.error(e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one tracker; later calls return the
	 * cached instance.
	 */
	private static synchronized Tracker getGlobalTracker(Context context) {
		if (!trackers.containsKey(TrackerName.GLOBAL_TRACKER)) {
			Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
			trackers.put(TrackerName.GLOBAL_TRACKER, tracker);
		}

		return trackers.get(TrackerName.GLOBAL_TRACKER);
	}

	private enum TrackerName{
		APP_TRACKER,GLOBAL_TRACKER,ECOMMERCE_TRACKER
	}
}

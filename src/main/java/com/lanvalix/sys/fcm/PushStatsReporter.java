/*
 * Sends two analytics events, each built on the getBasicInfo() map: FCM_PUSH_TOPIC, with network,
 * app-recreate and heartbeat fields sent as "1"/"0" flags or text, and PUSH_ALIVE_TIME, labelled
 * by a duration bucket.
 */
package com.lanvalix.sys.fcm;

import base.common.logger.AppLogger;

import com.lanvalix.utils.BasicStatsLogger;

import java.util.HashMap;

public class PushStatsReporter extends BasicStatsLogger {
	public static void reportPushStats(boolean isNetwork,boolean isAppRecreated,long heartDurtion){
		HashMap<String, String> map = getBasicInfo();
		map.put("app_recreate", isAppRecreated?"1":"0");
        map.put("network_status",isNetwork?"1":"0");
        map.put("heart_durtion",heartDurtion+"");  
        logUmengEvent("FCM_PUSH_TOPIC", map);
	}

	public static void reportPushAliveTime(int duration) {

		String durationS = getDurationLabel(duration);

		AppLogger.info("onPushTimeReceive : " + durationS);

		final HashMap<String, String> map = getBasicInfo();
		map.put("DURTION_TYPE", durationS);
		logUmengEvent("PUSH_ALIVE_TIME", map);
	}

	/**
	 * Maps a bucket index from 0 to 6 to a range label, so 3 gives "2.0-6.0h". Any other value,
	 * such as 7 or -1, gives "unknow".
	 */
	private static String getDurationLabel(int duration) {
		if(duration==0){
			return "<0.5h";
		}if(duration==1){
			return "0.5-1.0h";
		}if(duration==2){
			return "1.0-2.0h";
		}if(duration==3){
			return "2.0-6.0h";
		}if(duration==4){
			return "6.0-12.0h";
		}if(duration==5){
			return "12.0h-1.0d";
		}if(duration==6){
			return ">1.0d";
		}

		return "unknow";
	}
}

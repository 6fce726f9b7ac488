/*
 * Sends a PAY_PROC event whose result reads "procTag:start,sku:coin_100" for step "start" and sku
 * "coin_100".
 */
package app.stats;

import java.util.HashMap;

import com.lanvalix.stats.BasicStatsBase;
import com.lanvalix.utils.BasicStatsLogger;

public class PayStats extends BasicStatsLogger {
	public static void logPayProcess(String step, String sku) {
		HashMap<String, String> infoMap = BasicStatsBase.getBasicInfo();
		infoMap.put("result", "procTag:" + step + ",sku:" + sku);
		logUmengEventWithType("PAY_PROC", infoMap, 1);
	}
}

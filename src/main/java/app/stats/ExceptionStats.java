/*
 * Reports errors and device architecture to analytics. logException logs a throwable, turns it
 * into text through BasicStatsBase, cuts it and passes it to reportExceptionMessage, which sends
 * it under the result key.
 */
package app.stats;

import android.text.TextUtils;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.stats.BasicStatsBase;
import com.lanvalix.utils.BasicStatsLogger;

import java.util.HashMap;

public class ExceptionStats extends BasicStatsLogger {

	/**
	 * 异常情况堆栈跟踪信息，截取前80个字符上报
	 */
	public static void logException(Throwable throwable) {
		if (ObjectUtils.isNull(throwable)) {
			return;
		}

		AppLogger.e(throwable);

		try {
			String exception = BasicStatsBase.exception(throwable);
			if (!ObjectUtils.isBlank(exception)) {
				// Keeps at most 80 characters: a 200-character trace sends its first 80, and a
				// 50-character one is sent whole.
				int size = exception.length() < 80 ? exception.length() : 80;
				reportExceptionMessage(new String(exception.substring(0, size)));
			}
		} catch (Throwable exp) {
			AppLogger.e(exp);
		}
	}

	public static void reportExceptionMessage(String info) {
		HashMap<String, String> infos = BasicStatsBase.getBasicInfo();
		infos.put("result", info);
		logUmengEvent("ON_EXC_REPORT", infos);
	}

	public static void logTechSpec(String arch, String arch2) {
		HashMap<String, String> infos = BasicStatsBase.getBasicInfo();
		// Null or empty values are sent as "N/A".
		infos.put("arch", TextUtils.isEmpty(arch) ? "N/A" : arch);
		infos.put("arch2", TextUtils.isEmpty(arch2) ? "N/A" : arch2);
		logUmengEvent("TECH_SPEC_DETECT", infos);
	}
}

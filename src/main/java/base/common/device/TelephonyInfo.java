package base.common.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

/**
 * SIM and maker facts used for the country code and request headers.
 */
public class TelephonyInfo {

    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Upper-case ISO country of the SIM, or "" without one.
     */
    public static String getSimCountryIso() {
        try {
            TelephonyManager manager = getTelephonyManager(AppInfoUtils.getAppContext());
            String iso = manager == null ? null : manager.getSimCountryIso();
            return iso == null ? "" : iso.toUpperCase();
        } catch (Throwable e) {
            AppLogger.e(e);
            return "";
        }
    }

    /**
     * MCC+MNC of the SIM operator, or "".
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager manager = getTelephonyManager(context);
            String operator = manager == null ? null : manager.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Throwable e) {
            AppLogger.e(e);
            return "";
        }
    }

    /**
     * The mobile country code: the first three digits of the SIM operator, or "".
     */
    public static String getMccPrefix() {
        String operator = getSimOperator(AppInfoUtils.getAppContext());
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }
}

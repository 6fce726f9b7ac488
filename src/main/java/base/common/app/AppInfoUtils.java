/*
 * Holds app-wide build and device facts in one enum singleton. initAppInfo must run first, since
 * the getters, getAppContext and getPackageId read only what it stored. The country code is
 * captured at init and changes only when updateSysCountryCode is called. The package id is worked
 * out on first use from the pack key, version code and manifest channel number, then cached.
 */
package base.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import base.common.logger.AppLogger;

import app.util.LocaleUtils;
import app.util.NumberParser;
import app.util.ObjectUtils;

import com.lanvalix.common.util.KeyProviderUtils;

public enum AppInfoUtils {
    INSTANCE;

    private Context context;
    private String applicationId;
    private boolean isProjectDebug;
    private boolean isDebug;
    private boolean isKitty;
    private boolean isTestVersion;
    private String sysCountryCode;
    private int versionCode;
    private String versionName;
    private static final String CHANNLENUM = "CHANNLE_NUM";
    private int packageId;
    private int loginCode;

    public static Context getAppContext() {
        return INSTANCE.getContext();
    }

    public void initAppInfo(Context context, boolean isProjectDebug, boolean isDebug, boolean isTestVersion, int versionCode, String versionName, String applicationId, boolean isKitty, int loginCode) {
        this.context = context;
        this.isProjectDebug = isProjectDebug;
        this.isDebug = isDebug;
        this.isTestVersion = isTestVersion;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.applicationId = applicationId;
        // Country of the current locale at init time; call updateSysCountryCode after a locale
        // change to refresh it.
        this.sysCountryCode = LocaleUtils.getCurrentLocale().getCountry();
        this.isKitty = isKitty;
        this.loginCode = loginCode;
    }

    private Context getContext() {
        return context;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isKitty() {
        return isKitty;
    }

    public boolean isProjectDebug() {
        return isProjectDebug;
    }

    public boolean isTestVersion() {
        return isTestVersion;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getSysCountryCode() {
        // Returns "" instead of null when no country was captured.
        if (ObjectUtils.isNotBlank(sysCountryCode)) {
            return sysCountryCode;
        }
        return "";
    }

    public void updateSysCountryCode() {
        this.sysCountryCode = LocaleUtils.getCurrentLocale().getCountry();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 获取渠道号
     */
    public int getChannleNum(Context context) {
        // Any failure here, such as the app having no meta-data bundle, is logged and leaves 0.
        int channel = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channelObj = appInfo.metaData.get(CHANNLENUM);
            // The CHANNLE_NUM meta-data value is converted to an int through NumberParser.
            channel = NumberParser.toInt(channelObj);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return channel;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public int getPackageId() {
        // 0 means not yet computed, so a failed or zero result is tried again on the next call.
        if (ObjectUtils.isZero(packageId)) {
            try {
                int pageType = KeyProviderUtils.getPackKeyid();
                if (pageType != 0) {
                    // Example: pack key 3, versionCode 12345 and channel 2 give 30000 + 2345 +
                    // 2000000 = 2032345; only the last four digits of the version code are used.
                    packageId = pageType * 10000 + versionCode % 10000 + 100 * 10000 * getChannleNum(context);
                } else {
                    // A zero pack key is logged and packageId stays 0.
                    AppLogger.d("getPackageId pageType = 0 is error");
                }
            } catch (Throwable e) {
            }
        }

        return packageId;
    }
}

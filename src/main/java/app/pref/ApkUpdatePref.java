/*
 * Keeps the latest app-update info in the "ApkPref" preference file and compares it with the
 * installed version code. saveUpdateInfo writes the optional and forced target codes plus the
 * feature text. isNeedForceUpdate, isNeedUpdate and getUpdateInfo read those keys back, so they
 * see nothing until a save has run. A stored 0 counts as "no target known". A separate key holds
 * the time of the last app-space upload.
 */
package app.pref;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;
import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.game.sys.ApkUpdateInfo;

public class ApkUpdatePref extends PrefUtils {

    private static String prefName = "ApkPref";

    /**
     * save update info
     *
     * @param info: apkUpdateInfo
     */
    public static void saveUpdateInfo(ApkUpdateInfo info) {
        // A null info is ignored, so the earlier saved values stay in place.
        if (ObjectUtils.isNotNull(info)) {
            PrefUtils.saveLong(prefName, "latestVC", info.getOptionVersionCode());//最新版本号, 选填升级
            PrefUtils.saveLong(prefName, "forceUpdateVC", info.getForceVersionCode());//强制升级版本号
            PrefUtils.saveString(prefName, "description", info.getFeature());//更新功能描述
        }
    }

    /**
     * 是否强制更新
     */
    public static boolean isNeedForceUpdate() {
        final long versionCode = AppInfoUtils.INSTANCE.getVersionCode();
        long forceUpdateCode = PrefUtils.getLong(prefName, "forceUpdateVC", 0);
        boolean result;

        // Both codes must be non-zero and the forced code must be higher. For example, installed
        // 40 with forced 42 gives true, while forced 0 (never saved) gives false.
        if (!ObjectUtils.isZeroLong(forceUpdateCode) && !ObjectUtils.isZeroLong(versionCode) && forceUpdateCode > versionCode)
            result = true;
        else
            result = false;

        AppLogger.d("apk update isNeedForceUpdate:" + result + ", versionCode:" + versionCode + ", forceUpdateCode:" + forceUpdateCode);

        return result;
    }

    /**
     * have new version, need update
     *
     * @return true: have new version
     */
    public static boolean isNeedUpdate() {
        final long versionCode = AppInfoUtils.INSTANCE.getVersionCode();
        long optionVersionCode = PrefUtils.getLong(prefName, "latestVC", 0);
        long forceUpdateCode = PrefUtils.getLong(prefName, "forceUpdateVC", 0);
        boolean result;

        // An unknown installed version (0) never asks for an update. Otherwise the optional code
        // is checked first and the forced code second, so installed 40 with optional 0 and forced
        // 41 still gives true.
        if (!ObjectUtils.isZeroLong(versionCode)) {
            if (!ObjectUtils.isZeroLong(optionVersionCode) && optionVersionCode > versionCode)
                result = true;
            else if (!ObjectUtils.isZeroLong(forceUpdateCode) && forceUpdateCode > versionCode)
                result = true;
            else
                result = false;
        } else
            result = false;

        AppLogger.d("apk update isNeedUpdate:" + result + ", versionCode:" + versionCode + ", optionVersionCode:" + optionVersionCode
                + ", forceUpdateCode:" + forceUpdateCode);

        return result;
    }

    /**
     * get update info
     *
     * @return: ApkUpdateInfo
     */
    public static ApkUpdateInfo getUpdateInfo() {
        // A fresh object is returned even when nothing was saved; it then holds codes 0 and an
        // empty description.
        ApkUpdateInfo info = new ApkUpdateInfo();

        info.setOptionVersionCode(PrefUtils.getLong(prefName, "latestVC", 0));
        info.setForceVersionCode(PrefUtils.getLong(prefName, "forceUpdateVC", 0));
        info.setFeature(PrefUtils.getString(prefName, "description", ""));

        return info;
    }


    public static void saveAppSpaceUploadTimestamp() {
        // Stores wall-clock milliseconds; the getter below returns 0 when this was never called.
        PrefUtils.saveLong(prefName, "appSpaceUploadTimestamp", System.currentTimeMillis());
    }

    public static long getAppSpaceUploadTimestamp() {
        return PrefUtils.getLong(prefName, "appSpaceUploadTimestamp", 0L);
    }
}

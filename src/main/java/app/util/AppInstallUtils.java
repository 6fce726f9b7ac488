/*
 * Reports whether a package is installed. It first asks PackageManager for the package's info
 * directly. If that throws for any reason, it scans the full installed-package list for an exact
 * name match.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import base.common.app.AppInfoUtils;

import base.common.logger.AppLogger;

import java.util.List;

/**
 * @Description 检测App安装的工具类
 *
 */
public class AppInstallUtils {

    /**
     * 检测packageName对应的软件是否安装
     */
    public static boolean isAppInstalled(String packageName) {
        boolean installed = false;

        // A blank name returns false without querying PackageManager.
        if (ObjectUtils.isBlank(packageName)) {
            return installed;
        }

        try {
            PackageManager pm = AppInfoUtils.getAppContext().getPackageManager();
            // getPackageInfo throws when the package is absent, so reaching the next line means it
            // is installed. The returned info is not used.
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (Throwable e) {
            AppLogger.d("isAppInstalled packageName:" + packageName+",Error1");

            // getPackageInfo 失败时，改为在已安装列表中查找
            installed = isInstalledInList(packageName);
        }
        AppLogger.d("isAppInstalled installed:" + packageName+",installed:"+installed);
        return installed;
    }

    private static boolean isInstalledInList(String packageName) {
        try {
            AppLogger.d("isAppInstalled isApplicationAvilible:" + packageName);
            PackageManager pm = AppInfoUtils.getAppContext().getPackageManager();
            // Flag 0 asks only for basic info, which is enough to compare package names. Any
            // exception during the scan gives false.
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = (pinfo.get(i)).packageName;
                    if (packageName.equals(pn)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.d("isAppInstalled packageName:" + packageName+",Error2");
        }
        return false;
    }
}

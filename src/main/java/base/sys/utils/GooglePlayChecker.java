/*
 * Reports whether the Play Store package is installed by asking PackageManager for its
 * ApplicationInfo; a NameNotFoundException means the package is absent and gives false.
 */
package base.sys.utils;

import android.content.pm.PackageManager;

import base.common.app.AppInfoUtils;

public class GooglePlayChecker {
    public static boolean isGooglePlayInstalled(){
        PackageManager pm = AppInfoUtils.getAppContext().getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo("com.android.vending", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}

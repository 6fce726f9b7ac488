/*
 * Detects EMUI through a system property and, only on EMUI, reads the installed version of the
 * com.huawei.hwid package. MsgReceptorService uses the result to decide whether to register an FCM
 * token.
 */
package com.lanvalix.sys.hwpush;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;

import java.lang.reflect.Method;

public class HuaweiUtils {

    @SuppressWarnings("TryWithIdenticalCatches")
    public static boolean isEmui() {
        int apiLevel = 0;

        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method getString = cls.getDeclaredMethod("get", new Class[]{String.class});
            // SystemProperties.get is static, so the receiver argument is ignored. Any failure,
            // such as a missing class or a non-numeric value, leaves apiLevel at 0.
            Object systemObj = getString.invoke(cls,"ro.build.hw_emui_api_level");
            apiLevel = Integer.parseInt((String) systemObj);
        } catch (Throwable ee) {
            apiLevel = 0;
        }

        return apiLevel > 0;
    }

    public static boolean isHuaweiIdInstalled() {

        int versionCode = 0;

        try {
            if (isEmui()) {
                PackageManager packageManager = AppInfoUtils.getAppContext().getPackageManager();
                PackageInfo info = packageManager.getPackageInfo("com.huawei.hwid", 0);
                versionCode = ObjectUtils.isNotNull(info) ? info.versionCode : 0;
            }
        } catch (Throwable e) {
            versionCode = 0;
        }

        // A missing package throws and leaves versionCode at 0, so the result is false. Otherwise
        // the installed versionCode must reach this fixed threshold.
        return versionCode >= 20503300;
    }
}

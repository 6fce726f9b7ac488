package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import base.common.logger.AppLogger;

import java.util.Locale;

/**
 * Reads the current locale and applies a locale to a Configuration and to a Context's resources.
 * It picks the API that fits the Android version and logs errors instead of passing them on.
 */
public class LocaleUtils {

    /**
     * 获取当前本地化区域对象，Android N 及以上取 LocaleList 中的首个区域，否则取 Locale 的默认值
     */
    public static Locale getCurrentLocale() {
        Locale locale;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later, the first entry of the locale list is the user's preferred
                // locale.
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        } catch (Throwable e) {
            // Any failure falls back to Locale.getDefault().
            locale = Locale.getDefault();
            AppLogger.e(e);
        }
        return locale;
    }

    /**
     * 为configuration设置语言
     */
    public static void setLocale(Configuration configuration, Locale wantLocale) {
        // Does nothing if either argument is null.
        if (ObjectUtils.allNotNull(wantLocale, configuration)) {
            AppLogger.d("setLocale:" + wantLocale.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(wantLocale);
            } else {//deprecated
                configuration.locale = wantLocale;
            }
        }
    }

    /**
     * 更新资源配置，Android N 及以上返回新的context，否则返回传入的context
     */
    public static Context updateConfiguration(Configuration configuration, Context context) {
        Context newContext = context;
        try {
            AppLogger.d("updateConfiguration:24,SDK_INT:" + Build.VERSION.SDK_INT);
            Resources resources = context.getResources();
            // On N and later, the new configuration takes effect through the returned context, so
            // callers must use it in place of the one they passed. resources.updateConfiguration
            // still runs on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //获取本地化的Context
                newContext = context.createConfigurationContext(configuration);
            }
            DisplayMetrics dm = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, dm);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return newContext;
    }

}

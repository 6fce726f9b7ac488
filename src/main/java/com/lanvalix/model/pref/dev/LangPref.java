/*
 * Resolves and stores the app language in DevicePref under "locale_", where "auto" means follow
 * the device. Chinese locales are narrowed to "zh_CN" for mainland or Simplified script and to
 * "zh_TW" for all others. Other locales map to a language code or to a full locale string,
 * depending on the method.
 */
package com.lanvalix.model.pref.dev;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

import app.util.LocaleUtils;
import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.DevicePref;

public class LangPref extends DevicePref {

    private static final String TAG_LANGUAGE = "locale_";
    public static final String DEFAULT_LOCALE = "auto";

    /**
     * Returns "auto" when nothing has been saved.
     */
    public static String getLanguage() {
        return DevicePref.getString(TAG_LANGUAGE, DEFAULT_LOCALE);
    }

    public static void saveLanguage(String local) {
        DevicePref.saveString(TAG_LANGUAGE, local);
    }

    /**
     * 获取设备当前的locale
     */
    public static String getDeviceLocal(){
        // Blank or non-Chinese locales are returned as the full locale string, for example
        // "en_US". Any string containing "zh" becomes "zh_CN" when it starts with zh_CN or carries
        // the "#Hans" script tag, and "zh_TW" otherwise.
        String localeString = LocaleUtils.getCurrentLocale().toString();
        if(ObjectUtils.isBlank(localeString)||!localeString.contains("zh")){
            AppLogger.debug("getDeviceLocal:"+localeString);
            return localeString;
        }else{
            String local_full = LocaleUtils.getCurrentLocale().toString();
            if(!ObjectUtils.isBlank(local_full)&&(local_full.startsWith("zh_CN")||local_full.contains("#Hans"))){
                return "zh_CN";
            }
            return "zh_TW";
        }
    }

    /**
     * 获取当前的locale
     */
    public static String getCurrentLanguage() {
        String local = "en";
        // On an exception, the value last assigned is returned, which is "en" if reading the
        // setting itself failed.
        try {
            local = getLanguage();
            // The "auto" setting is resolved once and saved, so later calls return the saved
            // language and stop following device changes until "auto" is saved again.
            if(DEFAULT_LOCALE.equals(local)){
                String deviceLocal = LocaleUtils.getCurrentLocale().toString();
                // This test uses "zh_", so a bare "zh" falls through to the language-code branch;
                // non-Chinese devices save only the language, for example "en" for en_US.
                if (deviceLocal.contains("zh_")) {
                    if (!deviceLocal.startsWith("zh_CN") && !deviceLocal.contains("#Hans")) {
                        deviceLocal = "zh_TW";
                    } else {
                        deviceLocal = "zh_CN";
                    }
                } else {
                    deviceLocal = LocaleUtils.getCurrentLocale().getLanguage();
                }
                saveLanguage(deviceLocal);
                local = deviceLocal;
            }
        } catch (Exception e) {
            // keep the last value read
        }
        return local ;
    }


    /**
     * 获取用于登录的local
     */
    public static String getCurrentLanguageForLogin() {
        String defaultCountry;
        try {
            defaultCountry = LocaleUtils.getCurrentLocale().getCountry();
            ConsoleLogger.debug("PhoneAuthNumCheck","defaultCountry:"+defaultCountry);
            // When the value holds an underscore and splits into exactly two parts, the non-blank
            // second part is returned; "A_B" gives "B". Any other value is returned as read.
            if(defaultCountry.contains("_")){
                String[] countrys = defaultCountry.split("_");
                if(countrys.length==2){
                    String country = countrys[1];
                    if(ObjectUtils.isNotBlank(country)){
                        return country;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including a null country, falls back to "SA".
            AppLogger.error(e);
            return "SA";
        }
        return defaultCountry;
    }

}

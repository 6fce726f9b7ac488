/*
 * Decides which Locale the app uses from the language code stored in LangPref and applies it to a
 * Context's resource Configuration. resolveLocale maps the stored code to a Locale. Codes
 * containing "zh" become simplified or traditional Chinese, and every other code goes through the
 * Language enum, whose lookups fall back to ENGLISH. updateLocale and resetLocale both call
 * resolveLocale, apply the result through LocaleUtils and log the locale. normalizeLanguage and
 * isArabic read the same stored code without building a Locale.
 */
package base.sys.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.util.LocaleUtils;
import app.util.ObjectUtils;

import com.lanvalix.model.pref.dev.LangPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言设置
 *
 */

public class BaseLanguageUtils {

    /**
     * Last Locale produced by resolveLocale; resetLocale sets it to null before it resolves again.
     */
    private static Locale currentLocale = null;

    //要添加多语言，先添加这个枚举
    public enum Language {

        /**
         * Arguments in order: display name, initial selected flag, locale code, emoji path part,
         * web path part and numeric code. getLanguageByLocale matches on the locale code, and
         * getLanguageCode matches on the numeric code.
         */
        ENGLISH("English", true, "en", "english", "en", 3),
        ARABIC("العربية", false, "ar", "arabic", "ar", 13),
        ;

        //显示的名字
        private String name;
        //是否被选中
        private boolean select;
        private String locale;
        private String emojiUri;
        private String webUri;
        private int code;

        Language(String name, boolean select, String locale, String emojiUri, String webUri, int code) {
            this.name = name;
            this.select = select;
            this.locale = locale;
            this.emojiUri = emojiUri;
            this.webUri = webUri;
            this.code = code;
        }

        /**
         * Linear scan using exact, case-sensitive equals; when nothing matches, including for
         * null, it returns ENGLISH. Example: "ar" gives ARABIC, but "ar_SA" or "AR" gives ENGLISH.
         */
        public static Language getLanguageByLocale(String locale) {
            Language retLanguage = Language.ENGLISH;
            for (Language language : Language.values()) {
                if (language.getLocale().equals(locale)) {
                    retLanguage = language;
                    break;
                }
            }
            return retLanguage;
        }

        /**
         * Same fallback rule for numeric codes: 13 gives ARABIC, while 3 or any unknown code gives
         * ENGLISH.
         */
        public static Language getLanguageCode(int code) {
            Language retLanguage = Language.ENGLISH;
            for (Language language : Language.values()) {
                if (language.getCode() == code) {
                    retLanguage = language;
                    break;
                }
            }
            return retLanguage;
        }

        public int getCode() {
            return code;
        }

        public String getEmojiUri() {
            return emojiUri;
        }

        public String getLocale() {
            return locale;
        }

        public String getName() {
            return name;
        }

        public String getWebUri() {
            return webUri;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Each enum constant is a single shared instance, so these setters change the value for
         * every user of that constant for the rest of the process, and getLanguageByLocale then
         * matches against the new locale.
         */
        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }


    }

    /**
     * 更新语言
     */
    public static Context updateLocale(Context applicationContext, String label) {
        // Any failure, including a null context, is logged, and the argument is returned unchanged
        // in every case.
        try {
            Configuration configuration = applicationContext.getResources().getConfiguration();
            LocaleUtils.setLocale(configuration, resolveLocale());
            LocaleUtils.updateConfiguration(configuration, applicationContext);
            AppLogger.d("updateLocale Context:" + label + ",locale:" + describeLocale(applicationContext));
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return applicationContext;
    }

    public static Locale resolveLocale() {
        Locale locale;
        String temp = LangPref.getCurrentLanguage();
        AppLogger.d("updateConfiguration temp:" + temp);
        // Chinese codes do not go through the enum. zh_CN and zh_TW are matched ignoring case. Any
        // other code containing zh, such as zh_HK, follows the device default and becomes
        // simplified only when that default is zh_CN.
        if (isChineseLanguage(temp)) {
            if (temp.equalsIgnoreCase("zh_CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if (temp.equalsIgnoreCase("zh_TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (Locale.getDefault().toString().equalsIgnoreCase("zh_CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                locale = Locale.TRADITIONAL_CHINESE;
            }
        } else {
            // A blank stored value fails isChineseLanguage and ends up here, giving ENGLISH and so
            // Locale("en").
            Language language = Language.getLanguageByLocale(temp);
            locale = new Locale(language.getLocale());
        }
        currentLocale = locale;

        return currentLocale;
    }

    public static boolean isChineseLanguage(String locale) {
        // Substring test, so a code with zh anywhere in it counts as Chinese; a blank value does
        // not.
        return !ObjectUtils.isBlank(locale) && locale.contains("zh");
    }

    public static boolean isArabic() {
        return "ar".equalsIgnoreCase(normalizeLanguage());
    }

    public static void resetLocale() {
        try {
            // Uses the application context rather than an activity, so the change goes to the
            // app-wide resources.
            Context context = AppInfoUtils.getAppContext().getApplicationContext();
            AppLogger.d("updateLocale resetConfiguration1:" + describeLocale(context));
            Configuration configuration = context.getResources().getConfiguration();
            currentLocale = null;
            LocaleUtils.setLocale(configuration, resolveLocale());
            LocaleUtils.updateConfiguration(configuration, context);
            AppLogger.d("updateLocale resetConfiguration2:" + describeLocale(context));
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Fixed list that matches the locale codes of the two enum constants.
     */
    public static List<String> getSupportedLanguages() {
        List<String> languages = new ArrayList<>();
        languages.add("en");
        languages.add("ar");
        return languages;
    }

    private static String describeLocale(Context context) {
        try {
            // API 24 and later provide a LocaleList; older versions only have the single locale
            // field. Errors give an empty string, so the log calls that use this do not throw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return "" + context.getResources().getConfiguration().getLocales();
            } else {
                return context.getResources().getConfiguration().locale.toString();
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return "";
    }

    /**
     * Examples: a blank value gives "en", "ar_EG" gives "ar", and "zh_TW" is returned as stored;
     * only the ar prefix is shortened.
     */
    public static String normalizeLanguage() {
        String current = LangPref.getCurrentLanguage();
        if (ObjectUtils.isBlank(current)) {
            current = "en";
        } else if (current.startsWith("ar")) {
            current = "ar";
        }
        return current;
    }

    public static Context wrapContext(Context context, String tag) {
        return context;
    }
}

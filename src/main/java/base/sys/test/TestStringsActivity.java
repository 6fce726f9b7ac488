/*
 * Debug page that renders chosen string resources, with sample arguments, in every language from
 * BaseLanguageUtils.Language, so translations can be compared side by side. Each
 * addLocalizedString call adds one row per language. Subclasses add their own strings through
 * addExtraItems, which runs after the shared list.
 */
package base.sys.test;

import android.content.res.Configuration;
import android.os.Bundle;

import app.util.LocaleUtils;
import app.util.ResUtils;

import base.sys.utils.BaseLanguageUtils;

import java.util.Locale;

import com.game.friends.android.R;

public abstract class TestStringsActivity extends BaseTestActivity {
    /**
     * Sample value passed to strings that take the app name; a subclass can assign another value
     * before setupItems runs.
     */
    protected String appName = "App名称";

    @Override
    protected String getTitleText() {
        return "文案测试页面";
    }

    @Override
    protected void setupItems(Bundle savedInstanceState) {
        //直播通知
        addLocalizedString(R.string.live_notify_content, appName);
        //权限
        addLocalizedString(R.string.string_permission_update_apk_download,appName);
        addLocalizedString(R.string.permission_request_av_dis,appName);
        addLocalizedString(R.string.permission_request_location_dis,appName);
        addLocalizedString(R.string.string_permission_storage,appName);
        addLocalizedString(R.string.input_panel_permission_camera,appName);
        addLocalizedString(R.string.permission_request_photo_dis,appName);
        addLocalizedString(R.string.permission_request_microphone_dis,appName);
        addLocalizedString(R.string.permission_request_camera_scan_dis,appName);
        addLocalizedString(R.string.permission_request_phone_guide,appName);
        addLocalizedString(R.string.permission_request_video_dis,appName);
        addLocalizedString(R.string.permission_request_refuse_dis,appName,"存储空间");
        addLocalizedString(R.string.permission_request_storage_save_dis,appName);
        addLocalizedString(R.string.string_living_mico,"测试用户",appName);
        addLocalizedString(R.string.string_tyfon_buy_noble,"测试用户","侯爵");
        // Arguments follow the format's placeholder order; here the rank string gets a user name
        // and "2".
        addLocalizedString(R.string.string_tyfon_rank,"测试用户","2");
        addLocalizedString(R.string.string_mall_renew_month,"5");
        addExtraItems();
    }

    abstract protected void addExtraItems();

    protected void addLocalizedString(int resId, Object ...args) {
        // For each language the activity's configuration is switched before formatting, so each
        // row's text is produced under that language's locale. The configuration is not restored
        // after the loop and keeps the last language's locale.
        for (BaseLanguageUtils.Language language : BaseLanguageUtils.Language.values()){
            Locale locale = new Locale(language.getLocale());
            Configuration configuration = getResources().getConfiguration();
            LocaleUtils.setLocale(configuration, locale);
            LocaleUtils.updateConfiguration(configuration, this);
            // Example: with two languages, one call adds two rows, each headed by the language
            // name.
            addItem(language.getName() + "\n" + ResUtils.getFormattedString(resId,args),null);
        }
    };
}

/*
 * Settings screen for the signed-in user: it shows the current language and the phone and Facebook
 * bindings read from stored preferences, and routes each settings row to its dialog or screen.
 * Network work runs as request and result pairs: each request is sent with this screen's activity
 * name as sender, and each @Subscribe handler acts only on results whose sender matches, so
 * results meant for other screens are ignored. The password row starts a chain that shares the
 * fbOid field and the progress dialog: password check, then Facebook auth, then a Facebook query,
 * then phone auth. Bind events reload the profile, which refreshes both binding rows.
 */
package com.game.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.auth.bind.AccountBindUpdate;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.utils.AuthLauncher;
import base.auth.utils.AuthLogger;
import base.sys.utils.BaseLanguageUtils;

import butterknife.BindView;
import butterknife.OnClick;

import app.account.bridge.AccountServiceLocator;
import app.util.LocaleUtils;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.GameConfigHandler;
import com.game.net.apihandler.PwdExistHandler;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.api.AccountRequests;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.constants.UidWhiteList;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.FacebookQueryHandler;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.test.MicoTestActivity;
import com.lanvalix.test.MicoTestNativeActivity;
import com.lanvalix.dialog.CommonDialogs;
import com.lanvalix.dialog.LanguageDialog;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.SnackbarManager;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.login.session.LogoutHelper;
import com.lanvalix.navigation.BindNavigator;
import com.lanvalix.navigation.MainNavigator;

import com.squareup.otto.Subscribe;
import app.game.net.GameUserRequests;
import app.game.download.GameErrorHandler;

import syncbox.micosocket.ConnectionsManager;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameUserSettingActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_setting_language_curr_tv)
    TextView currentLanguageTv;

    @BindView(R.id.id_setting_about_tv)
    TextView settingAboutTv;

    @BindView(R.id.id_setting_test_view)
    View settingTestView;

    @BindView(R.id.id_phone_number_tv)
    TextView idPhoneNumberTv;
    @BindView(R.id.id_bind_phone_tv)
    View idBindPhoneTv;

    @BindView(R.id.id_facebook_tv)
    TextView idFacebookTv;
    @BindView(R.id.id_bind_facebook_tv)
    TextView idBindFacebookTv;

    /**
     * fb验证成功后，回调后自动绑定手机
     */
    private String fbOid;

    /**
     * The two extra toolbar options are left empty, so taps on them do nothing.
     */
    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    @Override
    public void onNavigationClick() {
        closeActivity();
    }

    /**
     * Shows the display name of the saved language; a saved value of exactly "zh" is replaced by
     * the device's current Locale string, for example "zh_TW", so the lookup receives the full
     * locale instead of the bare language code.
     */
    private void updateLanguageDisplay() {
        String currentLocaleStr = LangPref.getCurrentLanguage();
        // 当配置中语言是 "zh" 时，使用当前的 Locale
        if (currentLocaleStr.equals("zh")) {
            currentLocaleStr = LocaleUtils.getCurrentLocale().toString();
        }
        BaseLanguageUtils.Language language = BaseLanguageUtils.Language.getLanguageByLocale(currentLocaleStr);
        TextViewUtils.setText(currentLanguageTv, language.getName());
    }

    /**
     * Toggles the bind prompt and the name view in opposite ways depending on whether a Facebook
     * id is stored; when one is stored, the name view gets the stored Facebook name.
     */
    private void updateFacebookBindView() {
        String facebookOid = MeExtendPref.getFacebookOid();
        if (ObjectUtils.isBlank(facebookOid)) {
            ViewVisibleUtils.setVisibleGone(idBindFacebookTv,true);
            ViewVisibleUtils.setVisibleGone(idFacebookTv,false);
        }else {
            ViewVisibleUtils.setVisibleGone(idBindFacebookTv,false);
            ViewVisibleUtils.setVisibleGone(idFacebookTv,true);

            String facebookOName = MeExtendPref.getFacebookName();
            TextViewUtils.setText(idFacebookTv, facebookOName);
        }
    }

    /**
     * The same toggle for the phone row, keyed on the stored mobile id, which holds the country
     * code and number joined by a dash.
     */
    private void updatePhoneBindView() {
        String bindCode = MeExtendPref.getUserMobileOid();
        if (ObjectUtils.isBlank(bindCode)) {
            ViewVisibleUtils.setVisibleGone(idBindPhoneTv,true);
            ViewVisibleUtils.setVisibleGone(idPhoneNumberTv,false);
        }else {
            ViewVisibleUtils.setVisibleGone(idBindPhoneTv,false);
            ViewVisibleUtils.setVisibleGone(idPhoneNumberTv,true);

            //设置手机号码
            String phoneStr = "";
            // Only the part after the first dash is shown, so "86-12345" displays "12345"; a
            // stored value with no dash displays an empty string.
            if (ObjectUtils.isNotBlank(bindCode) && bindCode.contains("-")) {
                phoneStr = bindCode.substring(bindCode.indexOf("-") + 1);
            }
            TextViewUtils.setText(idPhoneNumberTv, phoneStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_setting_layout);
        commonToolbar.setToolbarClickListener(this);

        // The test-tools row's visibility follows the privileged-account check.
        boolean wListShow = UidWhiteList.isPrivileged();
        ViewVisibleUtils.setVisibleInVisible(settingTestView, wListShow);
        TextViewUtils.setText(settingAboutTv,
                ResUtils.getFormattedString(R.string.setting_about, ResUtils.getStringOrEmpty(R.string.app_name)));
        // Initial fill of the rows from stored preferences; the two bind rows are refreshed again
        // by onProfileInfo after a bind update.
        updateLanguageDisplay();
        updatePhoneBindView();
        updateFacebookBindView();
    }

    @Override
    protected void onDestroy() {
        // A request may still be pending with the progress dialog on screen, so it is dismissed
        // before the activity is torn down.
        ProgressDialog.dismissSafely(progressHandle);

        super.onDestroy();
    }

    @Override
    public void onDialogAction(int requestCode, DialogWhich dialogWhich, String tag) {
        super.onDialogAction(requestCode, dialogWhich, tag);
        if (DialogWhich.DIALOG_POSITIVE == dialogWhich) {
            // Only a positive answer to the dialog with request code 1001 acts: it asks for a
            // refresh of the user's info and then logs out.
            if (1001 == requestCode) {
                AuthRequests.refreshMeInfo();
                LogoutHelper.logout(this, true);
            }
        }
    }

    /**
     * One click handler serves every row listed in the annotation; rows are told apart by view id.
     */
    @OnClick({R.id.id_logout_view, R.id.id_setting_about_view, R.id.id_setting_language_view,
            R.id.id_setting_test, R.id.id_setting_test_mico,
            R.id.id_bind_phone_view,R.id.id_bind_facebook_view, R.id.id_modify_pwd_view})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.id_logout_view:
                CommonDialogs.showLogoutDialog(this);
                break;
            case R.id.id_setting_about_view:
                GameNavigator.openAbout(GameUserSettingActivity.this);
                break;
            case R.id.id_setting_language_view:
                LanguageDialog.showLanguageDialog(this);
                break;
            case R.id.id_setting_test:
                ActivityNavigator.startActivity(this, MicoTestActivity.class);
                break;
            case R.id.id_setting_test_mico:
                ActivityNavigator.startActivity(this, MicoTestNativeActivity.class);
                break;

            case R.id.id_modify_pwd_view:
                // The progress dialog is created lazily and kept in progressHandle so the later
                // result handlers can dismiss the same instance; the password check's answer
                // arrives in onPwdExistHandler.
                if (ObjectUtils.isNull(progressHandle)) {
                    progressHandle = ProgressDialog.create(this);
                }
                ProgressDialog.showSafely(progressHandle);
                GameUserRequests.checkPwdExist(getActivityName());
                break;
            case R.id.id_bind_phone_view:
                String bindCode = MeExtendPref.getUserMobileOid();
                if (ObjectUtils.isBlank(bindCode)) {
                    BindNavigator.openPhoneBindCheck(GameUserSettingActivity.this);
                } else {
                    //拆分区号和手机号
                    String cc = "";
                    String phone = bindCode;
                    // The stored mobile id is split at its first dash: "86-12345" opens the
                    // bound-phone screen with code "86" and number "12345"; without a dash the
                    // code is empty and the whole value is used as the number.
                    if (bindCode.contains("-")) {
                        cc = bindCode.substring(0, bindCode.indexOf("-"));
                        phone = bindCode.substring(bindCode.indexOf("-") + 1);
                    }
                    BindNavigator.openPhoneBindSuccess(GameUserSettingActivity.this, cc, phone);
                }
                break;
            case R.id.id_bind_facebook_view:
                String facebookOid = MeExtendPref.getFacebookOid();
                // A stored Facebook id opens the already-bound screen with the stored avatar and
                // name; otherwise the Facebook bind flow starts.
                if (ObjectUtils.isNotBlank(facebookOid)) {
                    BindNavigator.openFaceBookBindSuccess(GameUserSettingActivity.this,1,
                            MeExtendPref.getFacebookAvatar(),MeExtendPref.getFacebookName());
                } else {
                    BindNavigator.openFaceBookBind(GameUserSettingActivity.this,LoginType.Facebook);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the password check, Facebook auth, Facebook query and game config steps; null
     * until the password row or requestFacebookBind creates it.
     */
    private ProgressDialog progressHandle;

    /**
     * Second step of the password chain: a successful Facebook token from this screen's auth
     * request triggers a Facebook query with that token, a failed auth only hides the progress
     * dialog, and successful results for other login types are ignored.
     */
    @Subscribe
    public void onAuthTokenResult(AuthTokenResult result){
        AuthLogger.d("Bind onAuthTokenResult:" + result);
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                LoginType loginType = result.getLoginType();
                if (LoginType.Facebook == loginType) {
                    ProgressDialog.showSafely(progressHandle);
                    AccountRequests.queryFacebook(getActivityName(), result.getAuthToken());
                }
            } else {
                ProgressDialog.dismissSafely(progressHandle);
            }
        }
    }

    /**
     * Any bind update reloads the user's profile so that onProfileInfo can redraw the binding
     * rows.
     */
    @Subscribe
    public void onPhoneBindUpdate(AccountBindUpdate event) {
        UserProfileRequests.loadUserProfile(getActivityName(), MeService.getMeUid());
    }
    /**
     * Both bind rows are redrawn only when the profile load sent by this screen succeeds; a
     * failure leaves them as they were.
     */
    @Subscribe
    public void onProfileInfo(UserProfileHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                updatePhoneBindView();
                updateFacebookBindView();
            }
        }
    }

    /**
     * Shows the progress dialog, creating it if needed, then sends a game config request carrying
     * the token; the response is handled in onGameConfigHandler.
     */
    public void requestFacebookBind(String token) {
        if (ObjectUtils.isNull(progressHandle)) {
            progressHandle = ProgressDialog.create(this);
        }
        ProgressDialog.showSafely(progressHandle);

        GameUserRequests.requestGameConfig(getActivityName(),token);
        SnackbarManager.clearInstance();
    }

    @Subscribe
    public void onFacebookQueryResult(FacebookQueryHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressHandle);
            if (result.flag) {
                // Last step of the chain: phone auth is launched with request code 4 only when the
                // Facebook id returned by the query matches the fbOid saved from the password
                // check; a mismatch ends the chain silently.
                if (ObjectUtils.isEqualNonNull(result.fbOid, fbOid)) {
                    AccountServiceLocator.launchPhoneAuthForResult((Activity) this, 4);
                }
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }

    /**
     * First step of the password chain: if a password exists, the reset-password screen opens; if
     * not, the Facebook id from the result is saved and Facebook auth is launched, and its token
     * comes back in onAuthTokenResult. A failed check shows the server error code.
     */
    @Subscribe
    public void onPwdExistHandler(PwdExistHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(progressHandle);


        if (result.flag) {
            if (result.exists) {
                //修改或者重置密码
                MainNavigator.openResetPassword(this);
            } else {
                // Saved so that onFacebookQueryResult can check the user authenticated with this
                // same Facebook account.
                fbOid = result.fbOid;
                AuthLauncher.launchAuthWithStat(GameUserSettingActivity.this, getActivityName(), LoginType.Facebook);
            }
        } else {
            GameErrorHandler.showErrorCode(result.errorCode);
        }
    }

    @Subscribe
    public void onGameConfigHandler(GameConfigHandler.Result result) {
        if(result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressHandle);
            // The Discover tab opens whether or not the request succeeded; only on success are the
            // returned language saved, the app locale reset and the socket handshake language
            // updated.
            MainNavigator.openDiscoverTab(this);
            if (result.flag) {
                // 确定修改了配置后，保存语言的配置，便于记忆
                LangPref.saveLanguage(result.localeCurrentLanguage);

                // 设置当前的Locale
                BaseLanguageUtils.resetLocale();
                // Reads the language back from the preference just saved, so the handshake uses
                // the stored value.
                ConnectionsManager.getInstance().updateHandshakeLang(LangPref.getCurrentLanguage());
            } else {
                ToastUtils.showToast(ResUtils.getStringOrEmpty(R.string.common_error));
           }
        }
    }
}

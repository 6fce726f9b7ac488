/*
 * Signs a user in with an account id and password, and offers Facebook sign-in, phone sign-in and
 * registration from the same screen. The two text fields feed watchers that restyle them and
 * enable the next button only when both hold non-blank text. Pressing that button checks the
 * password length, shows the loading dialog and sends a request built by loginWithTopId, with this
 * activity's name as sender. The result returns through the Otto bus to onLoginWithTopidHandler,
 * which enters home, opens the banned-account screen or shows an error. The fromOutside flag, read
 * from the intent, hides the toolbar and stops the navigation icon and key code 4 from closing the
 * screen.
 */
package com.game.ui.loginforsaudi;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.auth.model.AuthResult;
import base.auth.model.AuthResultType;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.model.StatPoint;
import base.auth.utils.AuthLauncher;
import base.common.app.AppInfoUtils;
import base.sys.activity.auth.BaseLoginActivity;
import base.sys.test.TestApiChangeActivity;
import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.account.bridge.AccountServiceLocator;
import app.game.net.GameUserRequests;

import com.game.friends.android.R;
import com.game.net.apihandler.GameConfigHandler;
import com.game.sys.ApkUpdateChecker;
import com.game.ui.dialog.ForgotPwdForSaudiDialog;
import com.game.util.log.GameLogger;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.dialog.AlertDialogLauncher;
import com.lanvalix.dialog.LoadingDialogManager;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.login.ui.MicoPhoneNumCheckActivity;
import com.lanvalix.navigation.LoginNavigator;
import com.lanvalix.net.handler.AuthAccountKitVerifyHandler;
import com.lanvalix.net.handler.AuthFacebookHandler;
import com.lanvalix.net.handler.AuthSignInSocialHandler;
import com.lanvalix.net.handler.LoginWithTopidHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.StatsLogger;

import com.lanvalix.ui.text.link.LinkTextHelper;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class LoginForSaudiActivity extends BaseLoginActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_toptop_id_et)
    EditText toptopIdEt;
    @BindView(R.id.id_password_et)
    EditText toptoppwdEt;
    @BindView(R.id.id_phone_next)
    TextView loginNextBtn;

    @BindView(R.id.id_phone_verification_password_show_iv) ImageView passwordShowIv;
    @BindView(R.id.id_login_terms_tv)
    TextView termsTv;
    @BindView(R.id.id_login_for_facebook)
    View fbView;

    @BindView(R.id.id_login_title)
    TextView loginTitle;

    @BindView(R.id.id_forgot_pwd)
    TextView forgotPwd;
    @BindView(R.id.id_register_saudi)
    TextView signUp;
    @BindView(R.id.id_login_change_ip_tv)
    View testChangeIpView;
    /**
     * True when the intent's "isFromOut" extra is set; the toolbar is then hidden, the title is
     * shown, and neither the navigation icon nor key code 4 closes the screen.
     */
    private boolean fromOutside;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, together with the translucent status bar, so both are already
        // in place while the base class's onCreate runs.
        useStatusBarTheme=false;
        ActivityUiUtils.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_saudi);
        fromOutside=getIntent().getBooleanExtra("isFromOut",false);
        GameUserRequests.requestConfig(true);

        // A non-zero "userId" extra opens the forbid screen at once, and a missing or blank "name"
        // becomes an empty string. For example, an absent name with userId 42 starts it with ""
        // and 42, while userId 0 or no userId skips it.
        String forbidQuickName = getIntent().getStringExtra("name");
        long forbidIdentity = getIntent().getLongExtra("userId", 0L);

        if (ObjectUtils.isBlank(forbidQuickName)) {
            forbidQuickName = "";
        }

        if (!ObjectUtils.isZeroLong(forbidIdentity)) {
            AlertDialogLauncher.startForbidActivity(this, forbidQuickName, forbidIdentity);
        }
        initViews();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    private void initViews() {
        // Binds the annotated fields first, because every view call below uses them; once bound,
        // fbView is non-null, which onApkUpdateInfo checks.
        ButterKnife.bind(this);
        commonToolbar.setToolbarClickListener(this);

        ToolbarUtils.setToolbarTitle(commonToolbar, R.string.signin);


        LinkTextHelper.setTermsLink(termsTv, this);
        toptopIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of spaces counts as empty here and gets 16sp normal; any other
                // character gives 18sp bold.
                if (s.toString().trim().length() > 0) {
                    toptopIdEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    toptopIdEt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    toptopIdEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


                    toptopIdEt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                String id = toptopIdEt.getText().toString();
                String pwd = toptoppwdEt.getText().toString();
                // Both fields are read on every change, so the next button is enabled only when
                // isNotBlank holds for the id and the password together.
                ViewUtil.setEnabled(loginNextBtn, ObjectUtils.isNotBlank(pwd) && ObjectUtils.isNotBlank(id));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //密码监听
        toptoppwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    toptoppwdEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    toptoppwdEt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    toptoppwdEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    toptoppwdEt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                String id = toptopIdEt.getText().toString();
                String pwd = toptoppwdEt.getText().toString();
                // Same rule as the id watcher, so typing in either field re-evaluates the button.
                ViewUtil.setEnabled(loginNextBtn, ObjectUtils.isNotBlank(pwd) && ObjectUtils.isNotBlank(id));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The password starts masked; togglePasswordVisibility switches the transformation later.
        toptoppwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The button starts disabled. The cached id and password set just below pass through the
        // watchers, which enable it again if both are non-blank.
        ViewUtil.setEnabled(loginNextBtn, false);


        // A cached id of zero counts as none. Any other id is shown as decimal text with the
        // cursor after its last digit; for 123456 the cursor lands at 6.
        if (!ObjectUtils.isZeroLong(MeUserCache.getTopId())) {
            toptopIdEt.setText(MeUserCache.getTopId() + "");
            toptopIdEt.setSelection((MeUserCache.getTopId() + "").length());
        }
        if (ObjectUtils.isNotBlank(MeUserCache.getUserPwd())) {
            toptoppwdEt.setText(MeUserCache.getUserPwd());
        }

        if (fromOutside) {
            ViewVisibleUtils.setVisibleGone(commonToolbar, false);
            ViewVisibleUtils.setVisibleGone(loginTitle, true);
        } else {
            ViewVisibleUtils.setVisibleGone(commonToolbar, true);
            ViewVisibleUtils.setVisibleGone(loginTitle, false);
        }
        // setFlags replaces the whole flag set with underline alone, which is why anti-aliasing is
        // switched back on right after it.
        forgotPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPwd.getPaint().setAntiAlias(true);
        signUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        signUp.getPaint().setAntiAlias(true);

        // The server-switch entry is visible only in debug builds.
        ViewVisibleUtils.setVisibleGone(testChangeIpView, AppInfoUtils.INSTANCE.isDebug());
    }

    @Override
    protected void setLoading(boolean isLoading) {
        // Show and dismiss both use the string_loading text, so any change must keep the two calls
        // in step.
        if (isLoading) {
            LoadingDialogManager.showLoading(getString(R.string.string_loading), this, false);
        } else {
            LoadingDialogManager.dismissLoading(getString(R.string.string_loading));
        }
    }

    private void onNextClick() {
        KeyboardUtils.hideKeyBoard(this, toptopIdEt);
        KeyboardUtils.hideKeyBoard(this, toptoppwdEt);
        String pwd = toptoppwdEt.getText().toString();
        boolean isCheck = true;
        // Accepts 6 to 20 characters inclusive, measured on the untrimmed text, while the request
        // below sends the id and password trimmed. Five characters, for example, show the length
        // toast and send nothing.
        if (ObjectUtils.isBlank(pwd) || pwd.length() < 6 || pwd.length() > 20) {
            ToastUtils.show(R.string.password_length);
            isCheck = false;
        }

        if (!isCheck) {
            return;
        }
        setLoading(true);
        loginWithTopId(getActivityName(), toptopIdEt.getText().toString().trim(), toptoppwdEt.getText().toString().trim());
    }



    @Subscribe
    public void onLoginWithTopidHandler(final LoginWithTopidHandler.Result result) {
        // Only results whose sender is this activity's name are handled, and the loading dialog
        // closes for each handled result.
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }

        setLoading(false);
        if (result.flag) {
            // A success flag without user info is still shown as an API error for its code.
            if (!ObjectUtils.isNull(result.userInfo)) {
                StatsLogger.logEvent("login");

                // The login is recorded through the account service before the home screen is
                // entered.
                AccountServiceLocator.onLoginSuccess(result.userInfo);
                AccountServiceLocator.enterHome(this);

            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        } else {
            GameLogger.d("result.errorCode: " + result.errorCode);
            // A banned user goes to launchAccountBanned instead of an error toast, but only when the
            // result carries a nonzero id and a non-blank name.
            if (ApiErrorHandler.isUserBanned(result.errorCode) && ObjectUtils.isNotNull(result.userInfo) && !ObjectUtils.isZeroLong(result.userInfo.getUserId()) && ObjectUtils.isNotBlank(result.userInfo.getDisplayName())) {
                AccountServiceLocator.launchAccountBanned(this, result.userInfo.getDisplayName(), result.userInfo.getUserId());
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onApkUpdateInfo(GameConfigHandler.Result result) {
        // fbView is null before binding and after unbind, so the forced-update check runs only
        // while the views are bound.
        if (ObjectUtils.isNotNull(fbView)) {
            ApkUpdateChecker.showForceUpdateIfAvailable(this);
        }
    }

    @OnClick({R.id.id_phone_next,R.id.id_forgot_pwd,R.id.id_register_saudi,R.id.id_phone_verification_password_show_iv,R.id.id_login_change_ip_tv,R.id.id_login_for_facebook,R.id.id_login_for_phone})
    public void onclick(View view) {
        // Each id listed in @OnClick reaches here through the debounced listeners set up by the
        // view binding; the phone button has no field, only this click.
        switch (view.getId()) {

            case R.id.id_phone_next:
            onNextClick();
            break;
            case R.id.id_forgot_pwd:
                ForgotPwdForSaudiDialog.showDialog2(getSupportFragmentManager());
                break;
            case R.id.id_register_saudi:
                LoginNavigator.openRegisterForSaudi(this);
                break;
            case R.id.id_phone_verification_password_show_iv:
                togglePasswordVisibility();
                break;
            case R.id.id_login_change_ip_tv:
                TestApiChangeActivity.start(this);
                break;
            case R.id.id_login_for_facebook:
                // The stat point is recorded before the auth flow starts, and the activity name is
                // the sender for its results.
                StatPoint.startRegister(StatPoint.facebook_click);
                AuthLauncher.launchAuthWithStat(this, getActivityName(), LoginType.Facebook);
                break;
            case R.id.id_login_for_phone:
                StatPoint.startRegister(StatPoint.phone_click);
                ActivityNavigator.startActivity(this, MicoPhoneNumCheckActivity.class);
                break;
            default:
        }
    }

    private void togglePasswordVisibility() {
        if (ObjectUtils.isNotNull(passwordShowIv)) {
            // Selected means the password is shown: selected uses HideReturnsTransformationMethod
            // to show plain text, and unselected masks it again.
            boolean isSelected = !passwordShowIv.isSelected();
            ViewUtil.setSelect(passwordShowIv, isSelected);
            toptoppwdEt.setTransformationMethod(isSelected ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            String pwdtext = toptoppwdEt.getText().toString();
            // Setting the same text back and then moving the cursor to its end leaves the cursor
            // after the last character once the transformation changes.
            toptoppwdEt.setText(pwdtext);
            toptoppwdEt.setSelection(pwdtext.length());
        }

    }

    @Override
    public void onNavigationClick() {
        // When opened from outside, the navigation icon does nothing; otherwise the keyboard is
        // hidden for both fields before closing.
        if(!fromOutside){
            KeyboardUtils.hideKeyBoard(this, toptopIdEt);
            KeyboardUtils.hideKeyBoard(this, toptoppwdEt);
            closeActivity();
        }

    }


    @Override
    public void onExtraSecondOptionClick(View anchorView) {

    }

    @Override
    @Subscribe
    public void onAuthResult(AuthResult authResult) {
        super.onAuthResult(authResult);
        if (LoginType.Facebook == authResult.loginType) {
            if (AuthResultType.CANCEL == authResult.authResultType) {
                StatPoint.startRegister(StatPoint.facebook_auth_cancle);
            }
        }
    }

    @Override
    @Subscribe
    public void onAuthTokenResult(AuthTokenResult tokenResult) {
        super.onAuthTokenResult(tokenResult);
        // Records the confirm stat only for Facebook tokens whose flag is true.
        if (LoginType.Facebook == tokenResult.getLoginType() && tokenResult.flag) {
            StatPoint.startRegister(StatPoint.facebook_auth_confirm);
        }
    }

    @Override
    @Subscribe
    public void onAuthFacebookResult(AuthFacebookHandler.Result result) {
        super.onAuthFacebookResult(result);
    }

    @Override
    @Subscribe
    public void onAuthAccountKitResult(AuthAccountKitVerifyHandler.Result result) {
        super.onAuthAccountKitResult(result);
    }

    @Subscribe
    @Override
    public void onAuthSignInSocialHandler(AuthSignInSocialHandler.Result result) {
        super.onAuthSignInSocialHandler(result);
    }

    /***
     * 只要用户名和密码登录，不需要别的逻辑
     */
    public static void loginWithTopId(Object sender, String topId, String password) {
        // The handler carries the sender, id and password; its LoginWithTopidHandler.Result is
        // matched by sender in onLoginWithTopidHandler.
        AuthRequests.checkAuth(new LoginWithTopidHandler(sender, topId, password));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 when opened from outside, false is returned without calling the
        // superclass. Otherwise closeActivity runs and the key still goes on to super.onKeyDown,
        // and other keys go straight there.
        if (4 == keyCode) {
            if (fromOutside) {
                return false;
            } else {
                closeActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats onCreate's forbid check for a new launch, taking the name and id from the new
        // intent.
        fromOutside=getIntent().getBooleanExtra("isFromOut",false);
        String forbidQuickName = intent.getStringExtra("name");
        long forbidIdentity = intent.getLongExtra("userId", 0L);

        if (ObjectUtils.isBlank(forbidQuickName)) {
            forbidQuickName = "";
        }

        if (!ObjectUtils.isZeroLong(forbidIdentity)) {
            AlertDialogLauncher.startForbidActivity(this, forbidQuickName, forbidIdentity);
        }
    }
}

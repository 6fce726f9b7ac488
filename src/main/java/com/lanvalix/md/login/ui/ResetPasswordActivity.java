/*
 * Lets the user confirm their current password before changing it, or recover it when it is
 * forgotten. The Next button is enabled only for input of six or more characters. Next sends a
 * password check, and a positive reply opens phone auth with request code 4. Forgot-password picks
 * a route from the stored phone and Facebook ids: Facebook sign-in and then a token query, or a
 * phone check and then phone verification. Replies arrive in Otto @Subscribe handlers, each
 * ignoring events whose sender is not this activity's name, and one shared loading dialog covers
 * both recovery routes.
 */
package com.lanvalix.md.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import base.auth.model.AuthResult;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.utils.AuthLauncher;
import base.auth.utils.AuthLogger;

import butterknife.BindView;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.CheckPwdHandler;
import com.game.ui.dialog.NoBindTipsDialog;
import com.game.ui.dialog.RetrievePasswordDialog;
import com.game.util.log.GameLogger;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.api.AccountRequests;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.md.base.event.ToggleEvent;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.handler.FacebookQueryHandler;
import com.lanvalix.net.handler.PhoneCheckHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.GameUserRequests;
import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.ui.textview.MicoEditText;
import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class ResetPasswordActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_phone_verification_password_et)
    MicoEditText passwordEt;
    @BindView(R.id.id_phone_verification_forgot_password_tv)
    TextView forgotPwdTv;
    @BindView(R.id.id_phone_next)
    TextView nextStepView;
    @BindView(R.id.id_phone_verification_password_show_iv)
    ImageView passwordShowIv;
    @BindView(R.id.id_progress)
    ProgressBar progressBar;
    @BindView(R.id.id_scroll_view)
    ScrollView scrollView;
    /**
     * Loading dialog shown while a request is running
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard also reopens on return from the auth and
        // verification screens this activity launches.
        KeyboardUtils.showKeyBoardOnStart(passwordEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initViews() {
        commonToolbar.setToolbarClickListener(this);
        ToolbarUtils.setToolbarTitle(commonToolbar, R.string.string_change_pwd);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field rather than s; blank text or fewer than 6 characters disables
                // Next, e.g. "abc12" disables it and "abc123" enables it.
                String password = passwordEt.getText().toString();
                if (ObjectUtils.isNotBlank(password) && password.length() >= 6) {
                    ViewUtil.setEnabled(nextStepView, true);
                } else {
                    ViewUtil.setEnabled(nextStepView, false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The field starts masked, matching the unselected state of the eye icon.
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ViewUtil.setOnClickListener(passwordShowIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });
        ViewUtil.setOnClickListener(forgotPwdTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                forgotPassword();
            }
        });
        ViewUtil.setOnClickListener(nextStepView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPassword();
            }
        });

        // Created here before any click can fire, so the forgot-password and event paths find it
        // ready to show.
        loadingDialog = ProgressDialog.create(this);
        KeyboardAdapterUtils.changeScrollViewHeight(this,scrollView);
    }

    private void togglePasswordVisibility() {
        if (ObjectUtils.isNotNull(passwordShowIv)) {
            // The icon's selected state is the visibility flag: selected means plain text,
            // unselected means masked.
            boolean selected = !passwordShowIv.isSelected();
            ViewUtil.setSelect(passwordShowIv, selected);
            passwordEt.setTransformationMethod(selected ? HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            String password = passwordEt.getText().toString();
            passwordEt.setText(password);
            // Puts the cursor back at the end after the text is reset, e.g. index 6 for "secret".
            passwordEt.setSelection(password.length());
        }
    }

    private void forgotPassword() {
        KeyboardUtils.hideKeyBoard(this, passwordEt);
        // Blank or set, the two stored ids give four cases: neither opens the no-bind tip,
        // Facebook only starts Facebook sign-in, phone only starts a phone check, and both let the
        // user choose in a dialog.
        String facebookId = MeExtendPref.getFacebookOid();
        String phoneNo = MeExtendPref.getUserMobileOid();
        if (ObjectUtils.isBlank(phoneNo) && ObjectUtils.isBlank(facebookId)) {
            NoBindTipsDialog.show(getSupportFragmentManager());
        } else if (ObjectUtils.isBlank(phoneNo) && ObjectUtils.isNotBlank(facebookId)) {
            // The loading dialog stays up until the sign-in fails (onAuthResult) or
            // onFacebookQueryResult arrives.
            if (ObjectUtils.isNotNull(loadingDialog)) {
                ProgressDialog.showSafely(loadingDialog);
            }
            AuthLauncher.launchAuthWithStat(this, getActivityName(),LoginType.Facebook);
        } else if (ObjectUtils.isNotBlank(phoneNo) && ObjectUtils.isBlank(facebookId)) {
            if (ObjectUtils.isNotNull(loadingDialog)) {
                ProgressDialog.showSafely(loadingDialog);
            }
            String prefix = "";
            String number = phoneNo;
            // Splits at the first hyphen, e.g. "86-1380000" gives prefix "86" and number
            // "1380000"; with no hyphen the prefix stays empty and the whole value is the number.
            if (phoneNo.contains("-")) {
                prefix = phoneNo.substring(0, phoneNo.indexOf("-"));
                number = phoneNo.substring(phoneNo.indexOf("-") + 1);
            }
            // The reply is handled by onPhoneCheckResult, which dismisses the loading dialog.
            AuthRequests.checkPhone(getActivityName(),prefix,number);
        } else if (ObjectUtils.isNotBlank(phoneNo) && ObjectUtils.isNotBlank(facebookId)) {
            RetrievePasswordDialog.show(getSupportFragmentManager());
        }

    }

    private void checkPassword() {
        KeyboardUtils.hideKeyBoard(this, passwordEt);
        // Sends the trimmed text tagged with the activity name, and onCheckPwdHandler uses that
        // name to pick out its own reply.
        GameUserRequests.checkPwd(getActivityName(), passwordEt.getText().toString().trim());
        // Next stays disabled and the spinner shows until the reply arrives, so repeated taps
        // cannot queue more checks.
        nextStepView.setEnabled(false);
        ViewVisibleUtils.setVisibleGone(progressBar, true);
    }

    /**
     * Only navigation acts; both extra toolbar options do nothing.
     */
    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Subscribe
    public void onCheckPwdHandler(CheckPwdHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) return;
        String password = passwordEt.getText().toString();
        // Applies the same six-character rule as the text watcher to restore Next after the
        // request.
        if (ObjectUtils.isNotBlank(password) && password.length() >= 6) {
            nextStepView.setEnabled(true);
        } else {
            nextStepView.setEnabled(false);
        }
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        // When the request succeeds but havePwd is false, the field is cleared and the input is
        // treated as a wrong password.
        if (!result.flag) {
            // The request itself failed, so only the server error is shown and the field keeps its
            // text.
            ApiErrorHandler.showApiError(result.errorCode);
        } else if (result.havePwd) {
            // The password was accepted, so phone authentication starts with request code 4.
            AccountServiceLocator.launchPhoneAuthForResult(this, 4);
        } else {
            TextViewUtils.setText(passwordEt, "");
            ToastUtils.showToast(R.string.signin_password_wrong);
        }
    }

    /**
     * facebook result
     */
    @Subscribe
    public void onFacebookQueryResult(FacebookQueryHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // Dismissed on any reply for this sender, success or failure.
            ProgressDialog.dismissSafely(loadingDialog);
            GameLogger.d("resetpwd FacebookQueryHandler");
            if (result.flag) {
                // Phone authentication starts only when the returned Facebook id matches the
                // stored one; otherwise the flow ends with no message.
                if (ObjectUtils.isEqualNonNull(result.fbOid, MeExtendPref.getFacebookOid())) {
                    GameLogger.d("resetpwd FacebookQueryHandler success");
                    AccountServiceLocator.launchPhoneAuthForResult(this, 4);
                }
            } else {
                GameLogger.d("resetpwd FacebookQueryHandler error");
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * check phone number
     */
    @Subscribe
    public void onPhoneCheckResult(PhoneCheckHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            AuthLogger.d("PhoneAuthNumCheck resultStatus:" + result.resultStatus);
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                // A status of 1 means the number is registered and goes to verification with its
                // split prefix and number; any other status shows the not-registered toast.
                if (result.resultStatus == 1) {
                    AccountServiceLocator.launchPhoneVerify(this, result.prefix, result.number, 4);
                } else {
                    ToastUtils.showToast(R.string.string_no_register_with_phone);
                }
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * DialogEvent
     */
    @Subscribe
    public void onRetrievePasswordEvent(ToggleEvent event) {
        GameLogger.d("resetpwd RetrievePasswordEvent");
        // Sent by the retrieve-password dialog: selected chooses Facebook, otherwise checked
        // chooses the phone route, and with neither set nothing happens.
        if (ObjectUtils.isNull(event)) {
            return;
        }
        if (event.selected) {
            if (ObjectUtils.isNotNull(loadingDialog)) {
                ProgressDialog.showSafely(loadingDialog);
            }
            GameLogger.d("resetpwd RetrievePasswordEvent facebook");
            AuthLauncher.launchAuthWithStat(this, getActivityName(),LoginType.Facebook);
        } else if (event.checked) {
            String phoneNo = MeExtendPref.getUserMobileOid();
            if (ObjectUtils.isNotNull(loadingDialog)) {
                ProgressDialog.showSafely(loadingDialog);
            }
            // Same first-hyphen split as in forgotPassword.
            String prefix = "";
            String number = phoneNo;
            if (phoneNo.contains("-")) {
                prefix = phoneNo.substring(0, phoneNo.indexOf("-"));
                number = phoneNo.substring(phoneNo.indexOf("-") + 1);
            }
            GameLogger.d("resetpwd RetrievePasswordEvent phonenumber");
            AuthRequests.checkPhone(getActivityName(),prefix,number);
        }
    }

    /**
     * A cancelled or failed Facebook sign-in ends the flow, so the dialog is dismissed.
     */
    @Subscribe
    public void onAuthResult(AuthResult result) {
        // Only failure is handled here; a successful sign-in goes on through onAuthTokenResult.
        if (result.isSenderEqualTo(getActivityName()) && !result.flag) {
            ProgressDialog.dismissSafely(loadingDialog);
        }
    }

    /**
     * Facebook auth token result
     */
    @Subscribe
    public void onAuthTokenResult(AuthTokenResult result) {
        AuthLogger.d("Bind onAuthTokenResult:" + result);
        GameLogger.d("resetpwd AuthTokenResult");
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                LoginType loginType = result.getLoginType();
                // Only a Facebook token is sent for a Facebook query; a token of any other login
                // type is ignored.
                if (LoginType.Facebook == loginType) {
                    GameLogger.d("resetpwd AuthTokenResult success");
                    // Its reply is handled by onFacebookQueryResult.
                    AccountRequests.queryFacebook(getActivityName(), result.getAuthToken());
                }
            } else {
                GameLogger.d("resetpwd AuthTokenResult error");
                ProgressDialog.dismissSafely(loadingDialog);
            }
        }
    }
}

/*
 * Drives the phone password screen, whose flow is chosen by the integer tag read from the
 * launching intent: tag 1 signs in with the password, tag 2 hands the password to the sign-up
 * completion screen, tag 3 resets the phone password and tag 4 sets a password, the last two
 * needing a matching confirmation entry. initViews reads the intent extras, wires the fields and
 * keeps the next button enabled only while the text passes that tag's length rule. submitPassword
 * validates again and starts the request under the loading dialog. The protected handlers take
 * results and auth events, act only on results whose sender matches this activity's name, and
 * close the screen on success.
 */
package base.auth.library.mobile;

import com.lanvalix.dialog.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.auth.model.AuthUser;
import base.auth.model.LoginType;
import base.auth.model.StatPoint;
import base.auth.utils.AuthLogger;
import base.common.logger.AppLogger;
import base.sys.utils.SamsungBugFix;

import app.account.bridge.AccountServiceLocator;
import app.stats.LoginStats;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.lanvalix.api.AuthRequests;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.net.handler.AuthSignInPwPhoneHandler;
import com.lanvalix.net.handler.PhoneResetPwHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.StatsLogger;

import com.game.friends.android.R;

import widget.ui.textview.MicoEditText;
import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 密码输入界面
 */

public abstract class PhoneBaseAuthPasswordActivity extends PhoneBaseAuthActivity {

    /**
     * Holds the formatted user id line; it is hidden when the intent carried no userId.
     */
    protected TextView topIdView;

    protected View forgotPasswordView;
    protected View showPasswordView;
    protected EditText passwordEdit;
    protected LinearLayout confirmPwdLayout;
    protected MicoEditText confirmPasswordEdit;
    protected TextView enterPwdTips;
    protected TextView enterPwdAgainTips;

    protected TextView nextButton;

    protected ScrollView scrollView;
    /**
     * Copied from the extras "userId", "num", "code" and "PHONE_AUTH_TAG"; absent numeric extras
     * read as 0, and authTag 0 means no flow at all.
     */
    protected long userId;
    protected String phoneNum;
    protected String areaCode;
    protected int authTag;


    @Override
    protected void initViews() {
        // Only authTag is checked before the views are bound, so phoneNum and areaCode may still
        // be null or blank in this method.
        phoneNum = getIntent().getStringExtra("num");
        areaCode = getIntent().getStringExtra("code");
        userId = getIntent().getLongExtra("userId", 0);
        authTag = getIntent().getIntExtra("PHONE_AUTH_TAG", 0);

        AuthLogger.debug("PhoneBaseAuthPasswordActivity initView:" + areaCode + "," + phoneNum + "," + authTag);
        // A zero tag finishes before any findViewById call, so every view field stays null; the
        // result handlers return early on a null passwordEdit for that case.
        if (ObjectUtils.isZero(authTag)) {
            finish();
            return;
        }

        scrollView = (ScrollView) findViewById(R.id.id_scroll_view);
        enterPwdAgainTips = (TextView) findViewById(R.id.id_enter_pwd_again_tips);
        enterPwdTips = (TextView) findViewById(R.id.id_enter_pwd_tips);

        topIdView = (TextView) findViewById(R.id.id_top_id);
        confirmPwdLayout = (LinearLayout) findViewById(R.id.id_confirm_pwd_layout);
        confirmPasswordEdit = (MicoEditText) findViewById(R.id.id_phone_confirm_password_et);

        passwordEdit = (EditText) findViewById(R.id.id_phone_verification_password_et);
        showPasswordView = findViewById(R.id.id_phone_verification_password_show_iv);
        nextButton = (TextView) findViewById(R.id.id_phone_next);
        forgotPasswordView = findViewById(R.id.id_phone_verification_forgot_password_tv);
        // The forgot-password link is visible only for the sign-in flow, tag 1.
        ViewVisibleUtils.setVisibleGone(forgotPasswordView, 1 == authTag);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String password = passwordEdit.getText().toString();
                // Tags 1 and 2 need only a non-blank password; the other tags need both fields
                // non-blank and at least 6 characters, e.g. "abc123" with "abc12" keeps next
                // disabled. The 20-character limit and equality are checked only in
                // submitPassword.
                if (1 == authTag || 2 == authTag) {
                    boolean isNotBlank = ObjectUtils.isNotBlank(password);
                    ViewUtil.setEnabled(nextButton, isNotBlank);
                } else {
                    String confirmPassword = confirmPasswordEdit.getText().toString();
                    ViewUtil.setEnabled(nextButton, ObjectUtils.isNotBlank(password) && password.length() >= 6 &&
                            ObjectUtils.isNotBlank(confirmPassword) && confirmPassword.length() >= 6);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // For tags 1 and 2 the confirmation field plays no part in enabling next;
                // otherwise this repeats the password watcher's test so an edit in either field
                // can enable it.
                if (1 == authTag || 2 == authTag) {
                    return;
                }
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                ViewUtil.setEnabled(nextButton, ObjectUtils.isNotBlank(password) && password.length() >= 6 &&
                        ObjectUtils.isNotBlank(confirmPassword) && confirmPassword.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ViewUtil.setOnClickListener(forgotPasswordView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoVcodeVerify();
            }
        });
        ViewUtil.setOnClickListener(showPasswordView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePasswordVisible();
            }
        });

        ViewUtil.setOnClickListener(nextButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });
        // Next starts disabled until one of the watchers sees text that passes the rule for the
        // tag.
        ViewUtil.setEnabled(nextButton, false);

        // Both fields start masked; togglePasswordVisible switches them together.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // A userId of 0, the extra's default, hides the id line; any other value is formatted into
        // the string resource as text.
        if (ObjectUtils.isZeroLong(userId)) {
            ViewVisibleUtils.setVisibleGone(topIdView, false);
        } else {
            ViewVisibleUtils.setVisibleGone(topIdView, true);
            TextViewUtils.setText(topIdView, ResUtils.getFormattedString(R.string.string_toptop_id, "" + userId));
        }

        KeyboardAdapterUtils.changeScrollViewHeight(this, scrollView);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SamsungBugFix.releaseEditText(passwordEdit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the same four extras and, unlike initViews, also finishes when the number or
        // area code is blank; views are not rebound, so link visibility and listeners keep the
        // state set up in initViews.
        phoneNum = getIntent().getStringExtra("num");
        areaCode = getIntent().getStringExtra("code");
        userId = getIntent().getLongExtra("userId", 0);
        authTag = getIntent().getIntExtra("PHONE_AUTH_TAG", 0);

        AuthLogger.debug("PhoneBaseAuthPasswordActivity onNewIntent:" + areaCode + "," + phoneNum + "," + authTag);
        if (ObjectUtils.isBlank(phoneNum) || ObjectUtils.isBlank(areaCode) || ObjectUtils.isZero(authTag)) {
            finish();
            return;
        }

        // The phone-password entry stat is logged here on a re-delivered intent; initViews logs
        // none.
        LoginStats.logPhonePasswordEnter(authTag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(this, passwordEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.showKeyBoardOnStart(passwordEdit);
    }

    private void gotoVcodeVerify() {
        // Opens phone verification for the same number with tag 3, the tag submitPassword treats
        // as a password reset.
        AccountServiceLocator.launchPhoneVerify(this, areaCode, phoneNum, 3);
    }

    private void togglePasswordVisible() {
        if (ObjectUtils.isNotNull(showPasswordView)) {
            // The selected state of the eye view stores whether passwords are shown; flipping it
            // picks the transformation for both fields.
            boolean visible = !showPasswordView.isSelected();
            ViewUtil.setSelect(showPasswordView, visible);
            passwordEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            String text = passwordEdit.getText().toString();
            // Setting the text again resets the caret, so setSelection puts it back at the end,
            // e.g. index 8 for an 8-character password; the same is repeated for the confirmation
            // field.
            passwordEdit.setText(text);
            passwordEdit.setSelection(text.length());

            confirmPasswordEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            String confirmText = confirmPasswordEdit.getText().toString();
            confirmPasswordEdit.setText(confirmText);
            confirmPasswordEdit.setSelection(confirmText.length());

        }
    }

    private void submitPassword() {
        // Reads both fields even for tags 1 and 2, where the confirmation text is ignored.
        KeyboardUtils.hideKeyBoard(this, passwordEdit);
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // The register stat is recorded before validation, so it is counted even when the length
        // check then rejects the input.
        if (2 == authTag) {
            StatPoint.startRegister(StatPoint.phone_inputpassword_next);
        }

        if (1 == authTag) {
            // Accepted length is 6 to 20 characters inclusive; 5 or 21 characters show the length
            // toast and send nothing.
            if (ObjectUtils.isBlank(password) || password.length() < 6 || password.length() > 20) {
                ToastUtils.show(R.string.password_length);
                return;
            }
            AppLogger.debug("PhoneBaseAuthPasswordActivity onVerificationPassword:" + authTag);
            if (1 == authTag) {
                ProgressDialog.showSafely(loadingDialog);
                // getActivityName() is passed as the sender, which onPhoneSignIn compares to
                // ignore results meant for other screens.
                AuthRequests.signInWithPassword(getActivityName(), phoneNum, areaCode, password);
            }
        } else if (2 == authTag) {
            if (ObjectUtils.isBlank(password) || password.length() < 6 || password.length() > 20) {
                ToastUtils.show(R.string.password_length);
                return;
            }
            if (2 == authTag) {
                // No request is made for tag 2; the number, area code as prefix and password
                // travel to the sign-up completion screen inside an AuthUser of type MOBILE.
                AuthUser authUser = new AuthUser(phoneNum, LoginType.MOBILE);
                authUser.setPrefix(areaCode);
                authUser.setAccountPwd(password);
                AccountServiceLocator.openSignUpComplete(this, authUser);
            }

        } else {
            // Any tag other than 1 and 2 checks both fields for 6 to 20 characters, then requires
            // them equal, e.g. "secret1" and "secret2" show the mismatch toast.
            if (ObjectUtils.isBlank(password) || password.length() < 6 || password.length() > 20 ||
                    ObjectUtils.isBlank(confirmPassword) || confirmPassword.length() < 6 || confirmPassword.length() > 20) {
                ToastUtils.show(R.string.password_length);
                return;
            }
            if (!ObjectUtils.isEqualNonNull(password, confirmPassword)) {
                ToastUtils.show(R.string.string_pwd_no_equal);
                return;
            }
            AppLogger.debug("PhoneBaseAuthPasswordActivity onVerificationPassword:" + authTag);
            if (3 == authTag) {
                ProgressDialog.showSafely(loadingDialog);
                // The reset sends area code, number and password; tag 4 sends only the password;
                // any other tag passes validation but sends nothing.
                AuthRequests.resetPhonePassword(getActivityName(), areaCode, phoneNum, password);
            } else if (4 == authTag) {
                ProgressDialog.showSafely(loadingDialog);
                AuthRequests.setPassword(getActivityName(), password);
            }
        }
    }

    protected void onPhoneAuthEvent(PhoneAuthEvent event) {
        // This local authTag is the event's tag and shadows the field; only a tag 2 event closes
        // the screen.
        int authTag = event.getPhoneAuthTag();
        AppLogger.debug("PhoneBaseAuthPasswordActivity onPhoneAuthEvent:" + authTag);
        if (2 == authTag) {
            finish();
        }
    }

    protected void onPasswordUpdateResult(PhoneResetPwHandler.Result result) {
        // Returns when the views were never bound because initViews finished on a zero tag.
        if (!ObjectUtils.isNotNull(passwordEdit)) {
            return;
        }
        // A matching result dismisses the dialog; success posts this screen's tag, which the vcode
        // screen's onPhoneAuthEvent closes on for tags 2 and 3, then finishes, while failure shows
        // the error for the code.
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            AppLogger.debug("PhoneBaseAuthPasswordActivity onPasswordUpdateResult:" + result.flag);
            if (result.flag) {
                PhoneAuthEvent.postPhoneAuthEvent(authTag);
                finish();
                return;
            }
            AppLogger.debug("PhoneBaseAuthPasswordActivity onPasswordUpdateResult:" + result.errorCode);
            ApiErrorHandler.showApiError(result.errorCode);
        } else {
            // A result sent by another screen clears the password field, but only in the sign-in
            // flow, tag 1.
            if (1 == authTag) {
                TextViewUtils.setText(passwordEdit, null);
            }
        }
    }

    protected void onPhoneSignIn(AuthSignInPwPhoneHandler.Result result) {
        if (!ObjectUtils.isNotNull(passwordEdit)) {
            return;
        }
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            AppLogger.debug("PhoneBaseAuthPasswordActivity onPhoneSignIn:" + result.flag);
            // Success posts the event, logs "login", hands result.user to the account service and
            // leaves the login flow before finishing; failure shows the error and keeps the screen
            // and its input.
            if (result.flag) {
                PhoneAuthEvent.postPhoneAuthEvent(authTag);
                StatsLogger.logEvent("login");
                AccountServiceLocator.onLoginSuccess(result.user);
                AccountServiceLocator.leaveLogin(this);
                finish();
            } else {
                AppLogger.debug("PhoneBaseAuthPasswordActivity onPhoneSignIn:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

}

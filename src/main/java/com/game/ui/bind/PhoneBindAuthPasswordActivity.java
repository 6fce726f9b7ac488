/*
 * Handles the last phone-bind step: the user types a password and this screen sends it with the
 * carried number, country code and verify code. The base onCreate inflates getLayoutId and then
 * calls initView, which reads the extras, wires the views and exits early when the number or code
 * is blank. On a successful bind result it posts phone auth tag 5, which closes the number-check
 * screen. It then opens the success screen, posts an account-bind update and finishes. On failure
 * it stays open so the user can retry.
 */
package com.game.ui.bind;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.auth.bind.AccountBindUpdate;
import base.auth.library.mobile.PhoneAuthEvent;
import base.common.logger.ConsoleLogger;
import base.sys.utils.SamsungBugFix;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.net.handler.AuthBindPhoneHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.navigation.BindNavigator;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * Phone bind password step; reads the phone number, country code and verify code from the intent.
 */
public class PhoneBindAuthPasswordActivity extends PhoneBindBaseAuthActivity {

    protected String countryCode;
    protected String phoneNumber;
    protected String verifyCode;

    protected EditText passwordEdit;
    protected TextView nextButton;
    protected View showPasswordView;

    /**
     * The eye view's selected state records whether the password is shown in plain text. Each tap
     * flips it and swaps the transformation to match.
     */
    private void togglePasswordVisible() {
        if (ObjectUtils.isNotNull(showPasswordView)) {
            boolean visible = !showPasswordView.isSelected();
            ViewUtil.setSelect(showPasswordView, visible);
            passwordEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // The text is set again and the cursor moved to its end so the cursor lands after the
            // last character once the transformation changes; for an 8-character password the
            // selection becomes 8.
            String yourString = passwordEdit.getText().toString();
            passwordEdit.setText(yourString);
            passwordEdit.setSelection(yourString.length());
        }
    }

    private void submitPassword() {
        KeyboardUtils.hideKeyBoard(this, passwordEdit);

        String password = passwordEdit.getText().toString();
        // Only 6 to 20 characters pass. For example, a 5-character password shows the length toast
        // and sends nothing, and so does blank input.
        if (ObjectUtils.isBlank(password) || password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast(R.string.password_length);
            return;
        }

        ConsoleLogger.debug("PhoneBindAuthPasswordActivity", "onVerificationPassword");

        // Dismissed in onPhoneSignIn when the bind result for this screen arrives.
        ProgressDialog.showSafely(loadingDialog);
        AuthRequests.bindPhone(getActivityName(), phoneNumber, countryCode, password, verifyCode);
    }

    @Override
    protected void initView() {
        phoneNumber = getIntent().getStringExtra("num");
        countryCode = getIntent().getStringExtra("code");
        verifyCode = getIntent().getStringExtra("verifycode");

        ConsoleLogger.debug("PhoneBindAuthPasswordActivity", "initView:" + countryCode + "," + phoneNumber);

        // The early return leaves passwordEdit and the other views null. onPhoneSignIn checks
        // passwordEdit for that reason.
        if (ObjectUtils.isBlank(phoneNumber) || ObjectUtils.isBlank(countryCode)) {
            finish();
            return;
        }

        passwordEdit = findViewById(R.id.id_phone_verification_password_et);
        showPasswordView = findViewById(R.id.id_phone_verification_password_show_iv);
        nextButton = findViewById(R.id.id_phone_next);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = passwordEdit.getText().toString();
                // Next is enabled for any non-blank text; the 6–20 length rule is checked only on
                // submit.
                ViewUtil.setEnabled(nextButton, ObjectUtils.isNotBlank(password));
            }

            @Override
            public void afterTextChanged(Editable s) {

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

        // Starts disabled and masked to match the empty field and the unselected eye view.
        ViewUtil.setEnabled(nextButton, false);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ToolbarUtils.setToolbarTitle(toolbar, R.string.string_bind_phone_number);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SamsungBugFix.releaseEditText(passwordEdit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the number and code are refreshed; verifyCode keeps the value read in initView.
        phoneNumber = intent.getStringExtra("num");
        countryCode = intent.getStringExtra("code");

        ConsoleLogger.debug("PhoneBindAuthPasswordActivity", "onNewIntent:" + countryCode + "," + phoneNumber);

        if (ObjectUtils.isBlank(phoneNumber) || ObjectUtils.isBlank(countryCode)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(this, passwordEdit);
    }

    @Subscribe
    public void onPhoneSignIn(AuthBindPhoneHandler.Result result) {
        // The passwordEdit check skips results that arrive after initView exited early.
        if (ObjectUtils.isNotNull(passwordEdit) && result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            ConsoleLogger.debug("PhoneBindAuthPasswordActivity", "onPhoneBind:" + result.flag);
            if (result.flag) {
                // Tag 5 is the value PhoneBindCheckActivity finishes on, so the number-check
                // screen closes along with this one.
                PhoneAuthEvent.postPhoneAuthEvent(5);

                BindNavigator.openPhoneBindSuccess(this, countryCode, phoneNumber);

                AccountBindUpdate.post();

                finish();
            } else {
                ConsoleLogger.debug("PhoneBindAuthPasswordActivity", "onPhoneBind:" + result.errorCode);
                // The screen is left open on failure so the user can correct the password and
                // submit again.
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, which hides the keyboard when the screen leaves the foreground.
        KeyboardUtils.showKeyBoardOnStart(passwordEdit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_auth_password;
    }
}

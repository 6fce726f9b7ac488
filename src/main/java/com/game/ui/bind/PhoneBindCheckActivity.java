/*
 * Handles the first phone-bind step: the user picks a country and types a number, and the pair is
 * sent for checking. The country starts as SA/966. detectCountry may replace it with a match for
 * the SIM country, or for the login language in debug builds. A country picked on the select
 * screen replaces it through onActivityResult with request 454. A check status of 1 or 2 shows an
 * "already bound" toast, and 3 opens the verify-code screen. Phone auth tag 5, posted after a
 * successful bind, finishes this screen.
 */
package com.game.ui.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.auth.library.mobile.LoginViewBinder;
import base.auth.library.mobile.PhoneAuthEvent;
import base.auth.model.Area;
import base.auth.model.StatPoint;
import base.auth.utils.AuthLogger;
import base.common.app.AppInfoUtils;
import base.common.device.TelephonyInfo;
import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.net.handler.PhoneCheckHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.navigation.BindNavigator;
import com.lanvalix.utils.BasicStatsLogger;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * Phone bind number check; reads the phone number the user typed and sends it for checking.
 */
public class PhoneBindCheckActivity extends PhoneBindBaseAuthActivity {

    /**
     * These defaults stay in place when detection finds no match or throws.
     */
    protected String areaCode = "966";
    protected String countryCode = "SA";

    protected TextView areaCodeView;
    protected EditText phoneNumberEdit;
    protected View nextButton;
    protected ImageView areaFlagView;

    /**
     * Only non-blank text is trimmed; null or blank values are returned unchanged.
     */
    private String trimIfNotEmpty(String text) {
        return ObjectUtils.isNotBlank(text) ? text.trim() : text;
    }

    private void detectCountry() {
        try {
            String simCountry = TelephonyInfo.getSimCountryIso();
            ConsoleLogger.debug("PhoneAuthNumCheck", "simCountry:" + simCountry);

            // The login-language fallback applies only in debug builds when the SIM gives no
            // country.
            if (AppInfoUtils.INSTANCE.isDebug()
                    && ObjectUtils.isBlank(simCountry)) {
                simCountry = LangPref.getCurrentLanguageForLogin();
                ConsoleLogger.debug("PhoneAuthNumCheck", "locale:" + simCountry);
            }

            if (ObjectUtils.isNotBlank(simCountry)) {
                // Entries are split on ":" and only those with exactly four parts are used. An
                // entry "966:SA:Saudi Arabia:S" gives code 966 and countryCode SA. A SIM value of
                // "sa" matches it, since the comparison ignores case. The first match wins.
                String[] country_codes = ResUtils.getStringArray2(R.array.phone_country_codes);
                for (String code : country_codes) {
                    // entries are code:countryCode:country:firstChar
                    String[] split = code.split(":");
                    if (split.length == 4) {
                        Area area = new Area();
                        area.isTitle = false;
                        area.code = split[0];
                        area.countryCode = split[1];
                        area.country = split[2];
                        area.firstChar = trimIfNotEmpty(split[3]);

                        if (simCountry.equalsIgnoreCase(area.countryCode)) {
                            countryCode = area.countryCode;
                            areaCode = area.code;
                            ConsoleLogger.debug("PhoneAuthNumCheck", "selectCountryCode:" + countryCode + ",selectCode:" + areaCode);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // fall back to the default country
            countryCode = "SA";
            areaCode = "966";
            AuthLogger.e("PhoneAuthNumCheck", e);
        }

        ConsoleLogger.debug("PhoneAuthNumCheck", "selectCountryCode:" + countryCode + ",selectCode:" + areaCode);

    }

    private void submitPhoneNumber() {
        String phoneNumber = phoneNumberEdit.getText().toString();

        // A blank area code or number just does nothing here, with no toast and no request.
        if (ObjectUtils.isNotBlank(areaCode) && ObjectUtils.isNotBlank(phoneNumber)) {
            KeyboardUtils.hideKeyBoard(this, phoneNumberEdit);

            ProgressDialog.showSafely(loadingDialog);
            // The answer arrives in onPhoneCheckResult, which dismisses the dialog.
            AuthRequests.checkPhone(getActivityName(), areaCode, phoneNumber);
        }
    }

    private void refreshAreaCode() {
        // With area code 966 the label reads "+966". Both views carry the country code as a tag,
        // and openCountrySelect reads it from the clicked view.
        TextViewUtils.setText(areaCodeView, "+" + areaCode);
        areaCodeView.setTag(R.id.info_tag, countryCode);
        areaFlagView.setTag(R.id.info_tag, countryCode);
    }

    @Override
    protected void initView() {
        ToolbarUtils.setToolbarTitle(toolbar, R.string.string_bind_phone_number);

        areaCodeView = findViewById(R.id.id_phone_area_code_tv);
        areaFlagView = findViewById(R.id.id_phone_area_code_iv);
        phoneNumberEdit = findViewById(R.id.id_phone_phone_num_et);
        nextButton = findViewById(R.id.id_phone_next);

        // Runs before refreshAreaCode so the first label shows the detected country, not the SA
        // default.
        detectCountry();

        ViewUtil.setEnabled(nextButton, false);

        LoginViewBinder.setupInputWatcher(phoneNumberEdit, nextButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatPoint.startRegister(StatPoint.phone_inputnumber_next);
                submitPhoneNumber();
            }
        });

        LoginViewBinder.setupClickListeners(areaCodeView, areaFlagView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatPoint.startRegister(StatPoint.phone_country_select);
                openCountrySelect(view);
            }
        });

        refreshAreaCode();
        AuthLogger.d("PhoneAuthNumCheck");

        BasicStatsLogger.logBasicEvent("AUTH_PHONE_NUM_CHECK_ENTER");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with an Area that has a non-blank country code changes the selection;
        // its code is copied without a check.
        if (454 == requestCode
                && Activity.RESULT_OK == resultCode && ObjectUtils.isNotNull(data)) {
            Area area = (Area) data.getSerializableExtra("tag");
            if (ObjectUtils.isNotNull(area) && ObjectUtils.isNotBlank(area.countryCode)) {
                countryCode = area.countryCode;
                areaCode = area.code;
                refreshAreaCode();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(this, phoneNumberEdit);
    }

    @Subscribe
    public void onPhoneAuthEvent(PhoneAuthEvent event) {
        int phoneAuthTag = event.getPhoneAuthTag();
        AppLogger.d("PhoneBindCheckActivity onPhoneAuthEvent:" + phoneAuthTag);
        // Tag 5 is posted by PhoneBindAuthPasswordActivity after a successful bind.
        if (5 == phoneAuthTag) {
            finish();
        }
    }

    @Subscribe
    public void onPhoneCheckResult(PhoneCheckHandler.Result result) {
        // Skips results that arrive before the views are found.
        if (ObjectUtils.isNull(phoneNumberEdit)) {
            return;
        }

        if (result.isSenderEqualTo(getActivityName())) {
            AuthLogger.d("PhoneAuthNumCheck resultStatus:" + result.resultStatus);
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                int resultStatus = result.resultStatus;
                // Statuses 1 and 2 both show the already-bound toast. Status 3 continues with the
                // prefix and number from the server, not the typed text. Any other status only
                // dismisses the dialog.
                if (resultStatus == 1) {
                    ToastUtils.showToast(R.string.string_bind_phone_has_bind);

                } else if (resultStatus == 2) {
                    ToastUtils.showToast(R.string.string_bind_phone_has_bind);

                } else if (resultStatus == 3) {
                    BindNavigator.openPhoneBindVcodeVerify(this, result.prefix, result.number);
                }
            } else {
                AuthLogger.d("PhoneAuthNumCheck errorCode:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.showKeyBoardOnStart(phoneNumberEdit);
        // auto pop up keyboard
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_check;
    }

    private void openCountrySelect(View view) {
        // The tag holds the currently selected country code, so the select screen can open with
        // it.
        AccountServiceLocator.launchPhoneAuth(this, (String) view.getTag(R.id.info_tag));
    }
}

/*
 * Phone-number entry screen that checks the number with the server and routes to the next phone
 * step based on the reply. initViews reads the flags, guesses the country from the SIM, wires the
 * input and area-code views, and shows the current code. Next sends the calling code and number
 * through AuthRequests.checkPhone with this activity's name as sender, and onPhoneCheckResult
 * handles only replies carrying that sender. A chosen Area comes back through onActivityResult
 * under request code 454, and a PhoneAuthEvent with tag 1, 2 or 3 closes the screen.
 */
package base.auth.library.mobile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.auth.model.Area;
import base.auth.model.StatPoint;
import base.auth.utils.AuthLogger;
import base.common.device.TelephonyInfo;
import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;
import base.sys.utils.AuthConfigUtils;

import com.lanvalix.api.AuthRequests;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.net.handler.PhoneCheckHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.BasicStatsLogger;

import com.game.friends.android.R;

import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public abstract class PhoneBaseAuthNumCheckActivity extends PhoneBaseAuthActivity {

    protected TextView areaCodeText;
    protected ImageView areaCodeIcon;
    protected EditText phoneNumEdit;
    protected View nextButton;
    protected ScrollView scrollView;

    /**
     * Defaults stay in effect until the SIM lookup or the area picker replaces them; selectedCode
     * is shown after a plus sign and sent as the prefix.
     */
    protected String selectedCountryCode = "SA";
    protected String selectedCode = "966";
    /**
     * Read from an intent extra in initViews; when true, a successful check is routed down the
     * reset-password branch.
     */
    protected boolean fromRestPwd = false;
    protected boolean fromSignup = false;

    /**
     * Trims leading and trailing whitespace from the provided string if it is not blank.
     * <p>
     * If the input string contains non-whitespace characters, returns the trimmed string.
     * Otherwise, returns the original string unchanged.
     * </p>
     *
     * @param value the string to process; may be {@code null}, empty, or whitespace-only
     * @return the trimmed string if {@code value} is not blank; otherwise, the original {@code value}
     */
    private String trimIfNotEmpty(String value) {
        return ObjectUtils.isNotBlank(value) ? value.trim() : value;
    }

    /**
     * Matches the SIM country ISO against the countryCode of each four-part entry and keeps the
     * first match; with no SIM country or no match, the current defaults stay, and any throwable
     * resets them to SA and 966.
     */
    private void detectSimCountry() {
        try {
            String simCountry = TelephonyInfo.getSimCountryIso();
            ConsoleLogger.debug("PhoneAuthNumCheck", "simCountry:" + simCountry);
            if (ObjectUtils.isNotBlank(simCountry)) {
                String[] countries = ResUtils.getStringArray2(R.array.phone_country_codes);
                for (String str : countries) {
                    String[] codes = str.split(":");
                    if (codes.length == 4) {
                        Area area = new Area();
                        area.isTitle = false;
                        area.code = codes[0];
                        area.countryCode = codes[1];
                        area.country = codes[2];
                        area.firstChar = trimIfNotEmpty(codes[3]);
                        // The comparison ignores case, so a SIM value of "sa" matches an entry
                        // whose countryCode is "SA" and takes that entry's code as selectedCode.
                        if (simCountry.equalsIgnoreCase(area.countryCode)) {
                            selectedCountryCode = area.countryCode;
                            selectedCode = area.code;
                            ConsoleLogger.debug("PhoneAuthNumCheck", "selectCountryCode:" + selectedCountryCode + ",selectCode:" + selectedCode);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            selectedCountryCode = "SA";
            selectedCode = "966";
            AuthLogger.e("PhoneAuthNumCheck", throwable);
        }
        ConsoleLogger.debug("PhoneAuthNumCheck", "selectCountryCode:" + selectedCountryCode + ",selectCode:" + selectedCode);
    }

    /**
     * Nothing is sent while the code or number is blank; otherwise the keyboard is hidden and the
     * loading dialog stays up until onPhoneCheckResult dismisses it for this sender.
     */
    private void requestPhoneCheck() {
        String prefix = selectedCode;
        String phone = phoneNumEdit.getText().toString();
        if (ObjectUtils.isNotBlank(prefix) && ObjectUtils.isNotBlank(phone)) {
            KeyboardUtils.hideKeyBoard(this, phoneNumEdit);
            ProgressDialog.showSafely(loadingDialog);
            AuthRequests.checkPhone(getActivityName(), prefix, phone);
        }
    }

    /**
     * Both area views are tagged with the country code, and onAreaCodeClick reads that tag back
     * when either one is tapped.
     */
    private void refreshAreaCodeView() {
        TextViewUtils.setText(areaCodeText, "+" + selectedCode);
        areaCodeText.setTag(R.id.info_tag, selectedCountryCode);
        areaCodeIcon.setTag(R.id.info_tag, selectedCountryCode);
    }

    @Override
    protected void initViews() {
        fromRestPwd = getIntent().getBooleanExtra("fromRestPwd", false);
        fromSignup = getIntent().getBooleanExtra("fromSignp", false);

        areaCodeText = findViewById(R.id.id_phone_area_code_tv);
        areaCodeIcon = findViewById(R.id.id_phone_area_code_iv);
        phoneNumEdit = findViewById(R.id.id_phone_phone_num_et);
        nextButton = findViewById(R.id.id_phone_next);
        scrollView = findViewById(R.id.id_scroll_view);

        // Runs before refreshAreaCodeView, so the first display already shows the SIM-derived
        // code.
        detectSimCountry();

        // The button starts disabled and is passed to setupInputWatcher along with the handler
        // that logs a stat and requests the check.
        ViewUtil.setEnabled(nextButton, false);
        LoginViewBinder.setupInputWatcher(phoneNumEdit, nextButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatPoint.startRegister(StatPoint.phone_inputnumber_next);
                requestPhoneCheck();
            }
        });
        LoginViewBinder.setupClickListeners(areaCodeText, areaCodeIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatPoint.startRegister(StatPoint.phone_country_select);
                onAreaCodeClick(v);
            }
        });
        refreshAreaCodeView();

        AuthLogger.d("PhoneAuthNumCheck");
        BasicStatsLogger.logBasicEvent("AUTH_PHONE_NUM_CHECK_ENTER");

        KeyboardAdapterUtils.changeScrollViewHeight(this, scrollView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data for request code 454 is used, and an Area without a
        // countryCode leaves the selection unchanged.
        if (454 == requestCode && RESULT_OK == resultCode && ObjectUtils.isNotNull(data)) {
            Area selectedArea = (Area) data.getSerializableExtra("tag");
            if (ObjectUtils.isNotNull(selectedArea) && ObjectUtils.isNotBlank(selectedArea.countryCode)) {
                selectedCountryCode = selectedArea.countryCode;
                selectedCode = selectedArea.code;
                refreshAreaCodeView();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which shows the keyboard again for the number field.
        KeyboardUtils.hideKeyBoard(this, phoneNumEdit);
    }

    protected void onPhoneAuthEvent(PhoneAuthEvent phoneAuthEvent) {
        int phoneAuthTag = phoneAuthEvent.getPhoneAuthTag();
        AppLogger.debug("PhoneBaseAuthNumCheckActivity onPhoneAuthEvent:" + phoneAuthTag);
        // Tags 1, 2 and 3 finish this screen; any other tag is only logged.
        if (1 == phoneAuthTag || 2 == phoneAuthTag || 3 == phoneAuthTag) {
            finish();
        }
    }

    protected void onPhoneCheckResult(PhoneCheckHandler.Result result) {
        // Unbound views mean initViews has not run, so the result is ignored.
        if (ObjectUtils.isNull(phoneNumEdit)) {
            return;
        }
        // Replies to checks sent by other screens share this result type and are skipped here.
        if (result.isSenderEqualTo(getActivityName())) {
            AuthLogger.d("PhoneAuthNumCheck resultStatus:" + result.resultStatus);
            ProgressDialog.dismissSafely(loadingDialog);

            // Outside reset-password, status 1 opens verification with sender and status 2 plain
            // verification, both in mode 1. Status 3 uses mode 2 only when rebinding is enabled
            // and otherwise shows a toast. In reset-password only status 1 continues, passing the
            // user id with mode 3.
            if (result.flag) {
                if (!fromRestPwd) {
                    if (result.resultStatus == 1) {
                        AccountServiceLocator.launchPhoneVerifyWithSender(this, result.prefix, result.number, 1);
                    } else if (result.resultStatus == 2) {
                        AccountServiceLocator.launchPhoneVerify(this, result.prefix, result.number, 1);
                    } else if (result.resultStatus == 3) {
                        if (AuthConfigUtils.isPhoneRebindEnabled()) {
                            AccountServiceLocator.launchPhoneVerify(this, result.prefix, result.number, 2);
                        } else {
                            ToastUtils.showToast(R.string.string_no_register_with_phone);
                        }
                    }
                } else {
                    if (result.resultStatus == 1) {
                        AccountServiceLocator.launchPhoneVerifyForUser(this, result.prefix, result.number,
                                result.userId, 3);
                    } else {
                        ToastUtils.showToast(R.string.string_no_register_with_phone);
                    }
                }
            } else {
                // A ban with a non-zero userId opens the banned screen; any other error, including
                // a ban with userId 0, shows the generic API error.
                if (ApiErrorHandler.isUserBanned(result.errorCode) && !ObjectUtils.isZeroLong(result.userId)) {
                    AccountServiceLocator.launchAccountBanned(this, result.userName, result.userId);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
                AuthLogger.d("PhoneAuthNumCheck errorCode:" + result.errorCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.showKeyBoardOnStart(phoneNumEdit);
    }

    private void onAreaCodeClick(View v) {
        // The tag is the country code set in refreshAreaCodeView, which is passed to
        // launchPhoneAuth.
        String tag = (String) v.getTag(R.id.info_tag);
        AccountServiceLocator.launchPhoneAuth(this, tag);
    }

}

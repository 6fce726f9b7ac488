/*
 * Base for the profile-completion step of sign-up. onCreate copies the AuthUser from the "user"
 * extra into fields; subclasses edit those fields in their UI and call submitProfile, which picks
 * one of six sign-up requests from the login type and avatar source. Replies come back through the
 * four onSignUp methods, which keep only results whose sender matches getActivityName. They then
 * hand SMS and social results to separate handlers that log the user in and enter home, or show
 * the error. setLoading must show or hide the pending-request state.
 */
package base.sys.activity.auth;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.util.ObjectUtils;
import app.account.bridge.AccountServiceLocator;
import app.stats.LoginStats;

import base.auth.library.mobile.PhoneAuthEvent;
import base.auth.model.AuthUser;
import base.auth.model.LoginType;
import base.common.logger.AppLogger;
import base.sys.activity.BaseCommonToolbarActivity;

import butterknife.ButterKnife;

import com.lanvalix.api.AuthRequests;
import com.lanvalix.api.CounterRequests;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.AuthSignUpSmsHandler;
import com.lanvalix.net.handler.AuthSignUpSmsWithFidHandler;
import com.lanvalix.net.handler.AuthSignUpSocialHandler;
import com.lanvalix.net.handler.AuthSignUpSocialWithFidHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.BasicStatsLogger;
import com.lanvalix.utils.StatsLogger;

import java.text.SimpleDateFormat;

/**
 * 完善个人信息
 */
public abstract class BaseAuthCompleteActivity extends BaseCommonToolbarActivity {

    protected String userName;
    protected String accountPwd;
    /**
     * Chosen avatar image; when non-null it takes priority over avatarUrl in submitProfile, and it
     * is recycled after a successful sign-up.
     */
    protected Bitmap avatarBitmap;

    protected String userAvatar;
    protected long uid;
    protected String prefix;
    protected String userEmail;
    protected String oid;
    /**
     * 头像
     */
    protected String avatarUrl;
    /**
     * Text in the yyyy-MM-dd pattern of dateFormat, where empty means none; submitProfile parses
     * it back to milliseconds.
     */
    protected String birthday = "";
    /**
     * UNKNOWN is never sent with the profile.
     */
    protected Gendar gender = Gendar.UNKNOWN;
    protected LoginType loginType = LoginType.Unknown;

    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void signInWithUid(long uid) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra finishes the screen at once and leaves every field at its default.
        AuthUser authUser = (AuthUser) getIntent().getSerializableExtra("user");

        if (ObjectUtils.isNull(authUser)) {
            finish();
            return;
        }
        uid = authUser.getUid();
        loginType = authUser.getLoginType();
        gender = authUser.getUserGender();
        oid = authUser.getOid();
        userName = authUser.getUserName();
        userEmail = authUser.getUserEmail();
        accountPwd = authUser.getAccountPwd();
        // A zero timestamp in the AuthUser gives an empty birthday string.
        birthday = AuthBirthdayUtils.formatBirthday(authUser, dateFormat);
        userAvatar = authUser.getUserAvatar();
        prefix = authUser.getPrefix();
    }

    protected void onSignUpSms(AuthSignUpSmsHandler.Result result) {

        // Results for other screens are ignored, but setLoading(false) still runs for every result
        // received.
        if (result.isSenderEqualTo(getActivityName())) {
            onSmsSignUpResult(result.flag, result.user, result.errorCode);
        }

        setLoading(false);
    }

    protected void onSignUpSmsWithFid2(AuthSignUpSmsWithFidHandler.Result result) {

        if (result.isSenderEqualTo(getActivityName())) {
            onSmsSignUpResult(result.flag, result.user, result.errorCode);
        }

        setLoading(false);
    }

    protected void onSignUpSocial(AuthSignUpSocialHandler.Result result) {

        if (result.isSenderEqualTo(getActivityName())) {
            onSocialSignUpResult(result.flag, result.user, result.errorCode);
        }

        setLoading(false);
    }

    protected void onSignUpSocialWithFid(AuthSignUpSocialWithFidHandler.Result result) {

        if (result.isSenderEqualTo(getActivityName())) {
            onSocialSignUpResult(result.flag, result.user, result.errorCode);
        }

        setLoading(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    protected void submitProfile() {

        try {
            UserInfo user = new UserInfo();

            // 生日
            if (ObjectUtils.isNotBlank(birthday)) {
                // A birthday that fails to parse is logged and left out, and the request is still
                // sent.
                try {
                    long birthTime = dateFormat.parse(birthday).getTime();
                    user.setBirthday(birthTime);
                } catch (Throwable ev) {
                    AppLogger.e(ev);
                }
            }

            user.setDisplayName(userName);
            if (Gendar.UNKNOWN != gender) {
                user.setGendar(gender);
            }

            // Three avatar cases, each split into MOBILE and any other login type: no bitmap and a
            // blank URL sends no avatar; a bitmap is uploaded as bytes even when a URL is also
            // set; otherwise the URL is sent. Every request carries getActivityName as the sender
            // that the reply is matched against.
            if (ObjectUtils.isNull(avatarBitmap) && ObjectUtils.isBlank(avatarUrl)) {
                if (LoginType.MOBILE == loginType) {
                    AuthRequests.signUpSmsWithoutAvatar(getActivityName(), oid, prefix, user, accountPwd);
                } else {
                    // The no-avatar social request passes true for this flag, while the other two
                    // social requests pass false.
                    AuthRequests.signUpSocialWithoutAvatar(getActivityName(), oid, loginType, user, true, userEmail, uid);
                }
            } else if (ObjectUtils.isNotNull(avatarBitmap)) {
                byte[] data = BitmapHelper.bitmap2Bytes(avatarBitmap);
                if (LoginType.MOBILE == loginType) {
                    AuthRequests.signUpSms(getActivityName(), data, oid, prefix, user, accountPwd);
                } else {
                    AuthRequests.signUpSocial(getActivityName(), oid, loginType, data, user, false, userEmail, uid);
                }
            } else {
                if (LoginType.MOBILE == loginType) {
                    AuthRequests.signUpSmsWithFid(getActivityName(), avatarUrl, oid, prefix, user, accountPwd);
                } else {
                    AuthRequests.signUpSocialWithFid(getActivityName(), oid, loginType, avatarUrl, user, false, userEmail, uid);
                }
            }

        } catch (Throwable e) {
            // An exception while building or sending the request is only logged, so no reply
            // arrives for this call.
            AppLogger.e(e);
        }
    }

    protected abstract void setLoading(boolean isLoading);

    /**
     * Social reply. Success frees the bitmap, records stats, logs the user in and enters home;
     * failure shows the sign-up error. Unlike the SMS path, a true flag is acted on without
     * checking user for null.
     */
    private void onSocialSignUpResult(boolean flag, UserInfo user, int errorCode) {
        if (flag) {

            // The bitmap is kept on failure, so a resubmit can upload it again.
            if (!ObjectUtils.isNull(avatarBitmap)) {
                if (!avatarBitmap.isRecycled()) {
                    avatarBitmap.recycle();
                    avatarBitmap = null;
                }
            }

            LoginStats.logProfileConfirm(true, loginType);
            AccountServiceLocator.onLoginSuccess(user);

            StatsLogger.logEvent("sign_up");

            // The gender counter is fetched only for the two default avatar URLs; a custom avatar
            // or no URL skips it.
            if (ObjectUtils.isNotBlank(avatarUrl)) {

                if (avatarUrl.contains("default_female")) {
                    StatsLogger.logEventWithSuffix("PhoneRegisterSex", "female");
                    CounterRequests.fetchCounter(getActivityName(), Gendar.Female.value());
                } else if (avatarUrl.contains("default_male")) {
                    StatsLogger.logEventWithSuffix("PhoneRegisterSex", "male");
                    CounterRequests.fetchCounter(getActivityName(), Gendar.Male.value());
                }
            }

            AccountServiceLocator.enterHome(this);

        } else {
            LoginStats.logProfileConfirm(false, loginType);
            ApiErrorHandler.showSignUpFailed(errorCode);
        }
    }

    /**
     * SMS reply: success also needs a non-null user. A true flag with a null user shows the common
     * error and is logged as a failed sign-up with its error code, while a false flag shows the
     * sign-up failure.
     */
    private void onSmsSignUpResult(boolean flag, UserInfo user, int errorCode) {
        if (flag) {
            BasicStatsLogger.logBasicEvent("a_login_profile_confirm_c_success_sign");

            if (!ObjectUtils.isNull(avatarBitmap)) {
                if (!avatarBitmap.isRecycled()) {
                    avatarBitmap.recycle();
                    avatarBitmap = null;
                }
            }

            if (!ObjectUtils.isNull(user)) {
                PhoneAuthEvent.postPhoneAuthEvent(2);
                AccountServiceLocator.onLoginSuccess(user);

                StatsLogger.logEvent("sign_up");

                if (ObjectUtils.isNotBlank(avatarUrl)) {

                    if (avatarUrl.contains("default_female")) {
                        StatsLogger.logEventWithSuffix("PhoneRegisterSex", "female");
                        CounterRequests.fetchCounter(getActivityName(), Gendar.Female.value());
                    } else if (avatarUrl.contains("default_male")) {
                        StatsLogger.logEventWithSuffix("PhoneRegisterSex", "male");
                        CounterRequests.fetchCounter(getActivityName(), Gendar.Male.value());
                    }
                }

                AccountServiceLocator.enterHome(this);
            } else {
                ApiErrorHandler.showCommonError(errorCode);

                BasicStatsLogger.logBasicEventWithResult("a_login_profile_confirm_c_failed_sign", "" + errorCode);
            }
        } else {
            BasicStatsLogger.logBasicEventWithResult("a_login_profile_confirm_c_failed_sign", "" + errorCode);
            ApiErrorHandler.showSignUpFailed(errorCode);
        }
    }

}

/*
 * Base for login screens that runs the two-step sign-in turning a third-party or phone token into
 * an app session. onAuthResult and onAuthTokenResult send the server request and show loading. The
 * matching reply handlers clear loading and then complete the login, open sign-up completion with
 * an AuthUser, route a banned account, or show the API error. Each handler acts only on results
 * whose sender equals getActivityName, so replies for other screens pass through untouched.
 */
package base.sys.activity.auth;

import android.content.Intent;

import app.util.ObjectUtils;
import app.account.bridge.AccountServiceLocator;
import app.stats.LoginStats;

import base.auth.model.AuthResult;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.utils.AuthLogger;
import base.auth.utils.AuthUserFactory;
import base.common.logger.AppLogger;
import base.sys.activity.BaseToolbarActivity;

import butterknife.ButterKnife;

import com.lanvalix.api.AuthRequests;
import com.lanvalix.net.handler.AuthAccountKitVerifyHandler;
import com.lanvalix.net.handler.AuthFacebookHandler;
import com.lanvalix.net.handler.AuthSignInSocialHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.utils.BasicStatsLogger;
import com.lanvalix.utils.StatsLogger;

/**
 * 登录Activity
 */
public abstract class BaseAuthLoginActivity extends BaseToolbarActivity {

    protected abstract void setLoading(boolean isLoading);

    @Override
    protected void signInWithUid(long uid) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent, which BaseLoginActivity reads again in its
        // own onNewIntent.
        setIntent(intent);
    }

    /**
     * Reply to signInSocial. Success logs in and leaves the login page; an error code that calls
     * for registration opens sign-up completion with the result's AuthUser, and other errors are
     * shown.
     */
    protected void onAuthSignInSocialHandler(AuthSignInSocialHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            setLoading(false);
            if (result.flag) {
                StatsLogger.logEvent("login");
                AccountServiceLocator.onLoginSuccess(result.user);
                AccountServiceLocator.leaveLogin(this);
            } else {
                AuthLogger.d("onAuthSignInSocialHandler errorCode:" + result.errorCode);
                if (RestApiError.isNeedRegisterSocialAccount(result.errorCode)) {
                    AccountServiceLocator.openSignUpComplete(BaseAuthLoginActivity.this, result.authUser);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * Reply to signInFacebook. A successful but incomplete account opens sign-up completion with a
     * Facebook user built from the social id. A complete one logs in; a new registration then
     * enters home, while an existing account closes the login page.
     */
    protected void onAuthFacebookResult(AuthFacebookHandler.Result result) {

        if (result.isSenderEqualTo(getActivityName())) {
            setLoading(false);

            if (result.flag) {
                if (result.isComplete) {

                    if (result.isReg) {
                        if (result.loginType == LoginType.Facebook) {
                            AppLogger.d("onConnectSocial isReg:" + result.loginType);
                        }
                    }

                    AccountServiceLocator.onLoginSuccess(result.user);

                    final boolean isRegister = result.isReg;

                    if (isRegister) {
                        AccountServiceLocator.enterHome(this);
                        StatsLogger.logEvent("sign_up");
                    } else {
                        // isRegister is false in this branch, so true is always passed.
                        AccountServiceLocator.closeLoginPage(this, !isRegister);
                        StatsLogger.logEvent("login");
                    }
                } else {

                    AccountServiceLocator.openSignUpComplete(BaseAuthLoginActivity.this,
                            AuthUserFactory.createFacebookUser(result.socialId, result.user));
                }
            } else {
                // The banned screen is shown only when the result carries a user with a non-zero
                // id; otherwise the plain API error is shown, and the failure stat is logged for
                // every failed reply.
                if (ApiErrorHandler.isUserBanned(result.errorCode) && ObjectUtils.isNotNull(result.user) && !ObjectUtils.isZeroLong(result.user.getUserId())) {
                    AccountServiceLocator.launchAccountBanned(this, result.user.getDisplayName(), result.user.getUserId());
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }

                BasicStatsLogger.logBasicEventWithResult("a_login_facebook_c_failed", "" + result.errorCode);
            }
        }
    }

    protected void onAuthTokenResult(AuthTokenResult result) {
        if (result.isSenderEqualTo(getActivityName())) {

            // Stats are recorded before the flag is checked, so failed logins are counted too.
            LoginStats.logLoginSuccess(result.flag, result.getLoginType());

            if (result.flag) {

                LoginType loginType = result.getLoginType();
                // Only Facebook and MOBILE tokens start a request; for any other type nothing is
                // sent and loading is not shown.
                if (LoginType.Facebook == loginType) {
                    AuthRequests.signInFacebook(getActivityName(), result.getAuthToken(), result.getLoginType());
                    setLoading(true);
                } else if (LoginType.MOBILE == loginType) {
                    AuthRequests.verifyAccountKit(getActivityName(), result.getAuthToken());
                    setLoading(true);
                }
            }
        }
    }

    protected void onAuthResult(AuthResult result) {
        // Logged before the sender check, so results for other screens also appear in the log.
        AuthLogger.d("login onAuthSuccess:authResult:" + result.sender);
        if (result.isSenderEqualTo(getActivityName())) {
            LoginStats.logLoginSuccess(result.flag, result.loginType);

            if (result.flag) {
                AuthLogger.d("login onAuthSuccess:authResult:" + result.sender + "," + result.authUser.getLoginType());
                // The server reply arrives in onAuthSignInSocialHandler.
                AuthRequests.signInSocial(getActivityName(), result.authUser);
                setLoading(true);
            }
        }
    }

    /**
     * Reply to verifyAccountKit. A phone that needs registration opens sign-up completion with a
     * mobile AuthUser; a verified phone with no user shows the error, and otherwise the user is
     * logged in and leaves the login page.
     */
    protected void onAuthAccountKitResult(AuthAccountKitVerifyHandler.Result result) {

        if (result.isSenderEqualTo(getActivityName())) {
            setLoading(false);

            if (result.flag) {
                // 验证成功
                if (result.isNeedReg) {
                    AccountServiceLocator.openSignUpComplete(BaseAuthLoginActivity.this, AuthUserFactory
                            .createMobileUser(result.phoneNumber));
                } else {
                    if (ObjectUtils.isNull(result.user) || result.isNeedReg) {
                        AuthLogger.d("onAuthSignInSocialHandler errorCode:" + result.errorCode);
                        ApiErrorHandler.showApiError(result.errorCode);

                    } else {
                        StatsLogger.logEvent("login");
                        AccountServiceLocator.onLoginSuccess(result.user);
                        AccountServiceLocator.leaveLogin(this);
                    }
                }
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}

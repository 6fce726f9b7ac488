/*
 * Starts a Facebook login as soon as the activity is created and reports the outcome through the
 * base class's notifyAuthSuccess or notifyAuthFailed. onCreate first builds the callback manager
 * and then starts the login. The SDK result arrives in onActivityResult, which hands it to the
 * callback manager so that the registered callback fires. On success the current access token
 * string is passed on, while cancel and error map to CANCEL and ERROR failures.
 */
package base.auth.library;

import android.content.Intent;
import android.os.Bundle;

import app.util.ObjectUtils;

import base.auth.model.AuthResultType;
import base.auth.model.LoginType;
import base.auth.utils.AuthLogger;
import base.auth.utils.BaseAuthActivity;
import base.common.logger.AppLogger;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook 登录 Activity
 */
public class FacebookAuthActivity extends BaseAuthActivity {
    /**
     * Created in onCreate before requestFacebookLogin runs, because the callback is registered on
     * it and activity results are dispatched through it.
     */
    public CallbackManager callbackManager;

    /**
     * 请求Facebook登录
     */
    public void requestFacebookLogin() {
        LoginManager loginManager = LoginManager.getInstance();

        // An existing session is logged out first, so a new login is requested instead of reusing
        // the cached one.
        if (!ObjectUtils.isNull(AccessToken.getCurrentAccessToken())) {
            loginManager.logOut();
        }
        loginManager.logInWithReadPermissions(FacebookAuthActivity.this, Arrays.asList("public_profile"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AuthLogger.d("facebook get token: " + loginResult.toString());
                // The success path reads the SDK's current token rather than the result object,
                // and a missing token is reported as an error.
                if (ObjectUtils.isNull(AccessToken.getCurrentAccessToken())) {
                    notifyAuthFailed(LoginType.Facebook, "facebook get token: null", "", AuthResultType.ERROR);
                    return;
                }
                final String fbToken = AccessToken.getCurrentAccessToken().getToken();
                AuthLogger.d("login facebook login facebookToken received");
                // A blank token string is treated the same as a missing token.
                if (!ObjectUtils.isBlank(fbToken)) {
                    notifyAuthSuccess(LoginType.Facebook, fbToken);
                } else {
                    notifyAuthFailed(LoginType.Facebook, "facebook get token: null", "", AuthResultType.ERROR);
                }
            }

            @Override
            public void onCancel() {
                notifyAuthFailed(LoginType.Facebook, "facebook get token: onCancel", "", AuthResultType.CANCEL);
            }

            @Override
            public void onError(FacebookException e) {
                notifyAuthFailed(LoginType.Facebook, "facebook get token: onError", "", AuthResultType.ERROR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions raised while dispatching the result are logged and swallowed, so the
        // superclass handler still runs.
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            AppLogger.e(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        requestFacebookLogin();
    }

}

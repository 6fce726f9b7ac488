/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login, not served). There is no
 * Facebook app or service here: logInWithReadPermissions only remembers the permissions asked for,
 * and the sign-in ends when a result for REQUEST_CODE reaches the CallbackManager (the activity's
 * onActivityResult): RESULT_OK with EXTRA_TOKEN and EXTRA_USER_ID completes it, RESULT_CANCELED
 * cancels it, RESULT_OK without a token is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    private static final LoginManager INSTANCE = new LoginManager();

    private final Set<String> requestedPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        synchronized (requestedPermissions) {
            requestedPermissions.clear();
            if (permissions != null) {
                requestedPermissions.addAll(permissions);
            }
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return true;
                }
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (resultCode != Activity.RESULT_OK || token == null) {
                    callback.onError(new FacebookException("Login failed, result " + resultCode));
                    return true;
                }
                AccessToken accessToken = new AccessToken(token, data.getStringExtra(EXTRA_USER_ID));
                AccessToken.setCurrentAccessToken(accessToken);
                Set<String> granted;
                synchronized (requestedPermissions) {
                    granted = new HashSet<>(requestedPermissions);
                }
                callback.onSuccess(new LoginResult(accessToken, granted));
                return true;
            }
        });
    }
}

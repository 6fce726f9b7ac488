/*
 * Starts the app's sign-in, sign-up, phone, password and key-exchange calls. Plain phone and
 * password calls go straight out through createApiService. The sign-in, sign-up, bind and verify
 * flows instead wrap their work in a handler that is also an AuthCallback and pass it to
 * checkAuth, which either runs it at once or first starts the key exchange. In that exchange,
 * requestSecurityKey sends a time-and-random string with the callback held by
 * AuthStepFirstHandler, and sendSignedRequest sends signed data with the key and callback to
 * AuthStepSecondHandler.
 */
package com.lanvalix.api;

import base.auth.model.AuthUser;
import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.AuthAccountKitVerifyHandler;
import com.lanvalix.net.handler.AuthBindPhoneHandler;
import com.lanvalix.net.handler.AuthFacebookHandler;
import com.lanvalix.net.handler.AuthSignInPwPhoneHandler;
import com.lanvalix.net.handler.AuthSignInSocialHandler;
import com.lanvalix.net.handler.AuthSignInVcodePhoneHandler;
import com.lanvalix.net.handler.AuthSignUpSmsHandler;
import com.lanvalix.net.handler.AuthSignUpSmsWithFidHandler;
import com.lanvalix.net.handler.AuthSignUpSocialHandler;
import com.lanvalix.net.handler.AuthSignUpSocialWithFidHandler;
import com.lanvalix.net.handler.AuthStepFirstHandler;
import com.lanvalix.net.handler.AuthStepSecondHandler;
import com.lanvalix.net.handler.LogoutHandler;
import com.lanvalix.net.handler.PhoneCheckHandler;
import com.lanvalix.net.handler.PhoneResetPwHandler;
import com.lanvalix.net.handler.PhoneVcodeCheckHandler;
import com.lanvalix.net.handler.PhoneVcodeGetHandler;
import com.lanvalix.net.handler.RenewKeyHandler;
import com.lanvalix.net.handler.SetPwdHandler;
import com.lanvalix.net.utils.AuthCallback;

import java.util.Random;

public class AuthRequests {

    /**
     * This is the second exchange step: signedData goes over the secure service, and
     * AuthStepSecondHandler receives the key and callback it was given.
     */
    public static void sendSignedRequest(final byte[] key, String signedData, AuthCallback callback) {
        HttpClientFactory.createSecureApiService().exchangeKeyTwo(signedData)
                .enqueue(new AuthStepSecondHandler(key, callback));
    }

    /**
     * Calls made without checkAuth use createApiService and are enqueued at once, with no key
     * exchange first.
     */
    public static void checkPhone(Object tag, String countryCode, String phone) {
        HttpClientFactory.createApiService().checkPhoneStatus(countryCode, phone)
                .enqueue(new PhoneCheckHandler(tag, countryCode, phone));
    }

    public static void signInWithVcode(Object tag, String countryCode, String phone, String vcode) {
        checkAuth(new AuthSignInVcodePhoneHandler(tag, countryCode, phone, vcode));
    }

    public static void signInWithPassword(Object tag, String phone, String countryCode, String password) {
        checkAuth(new AuthSignInPwPhoneHandler(tag, phone, countryCode, password));
    }

    public static void resetPhonePassword(Object tag, String countryCode, String phone, String code) {
        HttpClientFactory.createApiService().updatePhonePassword(countryCode, phone, code)
                .enqueue(new PhoneResetPwHandler(tag));
    }

    public static void bindPhone(Object tag, String countryCode, String phone, String code, String accountKitToken) {
        checkAuth(new AuthBindPhoneHandler(tag, countryCode, phone, code, accountKitToken));
    }

    public static void signInFacebook(Object tag, String fbToken, LoginType type) {
        checkAuth(new AuthFacebookHandler(tag, type, fbToken));
    }

    public static void signInSocial(Object tag, AuthUser authUser) {
        checkAuth(new AuthSignInSocialHandler(tag, authUser));
    }

    public static void verifyAccountKit(Object tag, String accountKitToken) {
        checkAuth(new AuthAccountKitVerifyHandler(tag, accountKitToken));
    }

    public static void signUpSmsWithoutAvatar(Object tag, String countryCode, String phone, UserInfo userInfo, String fid) {
        // Forwards to signUpSms with null avatar bytes, so the handler gets data == null.
        signUpSms(tag, null, countryCode, phone, userInfo, fid);
    }

    public static void signUpSms(Object tag, byte[] data, String countryCode, String phone, UserInfo userInfo, String fid) {
        checkAuth(new AuthSignUpSmsHandler(tag, countryCode, phone, userInfo, data, fid));
    }

    public static void signUpSmsWithFid(Object tag, String kitToken, String countryCode, String phone, UserInfo userInfo, String fid) {
        checkAuth(new AuthSignUpSmsWithFidHandler(tag, countryCode, phone, userInfo, kitToken, fid));
    }

    /**
     * Uses the same handler as signUpSocial, with null avatar data.
     */
    public static void signUpSocialWithoutAvatar(Object tag, String countryCode, LoginType type, UserInfo userInfo, boolean isAutoSignUp, String kitToken, long timestamp) {
        checkAuth(new AuthSignUpSocialHandler(tag, isAutoSignUp, type, kitToken, countryCode, userInfo, null, timestamp));
    }

    public static void setPassword(Object tag, String password) {
        HttpClientFactory.createApiService().setPassword(password)
                .enqueue(new SetPwdHandler(tag, password));
    }

    public static void signUpSocial(Object tag, String countrycode, LoginType type, byte[] data, UserInfo userInfo, boolean isAutoSignUp, String kitToken, long timestamp) {
        checkAuth(new AuthSignUpSocialHandler(tag, isAutoSignUp, type, kitToken, countrycode, userInfo, data, timestamp));
    }


    public static void signUpSocialWithFid(Object tag, String countrycode, LoginType type, String fid, UserInfo userInfo, boolean isAutoSignUp, String kitToken, long timestamp) {
        checkAuth(new AuthSignUpSocialWithFidHandler(tag, isAutoSignUp, type, kitToken, countrycode, userInfo, fid, timestamp));
    }


    public static void requestPhoneVcode(Object tag, String countryCode, String phone) {
        // The application id from AppInfoUtils is sent along with the phone, here and in
        // checkPhoneVcode.
        HttpClientFactory.createApiService()
                .requestVerifyCode(countryCode, phone, AppInfoUtils.INSTANCE.getApplicationId())
                .enqueue(new PhoneVcodeGetHandler(tag, countryCode, phone));
    }

    public static void checkPhoneVcode(Object tag, String countryCode, String phone, String vcode) {
        HttpClientFactory.createApiService()
                .checkVerifyCode(countryCode, phone, AppInfoUtils.INSTANCE.getApplicationId(), vcode)
                .enqueue(new PhoneVcodeCheckHandler(tag, countryCode, phone, vcode));
    }

    public static void refreshMeInfo() {
        // Sends the logout call for the current uid from MeService, with an empty tag for
        // LogoutHandler.
        HttpClientFactory.createApiService()
                .logout(MeService.getMeUid())
                .enqueue(new LogoutHandler(""));
    }

    public static void fetchAuthConfig() {
        // RenewKeyHandler goes through checkAuth like any other callback, so a key request starts
        // first whenever checkAuth takes that path.
        checkAuth(new RenewKeyHandler());
    }

    static void requestSecurityKey(AuthCallback callback) {
        // The leading string literal makes this string concatenation, not a sum: millis 1000 with
        // random 42 gives "100042". The random part lies in 0 to Integer.MAX_VALUE - 1.
        HttpClientFactory.createSecureApiService()
                .exchangeKeyOne("" + (System.currentTimeMillis()) + new Random().nextInt(Integer.MAX_VALUE))
                .enqueue(new AuthStepFirstHandler(callback));
    }

    public static void checkAuth(AuthCallback callback) {
        boolean needAuth = NetSecurityUtils.isNeedAuth();
        // When isNeedAuth() is true, the callback runs immediately on the calling thread and no
        // key request is made.
        if (needAuth) {
            callback.execute();
            return;
        }
        AppLogger.d("checkAuth isNeedAuth");
        // Locking on the class makes the check and the set of isGettingKey one step, so two
        // threads cannot both see it false and both start a first-step request.
        synchronized (AuthRequests.class) {
            // While the flag is already true, this method returns without running or passing on
            // this callback.
            if (!NetSecurityUtils.isGettingKey.get()) {
                //说明当前未获得秘钥，则进行获得之
                AppLogger.d("checkAuth 如果没有正在获得秘钥");
                NetSecurityUtils.isGettingKey.set(true);
                requestSecurityKey(callback);
            }
        }
    }
}

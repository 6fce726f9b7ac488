/*
 * Registers an account from a social login using a fid instead of uploaded avatar bytes, and posts
 * the outcome as a Result. execute builds the same sign-up form as the avatar-upload handler plus
 * a fid entry. It then runs the form through encryptParams and enqueues
 * signUpFacebookDefaultAvatar on the secure API service with this handler as the callback. When
 * onSuccess finds a UserInfo, it caches the user id and grade and saves the login type before
 * posting success. Every Result echoes isDefaultAvatar.
 */
package com.lanvalix.net.handler;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;
import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;
import base.sys.utils.MeUserCache;
import core.lib.json.JsonObjectWrapper;

import java.util.HashMap;

public class AuthSignUpSocialWithFidHandler extends TextResponseHandler {

    private LoginType loginType;
    private String oid;
    private UserInfo userInfo;
    /**
     * Sent as the fid form field exactly as given; a null value goes into the HashMap as null.
     */
    private String fid;
    private String email;//google登录邮箱
    private boolean isDefaultAvatar;//是否使用的默认头像

    /**
     * Arguments are stored as given; nothing is checked until execute dereferences loginType and
     * userInfo.
     */
    public AuthSignUpSocialWithFidHandler(Object tag, boolean isDefaultAvatar, LoginType socialType, String email, String oid, UserInfo userInfo, String fid, long timeStamp) {
        super(tag);
        this.isDefaultAvatar = isDefaultAvatar;
        this.loginType = socialType;
        this.email = email;
        this.oid = oid;
        this.userInfo = userInfo;
        this.fid = fid;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        // A null UserInfo posts a failed Result with errorCode 0 directly and leaves MeUserCache
        // and SessionHelper untouched.
        UserInfo userInfo = SessionHelper.loadUserInfo(responseObject);
        if (!ObjectUtils.isNull(userInfo)) {
            MeUserCache.setUserId(userInfo.getUserId());
            MeUserCache.setUserGrade(userInfo.getUserGrade());
            SessionHelper.saveLoginType(loginType);
            // The email is saved only for the Google login type with a non-blank email, matching
            // the condition execute uses to send it.
            if (LoginType.Google == loginType && !ObjectUtils.isBlank(email)) {
                SessionHelper.saveAccountGoogleEmail(this.email);
            } else {
                LoginType facebookType = LoginType.Facebook;
            }
            new Result(tag, true, 0, userInfo, isDefaultAvatar).post();
            return;
        }
        new Result(tag, false, 0, null, isDefaultAvatar).post();
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null, isDefaultAvatar).post();
    }

    @Override
    public void execute() {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", this.oid);
        params.put("type", String.valueOf(this.loginType.value()));
        params.put("fid", this.fid);
        // gendar goes out only when set and not UNKNOWN, using getGendarValue; birthday only when
        // non-zero; email and mediaSource only when non-blank.
        if (ObjectUtils.isNotNull(userInfo.getGendar()) && Gendar.UNKNOWN != userInfo.getGendar()) {
            params.put("gendar", String.valueOf(userInfo.getGendarValue()));
        }
        params.put("displayName", userInfo.getDisplayName());
        if (!ObjectUtils.isZeroLong(userInfo.getBirthday())) {
            params.put("birthday", String.valueOf(userInfo.getBirthday()));
        }
        String pkg = AppInfoUtils.INSTANCE.getApplicationId();
        params.put("pkg", pkg);
        if (LoginType.Google == loginType && !ObjectUtils.isBlank(email)) {
            params.put("email", email);
        }
        String mediaSource = AccountServiceLocator.getMediaSource();
        if (ObjectUtils.isNotBlank(mediaSource)) {
            params.put("mediaSource", mediaSource);
        }
        // Every field must be put before this call to pass through encryptParams.
        this.encryptParams(params);
        HttpClientFactory.createSecureApiService().signUpFacebookDefaultAvatar(params).enqueue(this);
    }

    public static class Result extends BaseResult {
        public UserInfo user;
        public boolean isDefaultAvatar;

        public Result(Object tag, boolean flag, int errorCode, UserInfo user, boolean isDefaultAvatar) {
            super(tag, flag, errorCode);
            this.user = user;
            this.isDefaultAvatar = isDefaultAvatar;
        }
    }

}

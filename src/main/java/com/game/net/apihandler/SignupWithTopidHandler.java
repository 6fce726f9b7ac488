/*
 * Sends a sign-up request with display name, fid, user id and password. When the reply arrives it
 * loads the user from the body, caches identity data in MeUserCache and SessionHelper, logs the
 * registration gender, and posts a Result with the UserInfo. Unlike a plain response handler, it
 * builds and enqueues its own request in execute(), passing itself as the callback so that
 * onSuccess or onFailure runs when the call completes. A null body, or one without loadable user
 * info, posts failure with error code 1000.
 */
package com.game.net.apihandler;

import base.auth.model.LoginType;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.api.CounterRequests;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;
import com.lanvalix.utils.StatsLogger;

import base.sys.utils.MeUserCache;

import com.game.util.log.GameLogger;

import java.util.HashMap;

public class SignupWithTopidHandler extends TextResponseHandler {

    /**
     * Request fields kept for execute(). On success, password and userId are also written to
     * MeUserCache.
     */
    private String displayName;
    private String fid;
    private String userId;
    private String password;


    public SignupWithTopidHandler(Object tag, String displayName, String fid, String userId, String password) {
        super(tag);
        this.displayName = displayName;
        this.fid = fid;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("register with topid errorCode: " + errorCode);
        new SignupWithTopidHandler.Result(tag, false, errorCode, null).post();
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("register with topid success: " + json.toString());
        // A null body posts failure with code 1000, the same code used when no user info can be
        // loaded.
        if (ObjectUtils.isNull(json)) {
            new SignupWithTopidHandler.Result(tag, false, 1000, null).post();
        } else {
            String socialId = json.getString("socialId");
            // socialType is mapped to a LoginType here but is saved only after user info loads.
            LoginType loginType = LoginType.valueOf(json.getInt("socialType"));
            UserInfo userInfo = SessionHelper.loadUserInfo(json);
            if (!ObjectUtils.isNull(userInfo)) {
                String avatar = userInfo.getAvatar();
                // Gender is inferred from the default avatar name, with "default_female" checked
                // first. An avatar matching neither name, or a blank one, skips both the stats
                // event and the counter fetch.
                if (ObjectUtils.isNotBlank(avatar)) {
                    if (avatar.contains("default_female")) {
                        StatsLogger.logEventWithSuffix("PhoneRegisterSex", "female");
                        CounterRequests.fetchCounter(tag, Gendar.Female.value());
                    } else if (avatar.contains("default_male")) {
                        StatsLogger.logEventWithSuffix("PhoneRegisterSex", "male");
                        CounterRequests.fetchCounter(tag, Gendar.Male.value());
                    }
                }
                MeUserCache.setUserId(userInfo.getUserId());
                MeUserCache.setUserGrade(userInfo.getUserGrade());
                MeUserCache.setUserStatus(userInfo.getStatus());
                SessionHelper.saveLoginType(loginType);
                SessionHelper.saveAccountSms(socialId);
                // The success Result is posted before the password and top id are written to
                // MeUserCache.
                new SignupWithTopidHandler.Result(tag, true, 0, userInfo).post();
                MeUserCache.setUserPwd(password);
                // Long.valueOf throws NumberFormatException if userId is not a decimal long. By
                // then the success Result has already been posted and the other cache values
                // saved.
                MeUserCache.setTopId(Long.valueOf(userId));

            } else {
                new SignupWithTopidHandler.Result(tag, false, 1000, null).post();
            }
        }

    }

    @Override
    public void execute() {
        // These four fields are the whole request body. Their keys must match what signUpTopId
        // expects.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("displayName", displayName);
        params.put("fid", fid);
        params.put("userId", userId);
        params.put("password", password);
        HttpClientFactory.createApiService().signUpTopId(params).enqueue(this);

    }

    public static class Result extends BaseResult {
        public UserInfo userInfo;

        protected Result(Object tag, boolean flag, int errorCode, UserInfo userInfo) {
            super(tag, flag, errorCode);
            this.userInfo = userInfo;
        }
    }
}

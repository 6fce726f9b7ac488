/*
 * Signs in with a topId and token and posts a Result with the resulting user. execute enqueues
 * signInTopId on the API service with this handler as the callback. On success, the response's
 * social id and type become the saved SMS account and login type, and the user id, grade and
 * status go into MeUserCache. After the Result is posted, the token and topId are cached too.
 * handleResponseWithData lets a banned-user error still carry the user's id and name back.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;
import base.auth.model.LoginType;
import base.common.logger.AppLogger;
import base.sys.utils.MeUserCache;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class LoginWithTopidHandler extends TextResponseHandler {

    private String topId;
    private String token;

    public LoginWithTopidHandler(Object tag, String topId, String token) {
        super(tag);
        this.topId = topId;
        this.token = token;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        AppLogger.d("login with topid success: " + responseObject);
        // A null response and a response without a user both post failure with code 1000 here, not
        // through onFailure.
        if (ObjectUtils.isNull(responseObject)) {
            new Result(tag, false, 1000, null).post();
            return;
        }
        // socialId is saved as the SMS account below; socialType is mapped through
        // LoginType.valueOf.
        String mobile = responseObject.getString("socialId");
        int singleType = responseObject.getInt("socialType");
        LoginType socialType = LoginType.valueOf(singleType);
        UserInfo userInfo = SessionHelper.loadUserInfo(responseObject);
        if (!ObjectUtils.isNull(userInfo)) {
            MeUserCache.setUserId(userInfo.getUserId());
            MeUserCache.setUserGrade(userInfo.getUserGrade());
            MeUserCache.setUserStatus(userInfo.getStatus());
            SessionHelper.saveLoginType(socialType);
            //update sms account
            SessionHelper.saveAccountSms(mobile);
            new Result(tag, true, 0, userInfo).post();

            // These writes come after post(). topId must parse as a long, or Long.valueOf throws
            // NumberFormatException after success has already been posted.
            MeUserCache.setUserPwd(token);
            MeUserCache.setTopId(Long.valueOf(topId));
        } else {
            new Result(tag, false, 1000, null).post();
        }
    }

    /**
     * For a banned-user code with a valid data object, this posts failure with a UserInfo holding
     * only userId and name. Any other case goes through onFailure with userInfo null.
     */
    public void handleResponseWithData(int errorCode, JsonObjectWrapper responseObject) {

        if (ApiErrorHandler.isUserBanned(errorCode) && ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
            JsonObjectWrapper data = responseObject.getJsonObject("data");
            if (ObjectUtils.isNotNull(data) && data.isValid()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(data.getLong("userId"));
                userInfo.setDisplayName(data.getString("name"));
                new Result(tag, false, errorCode, userInfo).post();
                return;
            }
        }
        onFailure(errorCode);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("login with topid errorCode: " + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    @Override
    public void execute() {
        // Uses createApiService rather than the secure service, and sends topId and token as given
        // with no encryptParams step.
        HttpClientFactory.createApiService()
                .signInTopId(topId, token)
                .enqueue(this);
    }

    public static class Result extends BaseResult {
        public UserInfo userInfo;

        protected Result(Object tag, boolean flag, int errorCode, UserInfo userInfo) {
            super(tag, flag, errorCode);
            this.userInfo = userInfo;
        }
    }
}

/*
 * Signs in with a third-party access token for the given login type and posts one Result for each
 * attempt. execute sends the token, the login type, the application id and, when it is set, the
 * media source. onSuccess branches on is_complete: for a complete account it stores the session,
 * and for an incomplete one it returns the parsed user and social id. handleResponse takes an
 * error code together with its payload and differs from onFailure only for banned users.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;
import com.lanvalix.user.parse.UserInfoParser;

import java.util.HashMap;

import base.sys.utils.MeUserCache;

import app.account.bridge.AccountServiceLocator;

public class AuthFacebookHandler extends TextResponseHandler {
	private String accessToken;
	private LoginType loginType;

	public AuthFacebookHandler(Object tag, LoginType loginType, String accessToken) {
		super(tag);
		this.loginType = loginType;
		this.accessToken = accessToken;
	}

	@Override
	public void execute() {
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);
		params.put("type", String.valueOf(loginType.value()));
		params.put("pkg", AppInfoUtils.INSTANCE.getApplicationId());
        String mediaSource = AccountServiceLocator.getMediaSource();
        if(ObjectUtils.isNotBlank(mediaSource)) {
            params.put("mediaSource",mediaSource);
        }
		encryptParams(params);
		HttpClientFactory.createSecureApiService().signInFacebook(params).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		boolean isComplete = jsonObject.getBoolean("is_complete");
        // is_register is read up front and passed to every Result that onSuccess posts, in both
        // branches.
        boolean isRegister = jsonObject.getBoolean("is_register");
		// For a complete account the user is loaded through SessionHelper, and its id, grade and
		// status are written to MeUserCache before the Result is posted.
		if (isComplete) {
			UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);
			if (!ObjectUtils.isNull(userInfo)) {
				MeUserCache.setUserId(userInfo.getUserId());
				MeUserCache.setUserGrade(userInfo.getUserGrade());
				MeUserCache.setUserStatus(userInfo.getStatus());
				SessionHelper.saveLoginType(loginType);
				new Result(tag, true, 0, userInfo, loginType, isComplete, null, isRegister).post();
			} else {
				new Result(tag, false, 0, null, loginType, isComplete, null, isRegister).post();
			}

		} else {
            UserInfo userInfo = UserInfoParser.parseUserInfo(jsonObject.getJsonNode("user"));
            LoginType socialType = LoginType.valueOf(jsonObject.getInt("socialType"));
            String socialId = jsonObject.getString("socialId");

			// Success needs all three: a parsed user, a socialType equal to the requested login
			// type, and a non-blank socialId. If the server reports a different type, the Result
			// is posted with success=false, error 0 and the parsed user.
			if (!ObjectUtils.isNull(userInfo) && loginType == socialType &&!ObjectUtils.isBlank(socialId)) {
				new Result(tag, true, 0, userInfo, loginType, isComplete, socialId, isRegister).post();
			} else {
				new Result(tag, false, 0, userInfo, loginType, isComplete, socialId, isRegister).post();
			}
		}
	}

	@Override
	public void onFailure(int error) {
		new Result(tag, false, error, null, loginType, false, null, false).post();
	}

	/**
	 * Any error other than a banned user falls through to onFailure, and so does a banned user
	 * whose payload or data object is missing or invalid.
	 */
	public void handleResponse(int error, JsonObjectWrapper jsonObject) {
		// A banned user still gets the id and name from the error payload
		if (ApiErrorHandler.isUserBanned(error) && ObjectUtils.isNotNull(jsonObject) && jsonObject.isValid()) {
			JsonObjectWrapper dataObject = jsonObject.getJsonObject("data");
			if (ObjectUtils.isNotNull(dataObject) && dataObject.isValid()) {
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(dataObject.getLong("userId"));
				userInfo.setDisplayName(dataObject.getString("name"));
				new Result(tag, false, error, userInfo, loginType, false, null, false).post();
				return;
			}
		}
		onFailure(error);
	}


	public static class Result extends BaseResult {
		public UserInfo user;
		public LoginType loginType;
		public boolean isComplete;
		public String socialId;
        public boolean isReg;

		public Result(Object tag, boolean success, int error_code, UserInfo user, LoginType loginType, boolean isComplete, String socialId, boolean isReg) {
			super(tag, success, error_code);
			this.user = user;
			this.loginType = loginType;
			this.isComplete = isComplete;
			this.socialId = socialId;
            this.isReg = isReg;
		}
	}
}

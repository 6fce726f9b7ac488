/*
 * Registers a new phone account from the entered profile and posts one Result. execute builds the
 * form from the phone, prefix and UserInfo, adding optional keys only when they hold a value. It
 * then chooses between the service call without an avatar and a direct request that also uploads
 * avatarData. onSuccess saves the new session and caches the password and user id in MeUserCache.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.lanvalix.api.RequestHelper;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;

import java.util.HashMap;

import app.account.bridge.AccountServiceLocator;

import base.sys.utils.MeUserCache;

import core.lib.json.JsonObjectWrapper;

public class AuthSignUpSmsHandler extends TextResponseHandler {
	protected byte[] avatarData;
	protected String phone;
	protected String prefix;
	protected String password;
	protected UserInfo userInfo;

	public AuthSignUpSmsHandler(Object tag, String phone, String prefix, UserInfo userInfo, byte[] avatarData, String password) {
		super(tag);
		this.phone = phone;
		this.userInfo = userInfo;
		this.avatarData = avatarData;
		this.password = password;
		this.prefix = prefix;
	}

	private void postFailure(int error) {
		new Result(tag, false, error, null).post();
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("prefix", prefix);
		// userInfo must be non-null. gendar is sent only when it is set and not UNKNOWN, and
		// birthday only when it is non-zero, so a profile with gendar UNKNOWN and birthday 0 sends
		// neither key.
		if (ObjectUtils.isNotNull(userInfo.getGendar()) && Gendar.UNKNOWN != userInfo.getGendar()) {
			params.put("gendar", String.valueOf(userInfo.getGendarValue()));
		}
		params.put("displayName", userInfo.getDisplayName());
		if (!ObjectUtils.isZeroLong(userInfo.getBirthday())) {
			params.put("birthday", String.valueOf(userInfo.getBirthday()));
		}
		params.put("pkg", AppInfoUtils.INSTANCE.getApplicationId());
		if (ObjectUtils.isNotBlank(password)) {
			params.put("password", password);
		}
        String mediaSource = AccountServiceLocator.getMediaSource();
        if(ObjectUtils.isNotBlank(mediaSource)) {
            params.put("mediaSource",mediaSource);
        }
		// encryptParams runs once before the branch, so both request paths receive the same params
		// map.
		encryptParams(params);

		// A null avatarData selects the service call without an avatar; any non-null array, even
		// an empty one, goes through the avatar request.
		if (ObjectUtils.isNull(avatarData)) {
			HttpClientFactory.createSecureApiService().signUpAccountKitWithoutAvatar(params).enqueue(this);
			return;
		}

		// Sign up with the avatar uploaded in the same request
		FirebasePerfOkHttpClient.enqueue(HttpClientFactory.getPlainClient()
				.newCall(RequestHelper.buildRequest(RequestHelper.buildAvatarRequest(avatarData, this), params, "/api/connect/phone/signup")), this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		if (ObjectUtils.isNull(jsonObject)) {
			postFailure(1000);
			return;
		}

		// socialId and socialType are read before the user is loaded, and the socialId is then
		// saved as the account phone number.
		String phoneNumber = jsonObject.getString("socialId");
		LoginType loginType = LoginType.valueOf(jsonObject.getInt("socialType"));
		UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);
		if (!ObjectUtils.isNull(userInfo)) {
			MeUserCache.setUserId(userInfo.getUserId());
			MeUserCache.setUserGrade(userInfo.getUserGrade());
			MeUserCache.setUserStatus(userInfo.getStatus());
			SessionHelper.saveLoginType(loginType);
			SessionHelper.saveAccountSms(phoneNumber);
			// The password and top id are written only after the Result has been posted.
			new Result(tag, true, 0, userInfo).post();
            MeUserCache.setUserPwd(password);
            MeUserCache.setTopId(userInfo.getUserId());
		} else {
			postFailure(1000);
		}

	}

	@Override
	public void onFailure(int error) {
		postFailure(error);
	}


	public static class Result extends BaseResult {
		public UserInfo user;

		public Result(Object tag, boolean success, int error_code, UserInfo user) {
			super(tag, success, error_code);
			this.user = user;
		}
	}
}

/*
 * Verifies a mobile access token with the server and posts one Result that says whether the phone
 * still needs registration. execute sends the token with the MOBILE login type. onSuccess then
 * takes one of two paths: it reports a needed registration along with the phone number from the
 * response, or it records the signed-in user in MeUserCache and SessionHelper before posting.
 * Every failure path goes through postFailure with LoginType.Unknown.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import base.auth.model.LoginType;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;
import com.lanvalix.utils.BasicStatsLogger;

import java.util.HashMap;

import base.sys.utils.MeUserCache;

import syncbox.micosocket.AuthHandler;

public class AuthAccountKitVerifyHandler extends TextResponseHandler {
	private String accessToken;

	public AuthAccountKitVerifyHandler(Object tag, String accessToken) {
		super(tag);
		this.accessToken = accessToken;
	}

	private void postFailure(int error) {
		new Result(tag, false, error, null, false, null, LoginType.Unknown).post();
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);
		params.put("type", String.valueOf(LoginType.MOBILE.value()));
		// Called after every key is put and before enqueue, so the request is built from the
		// finished map.
		encryptParams(params);
		HttpClientFactory.createSecureApiService().verifyAccountKit(params).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		if (ObjectUtils.isNull(jsonObject)) {
			postFailure(1000);
			return;
		}

		// The test is a substring match on the serialized JSON, so this branch runs whenever the
		// text needReg appears; the flag that gets posted is read separately with getBoolean.
		if (jsonObject.toString().contains("needReg")) {// 未注册
			BasicStatsLogger.logBasicEvent("ACCOUNT_KIT_SIGN_SUCC");

			JsonObjectWrapper phoneWrapper = jsonObject.getJsonNode("phone");
			// Joins the prefix and the national number with a dash, so "1" and "5550100" give
			// "1-5550100".
			String phoneNumber = phoneWrapper.getAsString("country_prefix") + "-" + phoneWrapper.getAsString("national_number");
			LoginType loginType = LoginType.valueOf(phoneWrapper.getInt("type"));
			new Result(tag, true, 0, null, jsonObject.getBoolean("needReg"), phoneNumber, loginType).post();
		} else {
			// Hands the whole response to AuthHandler before the session fields are read from it.
			AuthHandler.setHandShakeInfo(jsonObject);
			String phoneNumber = jsonObject.getString("socialId");
			LoginType loginType = LoginType.valueOf(jsonObject.getInt("socialType"));
			UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);

			if (!ObjectUtils.isNull(userInfo)) {
				MeUserCache.setUserId(userInfo.getUserId());
				MeUserCache.setUserGrade(userInfo.getUserGrade());
				MeUserCache.setUserStatus(userInfo.getStatus());
				SessionHelper.saveLoginType(loginType);
				SessionHelper.saveAccountSms(phoneNumber);
				new Result(tag, true, 0, userInfo, false, phoneNumber, loginType).post();
			} else {
				// Uses error 1000, the same code as a null response.
				postFailure(1000);
			}
		}

	}

	@Override
	public void onFailure(int error) {
		postFailure(error);
	}


	public static class Result extends BaseResult {
		public UserInfo user;
		public boolean isNeedReg;
		public String phoneNumber;
		public LoginType loginType;

		public Result(Object tag, boolean success, int error_code, UserInfo user, boolean isNeedReg, String phoneNumber, LoginType loginType) {
			super(tag, success, error_code);
			this.user = user;
			this.isNeedReg = isNeedReg;
			this.phoneNumber = phoneNumber;
			this.loginType = loginType;
		}
	}
}

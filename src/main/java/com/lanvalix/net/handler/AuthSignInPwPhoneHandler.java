/*
 * Signs in with a phone number, country prefix and password. On success it saves the MOBILE login
 * type and caches the password and user id in MeUserCache.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;

import java.util.HashMap;

import base.sys.utils.MeUserCache;

public class AuthSignInPwPhoneHandler extends TextResponseHandler {
	private String phone;
	private String prefix;
	private String password;

	public AuthSignInPwPhoneHandler(Object tag, String phone, String prefix, String password) {
		super(tag);
		this.phone = phone;
		this.prefix = prefix;
		this.password = password;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The login type is fixed to MOBILE both in the request and in the session saved on
		// success.
		params.put("type", String.valueOf(LoginType.MOBILE.value()));
		params.put("phone", phone);
		params.put("prefix", prefix);
		params.put("password", password);
		params.put("pkg", AppInfoUtils.INSTANCE.getApplicationId());
		// Runs after every key, including the password, has been put.
		encryptParams(params);
		HttpClientFactory.createSecureApiService().signInPhoneWithPassword(params).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);
		if (!ObjectUtils.isNull(userInfo)) {
			// The Result is posted before the password and top id are written, so those two writes
			// happen after post() returns.
			SessionHelper.saveLoginType(LoginType.MOBILE);
			new Result(tag, true, 0, userInfo).post();
            MeUserCache.setUserPwd(password);
            MeUserCache.setTopId(userInfo.getUserId());
		} else {
			// A response from which no user can be loaded is reported with error 1000.
			new Result(tag, false, 1000, null).post();
		}
	}

	@Override
	public void onFailure(int error) {
		new Result(tag, false, error, null).post();
	}

	public static class Result extends BaseResult {
		public UserInfo user;

		public Result(Object tag, boolean success, int error_code, UserInfo user) {
			super(tag, success, error_code);
			this.user = user;
		}
	}
}

/*
 * Signs in with a phone number, country prefix and SMS verification code, and on success saves
 * MOBILE as the login type; it leaves MeUserCache untouched.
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

public class AuthSignInVcodePhoneHandler extends TextResponseHandler {
	private String phone;
	private String prefix;
	private String verifyCode;

	/**
	 * Takes prefix before phone, the reverse of AuthSignInPwPhoneHandler, so arguments must be
	 * passed in this order.
	 */
	public AuthSignInVcodePhoneHandler(Object tag, String prefix, String phone, String verifyCode) {
		super(tag);
		this.prefix = prefix;
		this.phone = phone;
		this.verifyCode = verifyCode;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prefix", prefix);
		params.put("phone", phone);
		params.put("pkg", AppInfoUtils.INSTANCE.getApplicationId());
		params.put("verifycode", verifyCode);
		encryptParams(params);
		HttpClientFactory.createSecureApiService().signInPhone(params).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);
		if (!ObjectUtils.isNull(userInfo)) {
			SessionHelper.saveLoginType(LoginType.MOBILE);
			new Result(tag, true, 0, userInfo).post();
		} else {
			// A response from which no user can be loaded posts success=false with error code 0.
			new Result(tag, false, 0, null).post();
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

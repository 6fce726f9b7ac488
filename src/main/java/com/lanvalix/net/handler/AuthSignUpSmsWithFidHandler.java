/*
 * Registers a new phone account with an fid and a default avatar through a single service call,
 * and posts one Result. The form is built from the phone, prefix, fid and UserInfo, with optional
 * keys added only when they hold a value. On success the new session is saved, and the password
 * and user id are cached in MeUserCache.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;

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

public class AuthSignUpSmsWithFidHandler extends TextResponseHandler {
	protected String fid;
	protected String phone;
	protected String prefix;
	protected String password;
	protected UserInfo userInfo;

	public AuthSignUpSmsWithFidHandler(Object tag, String phone, String prefix, UserInfo userInfo, String fid, String password) {
		super(tag);
		this.phone = phone;
		this.userInfo = userInfo;
		this.fid = fid;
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
		// fid is always put, even when null or blank, while password and mediaSource are added
		// only when not blank.
		params.put("fid", fid);
		// The null check before && keeps getGendar().value() from being reached when no gendar is
		// set; UNKNOWN is left out as well.
		if (ObjectUtils.isNotNull(userInfo.getGendar()) && Gendar.UNKNOWN != userInfo.getGendar()) {
			params.put("gendar", String.valueOf(userInfo.getGendar().value()));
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
		encryptParams(params);
		HttpClientFactory.createSecureApiService().signUpPhoneDefaultAvatar(params).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		// A null response and a response with no loadable user both post error 1000, while
		// onFailure forwards its own code.
		if (ObjectUtils.isNull(jsonObject)) {
			postFailure(1000);
			return;
		}

		String phoneNumber = jsonObject.getString("socialId");
		LoginType loginType = LoginType.valueOf(jsonObject.getInt("socialType"));
		UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);
		if (!ObjectUtils.isNull(userInfo)) {
			MeUserCache.setUserId(userInfo.getUserId());
			MeUserCache.setUserGrade(userInfo.getUserGrade());
			MeUserCache.setUserStatus(userInfo.getStatus());
			SessionHelper.saveLoginType(loginType);
			SessionHelper.saveAccountSms(phoneNumber);
			// The Result is posted before the password and top id are written to MeUserCache.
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

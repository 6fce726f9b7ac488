/*
 * Signs in with a social account identified by the oid and login type of an AuthUser. On success
 * it caches the user's id, grade and status and saves that login type. The AuthUser is attached to
 * every Result, success or failure, so receivers can tell which account the outcome is for.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import base.auth.model.AuthUser;
import base.common.app.AppInfoUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;

import java.util.HashMap;

import base.sys.utils.MeUserCache;

public class AuthSignInSocialHandler extends TextResponseHandler {
	private AuthUser authUser;

	public AuthSignInSocialHandler(Object tag, AuthUser authUser) {
		super(tag);
		this.authUser = authUser;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oid", authUser.getOid());
		// The type is taken from the AuthUser itself, so the value sent here is the same one saved
		// to the session on success.
		params.put("type", String.valueOf(authUser.getLoginType().value()));
		params.put("pkg", AppInfoUtils.INSTANCE.getApplicationId());
		encryptParams(params);
		HttpClientFactory.createSecureApiService().signInSocial(params).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		UserInfo userInfo = SessionHelper.loadUserInfo(jsonObject);
		if (!ObjectUtils.isNull(userInfo)) {
			MeUserCache.setUserId(userInfo.getUserId());
			MeUserCache.setUserGrade(userInfo.getUserGrade());
			MeUserCache.setUserStatus(userInfo.getStatus());
			SessionHelper.saveLoginType(authUser.getLoginType());
			new Result(tag, true, 0, userInfo, authUser).post();
		} else {
			// When no user can be loaded, the failure carries error code 0, while onFailure
			// forwards the error it is given.
			new Result(tag, false, 0, null, authUser).post();
		}
	}

	@Override
	public void onFailure(int error) {
		new Result(tag, false, error, null, authUser).post();
	}

	public static class Result extends BaseResult {
		public UserInfo user;
		public AuthUser authUser;

		public Result(Object tag, boolean success, int error_code, UserInfo user, AuthUser authUser) {
			super(tag, success, error_code);
			this.user = user;
			this.authUser = authUser;
		}
	}

}

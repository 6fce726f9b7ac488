/*
 * Turns the response to an account bind request into a Result that carries the bind id and login
 * type this handler was built with, so a receiver can tell which binding the outcome belongs to.
 */
package com.lanvalix.net.handler;

import base.auth.model.LoginType;
import base.auth.utils.AuthLogger;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.convprofile.ResponseUtil;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class AccountBindHandler extends RetrofitResponseHandler {

	public String bindId;
	public LoginType loginType;

	public AccountBindHandler(Object tag, String bindId, LoginType loginType) {
		super(tag);
		this.bindId = bindId;
		this.loginType = loginType;
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		// Success is judged by ResponseUtil from the body, so a delivered response can still post
		// success=false with error code 0.
		boolean success = ResponseUtil.isSuccess(jsonObject);
		AuthLogger.d("AccountBindHandler onSuccess:" + success + ",loginType:" + loginType + ",bindId:" + bindId);

		new Result(tag, success, 0, bindId, loginType).post();
	}

	@Override
	public void onFailure(int result) {
		// The given error code is forwarded with success=false.
		new Result(tag, false, result, bindId,loginType).post();
	}


	public static class Result extends BaseResult {
		public String bindId;
		public LoginType loginType;

		protected Result(Object tag, boolean success, int error_code, String bindId, LoginType loginType) {
			super(tag, success, error_code);
			this.bindId = bindId;
			this.loginType = loginType;
		}
	}
}

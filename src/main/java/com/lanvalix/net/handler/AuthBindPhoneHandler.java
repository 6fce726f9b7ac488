/*
 * Binds a phone number to the current user, whose uid comes from MeService, and posts a Result
 * whose success flag is the server's "result" boolean.
 */
package com.lanvalix.net.handler;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.TextResponseHandler;

import core.lib.json.JsonObjectWrapper;

public class AuthBindPhoneHandler extends TextResponseHandler {
	private String phone;
	private String countryCode;
	private String verifyCode;
	private String password;

	public AuthBindPhoneHandler(Object tag, String phone, String countryCode, String verifyCode, String password) {
		super(tag);
		this.phone = phone;
		this.countryCode = countryCode;
		this.verifyCode = verifyCode;
		this.password = password;
	}

	@Override
	public void execute() {
		// countryCode goes through Integer.parseInt, so it must be a decimal integer string such
		// as "44"; a blank or non-numeric code throws before any request is enqueued.
		HttpClientFactory.createSecureApiService().bindPhone(MeService.getMeUid(), Integer.parseInt(countryCode), phone, password, verifyCode).enqueue(this);
	}

	@Override
	public void onSuccess(JsonObjectWrapper jsonObject) {
		// A response with result false posts success=false with error code 0.
		boolean result = jsonObject.getBoolean("result");
		new Result(tag, result, 0).post();
	}

	@Override
	public void onFailure(int error) {
		new Result(tag, false, error).post();
	}

	public static class Result extends BaseResult {
		public Result(Object tag, boolean success, int error_code) {
			super(tag, success, error_code);
		}
	}
}

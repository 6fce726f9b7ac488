/*
 * Handles the JSON reply to an app space upload. A true "result" field makes ApkUpdatePref record
 * the upload time. A false result or a failed request is only logged, and no Result is posted.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.pref.ApkUpdatePref;
import core.lib.json.JsonObjectWrapper;

/**
 * 上传apk剩余空间信息
 */
public class CollectAppSpaceHandler extends RetrofitResponseHandler {

	public CollectAppSpaceHandler(Object sender) {
		super(sender);
	}

	@Override
	public void onSuccess(JsonObjectWrapper json) {
		GameLogger.d("CollectAppSpaceHandler json: " + json.toString());
		boolean result = json.getBoolean("result");
		if (result) {
			ApkUpdatePref.saveAppSpaceUploadTimestamp();
		}
	}

	@Override
	public void onFailure(int errorCode) {
		GameLogger.d("CollectAppSpaceHandler error: " + errorCode);
	}
}

/*
 * Handles a JSON reply by logging it, or by logging the error code on failure, and does nothing
 * else: no result is posted and no state is changed.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

public class CommonHandler extends RetrofitResponseHandler {

	public CommonHandler(Object object) {
		super(object);
	}

	@Override
	public void onSuccess(JsonObjectWrapper json) {
		GameLogger.d("CommonHandler json: " + json.toString());
	}

	@Override
	public void onFailure(int errorCode) {
		GameLogger.d("CommonHandler error: " + errorCode);
	}
}

/*
 * Reads the friend count from the numeric "result" field of a JSON reply and posts it in a Result.
 * A failed request posts a failed Result with a count of 0.
 */
package com.game.net.handler;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

/**
 * 获取好友数量
 */
public class ToptopFriendsCountHandler extends RetrofitResponseHandler {

	public ToptopFriendsCountHandler(Object tag) {
		super(tag);
	}

	@Override
	public void onSuccess(JsonObjectWrapper json) {
		GameLogger.d("ToptopFriendsCountHandler json: " + json.toString());
		long friendsCount = json.getLong("result");
		new Result(tag, true, 0, friendsCount).post();
	}

	@Override
	public void onFailure(int errorCode) {
		GameLogger.d("ToptopFriendsCountHandler error: " + errorCode);
		// A count of 0 here does not mean the user has no friends, so check the success flag.
		new Result(tag, false, errorCode, 0).post();
	}

	public static class Result extends BaseResult {
		public long friendsCount;

		public Result(Object tag, boolean success, int errorCode, long friendsCount) {
			super(tag, success, errorCode);
			this.friendsCount = friendsCount;
		}
	}
}

/*
 * Parses the JSON reply for a topshow gift box into a list of gift entries plus a hasReceive flag.
 * It posts them in a Result together with the isThirdGameEnd flag given at construction.
 */
package com.game.net.handler;

import com.game.model.topshow.TopshowGiftInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取topshow礼物盒
 * 
 */
public class TopshowGiftBoxHandler extends RetrofitResponseHandler {
	
	/**
	 * Not read from the reply; it is copied unchanged into every Result.
	 */
	private boolean isThirdGameEnd;

	public TopshowGiftBoxHandler(Object tag, boolean isThirdGameEnd) {
		super(tag);
		this.isThirdGameEnd = isThirdGameEnd;
	}

	@Override
	public void onSuccess(JsonObjectWrapper json) {
		GameLogger.d("TopshowGiftBoxHandler json: " + json.toString());
		JsonObjectWrapper result = json.getJsonObject("result");
		boolean hasReceived = result.getBoolean("hasReceive");
		List<TopshowGiftInfo> topshowGiftInfoList = new ArrayList<>();
		JsonObjectWrapper topshowFids = result.getJsonObject("topshowFids");
		// Entries are read only when topshowFids is an array; otherwise the Result carries an
		// empty list. Each entry's gendar int is turned into a Gendar through Gendar.valueOf.
		if (topshowFids.isArray()) {
			for (int i = 0; i < topshowFids.length(); i++) {
				JsonObjectWrapper jsonObjectWrapper = topshowFids.getJsonObject(i);
				TopshowGiftInfo topshowGiftInfo = new TopshowGiftInfo();
				topshowGiftInfo.setGendar(Gendar.valueOf(jsonObjectWrapper.getInt("gendar")));
				topshowGiftInfo.setTopshowFid(jsonObjectWrapper.getString("topshowFid"));
				topshowGiftInfoList.add(topshowGiftInfo);
			}
		}

		// Success is posted once parsing finishes, even with zero entries.
		new Result(tag, true, 0, topshowGiftInfoList, hasReceived, isThirdGameEnd).post();
	}

	@Override
	public void onFailure(int errorCode) {
		GameLogger.d("TopshowGiftBoxHandler error: " + errorCode);
		// A failed request reports hasReceived as true and a null list.
		new Result(tag, false, errorCode, null, true, isThirdGameEnd).post();
	}

	public static class Result extends BaseResult {

		public List<TopshowGiftInfo> topshowGiftInfoList;
		public boolean hasReceived;
		public boolean isThirdGameEnd;

		public Result(Object tag, boolean success, int errorCode, List<TopshowGiftInfo> topshowGiftInfoList, boolean hasReceived, boolean isThirdGameEnd) {
			super(tag, success, errorCode);
			this.topshowGiftInfoList = topshowGiftInfoList;
			this.hasReceived = hasReceived;
			this.isThirdGameEnd = isThirdGameEnd;
		}
	}
}

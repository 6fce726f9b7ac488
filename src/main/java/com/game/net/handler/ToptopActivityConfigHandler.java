/*
 * Turns the JSON activity config reply into home page list items of type ACTIVITY and posts them
 * in a Result. The raw reply is saved to MeExtendPref first, before any field is read.
 */
package com.game.net.handler;

import com.game.model.ActivityInfoBean;
import com.game.model.HomePageTypeEnum;
import com.game.model.room.HomePageListInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import java.util.ArrayList;

/**
 * 获取活动列表
 */
public class ToptopActivityConfigHandler extends RetrofitResponseHandler {

	public ToptopActivityConfigHandler(Object tag) {
		super(tag);
	}

	@Override
	public void onSuccess(JsonObjectWrapper json) {
		GameLogger.d("ToptopActivityConfigHandler json: " + json.toString());
		// Saves the whole trimmed reply text, not only the activity list. Because this happens
		// before parsing, the text is stored even if later reading fails.
		MeExtendPref.saveActivityInfo(json.toString().trim());
		JsonObjectWrapper result = json.getJsonObject("result");
		ArrayList<HomePageListInfo> homePageActivityInfo = new ArrayList<>();
		JsonObjectWrapper activityNew = result.getJsonObject("activityNew");
		// A missing or non-array activityNew yields an empty list that is still posted as success.
		if (ObjectUtils.isNotNull(activityNew)) {
			if (activityNew.isArray()) {
				int length = activityNew.length();
				for (int j = 0; j < length; j++) {
					JsonObjectWrapper item = activityNew.getJsonObject(j);
					// Each item copies fid, activityId, link, name, position and type. The list
					// keeps the reply's array order, not the position field.
					ActivityInfoBean activityInfoBean = new ActivityInfoBean();
					activityInfoBean.setFid(item.getString("fid"));
					activityInfoBean.setActivityId(item.getString("activityId"));
					activityInfoBean.setLink(item.getString("link"));
					activityInfoBean.setName(item.getString("name"));
					activityInfoBean.setPosition(item.getInt("position"));
					activityInfoBean.setType(item.getInt("type"));

					HomePageListInfo backBagInfo = new HomePageListInfo();
					backBagInfo.activityInfoBean = activityInfoBean;
					backBagInfo.homePageTypeEnum = HomePageTypeEnum.ACTIVITY;
					homePageActivityInfo.add(backBagInfo);
				}
			}
		}

		new ToptopActivityConfigHandler.Result(tag, true, 0, homePageActivityInfo).post();
	}

	@Override
	public void onFailure(int errorCode) {
		GameLogger.d("ToptopActivityConfigHandler error: " + errorCode);
		// The failure Result carries a null list, unlike the empty list of a successful reply.
		new ToptopActivityConfigHandler.Result(tag, false, errorCode, null).post();
	}

	public static class Result extends BaseResult {

		public ArrayList<HomePageListInfo> homePageActivityArrayList;

		public Result(Object tag, boolean success, int errorCode, ArrayList<HomePageListInfo> homePageActivityArrayList) {
			super(tag, success, errorCode);
			this.homePageActivityArrayList = homePageActivityArrayList;
		}
	}
}

/*
 * Completes the friend-setting screen data. It caches every UserInfo in the reply, then moves each
 * candidate BuddySetting whose uid is set and whose user info can now be found in the cache onto
 * friendList. The list is sorted by name with GameBuddyListBuilder and stored on the given
 * settingRsp, and that same response object is posted in a successful Result. An exception or a
 * request failure posts a Result without it.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.store.BuddySetting;
import com.game.net.rspmodel.GameFriendSettingBuddyInfoRsp;
import com.game.ui.util.GameBuddyListBuilder;
import com.game.util.log.GameLogger;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.net.convert.BuddyUserInfoConverter;

import java.util.List;

public class QueryUserInfoByUidsForSettingHandler extends RetrofitResponseHandler {
    private List<BuddySetting> candidateList;
    private List<BuddySetting> friendList;
    private GameFriendSettingBuddyInfoRsp settingRsp;

    public QueryUserInfoByUidsForSettingHandler(Object tag, GameFriendSettingBuddyInfoRsp settingRsp,
                                                List<BuddySetting> friendList, List<BuddySetting> candidateList) {
        super(tag);
        this.friendList = friendList;
        this.candidateList = candidateList;
        this.settingRsp = settingRsp;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.d("QueryUserInfoByUidsForSettingHandler success");
        try {
            JsonObjectWrapper userInfoArray = jsonObjectWrapper.getNode("result");
            List<UserInfo> userInfoList = BuddyUserInfoConverter.parseUserInfoList(userInfoArray);
            for (int i = 0; i < userInfoList.size(); i++) {
                UserInfo userInfo = userInfoList.get(i);
                // Caching must finish before the candidate loop, which reads the users back by id;
                // a candidate with no cached info is left out of friendList.
                UserInfoCacheHelper.getUserInfo(userInfo, true);
            }
            // keep only the candidates whose user info is now cached
            for (BuddySetting s : candidateList) {
                if (!ObjectUtils.isNull(s.uid)) {
                    s.userInfo = UserInfoCacheHelper.getUserInfoById(s.uid);
                    // friendList may already hold entries from the caller; matched candidates are
                    // appended after them, and the whole list is sorted next.
                    if (ObjectUtils.isNotNull(s.userInfo)) friendList.add(s);
                }
            }
            settingRsp.gameFriendSettingBuddyInfoList = GameBuddyListBuilder.sortStoreItemsByName(friendList);
            new Result(tag, true, 0, settingRsp).post();
        } catch (Throwable e) {
            GameLogger.e(e);
            // Error code 0 with isSuccess false marks a local processing error, as opposed to a
            // request failure, which carries its own code.
            new Result(tag, false, 0, null).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("QueryUserInfoByUidsForSettingHandler errorCode:" + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp;

        public Result(Object tag, boolean isSuccess, int errorCode, GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp) {
            super(tag, isSuccess, errorCode);
            this.gameFriendSettingBuddyInfoRsp = gameFriendSettingBuddyInfoRsp;
        }
    }

}

/*
 * Handles the reply to a buddy-settings list request and fills each entry with cached user profile
 * data before announcing it. Entries with a nonzero friend uid are split into those found in the
 * user-info cache and those missing. If any are missing, control passes to
 * GameUserRequests.queryUserInfoForSetting with both lists and nothing is posted here. Otherwise
 * the cached entries are sorted by name and posted. Results are posted as
 * QueryUserInfoByUidsForSettingHandler.Result, so listeners subscribe to that type; this class's
 * own Result is not built in this file.
 */
package com.game.net.handler;

import base.common.app.AppInfoUtils;

import app.game.net.GameUserRequests;
import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.model.store.BuddySetting;
import com.game.net.apihandler.QueryUserInfoByUidsForSettingHandler;
import com.game.net.rspmodel.GameFriendSettingBuddyInfoRsp;
import com.game.ui.util.GameBuddyListBuilder;
import com.game.util.log.GameLogger;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.BuddyRspParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameFriendsSettingHandler extends SendMessageListener {

    public GameFriendsSettingHandler(Object object) {
        super(object);
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameFriendsSettingHandler onError:" + errorCode);
        // The transport error code is dropped: listeners get false, errCode 0 and no response.
        new QueryUserInfoByUidsForSettingHandler.Result(sender, false, 0, null).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the rsp
        GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp =
                BuddyRspParser.parseBuddyInfoListRsp(rspDataByte);
        if (ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp)
                && ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp.rspHeadEntity)
                && gameFriendSettingBuddyInfoRsp.rspHeadEntity.isSuccess()) {
            // success
            if (AppInfoUtils.INSTANCE.isDebug()) {
                GameLogger.logInfo("GameFriendsSettingHandler gameFriendSettingBuddyInfoRsp:" + gameFriendSettingBuddyInfoRsp);
            }

            // query the info to fulfill the array from the userInfoCache
            HashSet<Long> queryUids = new HashSet<Long>();
            List<BuddySetting> gameFriendSettingBuddyInfoList =
                    gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList;
            // 分别保存2个数组, 一个是从cache中取出的, 一个是从cache中没有的
            List<BuddySetting> cacheInfoList = new ArrayList<BuddySetting>();
            List<BuddySetting> noCacheInfoList = new ArrayList<BuddySetting>();
            // A null or empty list skips the loop and leaves both lists empty, so the flow falls
            // through to sorting and posting an empty cache list.
            if (ObjectUtils.isNotEmptyCollection(gameFriendSettingBuddyInfoList)) {
                for (BuddySetting buddySetting : gameFriendSettingBuddyInfoList) {
                    long uid = buddySetting.friendUid;
                    // Entries with a zero friend uid are dropped entirely. They land in neither
                    // list, so they disappear from whatever is posted or queried.
                    if (!ObjectUtils.isZeroLong(uid)) {
                        UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(uid);
                        if (ObjectUtils.isNotNull(userInfo)) {
                            // The cached profile is attached onto the entry object itself,
                            // changing the parsed response's items in place.
                            buddySetting.userInfo = userInfo;
                            cacheInfoList.add(buddySetting);
                        } else {
                            noCacheInfoList.add(buddySetting);
                            queryUids.add(uid);
                        }
                    }
                }
            }

            if (ObjectUtils.isNotEmptyCollection(queryUids)) {
                // query userInfo from Net
                gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList = cacheInfoList;
                GameUserRequests.queryUserInfoForSetting(sender, gameFriendSettingBuddyInfoRsp, queryUids, cacheInfoList, noCacheInfoList);
                // Returns without posting, so in this path no result event comes from this
                // handler.
                return;
            }
            // Example: entries for uid 5 (cached) and uid 0 produce a posted list holding only uid
            // 5's entry, sorted by name.
            gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList =
                    GameBuddyListBuilder.sortStoreItemsByName(cacheInfoList);
            // post result
            new QueryUserInfoByUidsForSettingHandler.Result(sender, true, 0, gameFriendSettingBuddyInfoRsp).post();
        } else {
            // fail
            GameLogger.logInfo("GameFriendsSettingHandler onSuccess error");
            new QueryUserInfoByUidsForSettingHandler.Result(sender, false, 0, null).post();
        }
    }

    public static class Result extends BaseResult {
        public GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp;

        public Result(Object sender, boolean flag, int errCode, GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp) {
            super(sender, flag, errCode);
            this.gameFriendSettingBuddyInfoRsp = gameFriendSettingBuddyInfoRsp;
        }
    }
}

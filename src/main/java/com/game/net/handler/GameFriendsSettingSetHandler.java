/*
 * Handles the reply to a request that changes a buddy setting, either for one friend or as an
 * all-friends switch. The constructor captures friendUid, isOpen, isAllSwitch and the setting
 * entry, so each Result of this class echoes the request and listeners can match replies to
 * toggles. A successful single-friend change just posts this class's Result. For the all-friends
 * switch, the returned list is filled from the user-info cache in the same way as
 * GameFriendsSettingHandler. It is then either handed to a network profile query or sorted and
 * posted as QueryUserInfoByUidsForSettingHandler.Result. A parse failure, an unsuccessful head or
 * any thrown error goes to handleFailure.
 */
package com.game.net.handler;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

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

public class GameFriendsSettingSetHandler extends SendMessageListener {

    /**
     * Request values kept only for logging and for echoing in results; nothing here sends them
     * again.
     */
    private long friendUid;
    private boolean isOpen;
    private boolean isAllSwitch;
    private BuddySetting gameFriendSettingBuddyInfo;

    public GameFriendsSettingSetHandler(Object object, long friendUid, boolean isOpen,
                                        boolean isAllSwitch, BuddySetting gameFriendSettingBuddyInfo) {
        super(object);

        this.friendUid = friendUid;
        this.isOpen = isOpen;
        this.isAllSwitch = isAllSwitch;
        this.gameFriendSettingBuddyInfo = gameFriendSettingBuddyInfo;
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameFriendsSettingSetHandler onError:" + errorCode + "isOpen:" + isOpen
            + ",isAllSwitch:" + isAllSwitch + ",friendUid:" + friendUid);
        // Unlike the list handlers, the real transport error code is forwarded here.
        new GameFriendsSettingSetHandler.Result(sender, false, errorCode, friendUid,
            isOpen, isAllSwitch, gameFriendSettingBuddyInfo).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // The label isHideSelfOnLineState prints the isOpen field.
        GameLogger.logInfo("GameFriendsSettingSetHandler onSuccess isHideSelfOnLineState:" + isOpen
            + ",isAllSwitch:" + isAllSwitch + ",friendUid:" + friendUid);
        // The try covers the whole success path, including the cache lookups and the follow-up
        // query. Any exception there ends as a failure Result with code 0.
        try {
            // parse the response
            GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp =
                    BuddyRspParser.parseSetBuddyInfoRsp(rspDataByte);
            if (ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp)
                    && ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp.rspHeadEntity)
                    && gameFriendSettingBuddyInfoRsp.rspHeadEntity.isSuccess()) {
                // success
                if (AppInfoUtils.INSTANCE.isDebug()) {
                    GameLogger.logInfo("GameFriendsSettingSetHandler gameFriendSettingBuddyInfoRsp:" + gameFriendSettingBuddyInfoRsp);
                }

                // For a single-friend change the response body is ignored; the echoed request
                // values are the whole result.
                if (!isAllSwitch) {
                    // 不是全部的开关，则post结果
                    new GameFriendsSettingSetHandler.Result(sender, true, 0, friendUid,
                        isOpen, isAllSwitch, gameFriendSettingBuddyInfo).post();
                    return;
                }

                // From here the steps match GameFriendsSettingHandler: zero uids are dropped,
                // cached entries get their profile attached, and each missing uid is gathered
                // once.
                HashSet<Long> queryUids = new HashSet<Long>();
                List<BuddySetting> buddySettingList =
                        gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList;
                List<BuddySetting> cacheInfoList = new ArrayList<BuddySetting>();
                List<BuddySetting> noCacheInfoList = new ArrayList<BuddySetting>();
                if (ObjectUtils.isNotEmptyCollection(buddySettingList)) {
                    for (BuddySetting buddySetting : buddySettingList) {
                        long uid = buddySetting.friendUid;
                        if (!ObjectUtils.isZeroLong(uid)) {
                            UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(uid);
                            if (ObjectUtils.isNotNull(userInfo)) {
                                buddySetting.userInfo = userInfo;
                                cacheInfoList.add(buddySetting);
                            }else {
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
                } else {
                    // When every entry was cached, the all-switch outcome is sorted by name and
                    // posted as the list-query event type rather than this class's Result.
                    // Listeners for the switch must therefore watch that type.
                    gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList = GameBuddyListBuilder.sortStoreItemsByName(cacheInfoList);
                    new QueryUserInfoByUidsForSettingHandler.Result(sender, true, 0, gameFriendSettingBuddyInfoRsp).post();
                }
            } else {
                // A reply that parses but lacks a successful head is reported with errCode 0, so
                // the head's own code is not passed on.
                handleFailure(0);
            }
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
            // Exceptions from anywhere in the success path, including parsing, also end as a
            // failure Result with code 0.
            handleFailure(0);
        }
    }

    /**
     * Echoes the request fields so a listener can tell which toggle the reply belongs to; flag and
     * errCode come from the reply or the failure.
     */
    public static class Result extends BaseResult {
        public BuddySetting gameFriendSettingBuddyInfo;
        public long friendUid;
        public boolean isOpen;
        public boolean isAllSwitch;

        public Result(Object sender, boolean flag, int errCode, long friendUid, boolean isOpen,
                      boolean isAllSwitch, BuddySetting gameFriendSettingBuddyInfo) {
            super(sender, flag, errCode);
            this.gameFriendSettingBuddyInfo = gameFriendSettingBuddyInfo;
            this.friendUid = friendUid;
            this.isOpen = isOpen;
            this.isAllSwitch = isAllSwitch;
        }
    }
}

/*
 * Builds GameBuddyInfo entries for one batch of a paged user-info lookup and sorts each user into
 * one of three presence states using the uid lists it was given. A uid in neither backgroundUids
 * nor foregroundUids gets room and game details from gameInfoMap and is marked busy and
 * foreground. A uid in backgroundUids is idle in background and is removed from that list, and any
 * other uid is idle and not online. The batch is appended to the shared buddyInfos; while
 * presentUids is not empty GameUserRequests.queryUserInfo is called again with the same
 * collections, otherwise the full list is posted with isNeedPropGuide.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.user.GameBuddyInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.net.GameUserRequests;
import app.game.net.convert.BuddyUserInfoConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryUserInfoByUidsHandler extends RetrofitResponseHandler {

    /**
     * Uids in background; each matched uid is removed as it is handled, so the list shrinks across
     * batches.
     */
    private List<Long> backgroundUids;
    /**
     * Uids that this handler records with not-online status; a uid also present in backgroundUids
     * is handled as background instead.
     */
    private List<Long> foregroundUids;
    /**
     * On-game details keyed by uid, read only for uids in neither list; a uid missing here still
     * gets an entry, with no room.
     */
    private HashMap<Long, PbGameBuddy.GameBuddyOnGameInfo> gameInfoMap;

    private List<GameBuddyInfo> buddyInfos;
    private boolean isNeedPropGuide;
    /**
     * Only its size is checked here, to decide whether another batch is queried.
     */
    private List<Long> presentUids;

    public QueryUserInfoByUidsHandler(Object tag, List<Long> presentUids, List<Long> backgroundUids, List<Long> foregroundUids, HashMap<Long, PbGameBuddy.GameBuddyOnGameInfo> gameInfoMap, List<GameBuddyInfo> buddyInfos,
                                      boolean isNeedPropGuide) {
        super(tag);
        this.backgroundUids = backgroundUids;
        this.foregroundUids = foregroundUids;
        this.gameInfoMap = gameInfoMap;
        this.buddyInfos = buddyInfos;
        this.isNeedPropGuide = isNeedPropGuide;
        this.presentUids = presentUids;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        // Entries are collected locally and added to buddyInfos only after the whole batch is
        // built, so an exception part-way through leaves the shared list without any of this
        // batch.
        List<GameBuddyInfo> gameBuddyInfos = new ArrayList<>();
        try {
            JsonObjectWrapper userInfoArray = jsonObjectWrapper.getNode("result");
            List<UserInfo> userInfoList = BuddyUserInfoConverter.parseUserInfoList(userInfoArray);
            GameLogger.d("QueryUserInfoByUidsHandler success userInfoList:" + userInfoList.size());
            for (int i = 0; i < userInfoList.size(); i++) {
                final UserInfo buddyInfo = userInfoList.get(i);
                UserInfoCacheHelper.getUserInfo(buddyInfo, true);
                if (!backgroundUids.contains(buddyInfo.getUid()) && !foregroundUids.contains(buddyInfo.getUid())) {
                    // in a game: take room and game from the on-game info, if any
                    PbGameBuddy.GameBuddyOnGameInfo gameInfo = gameInfoMap.get(buddyInfo.getUid());
                    // Without on-game info, the room id is 0, the room name is null and the game
                    // id is 0, and that 0 is then passed to GameType.valueOf.
                    long roomId = 0;
                    long gameId;
                    String roomName;
                    if (ObjectUtils.isNotNull(gameInfo)) {
                        roomId = gameInfo.getRoomid();
                        gameId = gameInfo.getGameid();
                        roomName = gameInfo.getRoomname();
                    } else {
                        roomName = null;
                        gameId = 0;
                    }
                    GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
                    gameBuddyInfo.uid = buddyInfo.getUid();
                    gameBuddyInfo.avatar = buddyInfo.getAvatar();
                    gameBuddyInfo.nickName = buddyInfo.getDisplayName();
                    gameBuddyInfo.gendar = buddyInfo.getGendar();
                    gameBuddyInfo.birthday = buddyInfo.getBirthday();
                    gameBuddyInfo.roomId = roomId;
                    gameBuddyInfo.roomName = roomName;
                    gameBuddyInfo.setGameType(GameType.valueOf((int) gameId));
                    // In-game users are the only ones marked not idle.
                    gameBuddyInfo.idle = false;
                    gameBuddyInfo.onlineStatus = PbHandShake.OnlineStatus.kOnlineStatusForeground;

                    gameBuddyInfos.add(gameBuddyInfo);
                } else if (backgroundUids.contains(buddyInfo.getUid())) {
                    GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
                    gameBuddyInfo.uid = buddyInfo.getUid();
                    gameBuddyInfo.avatar = buddyInfo.getAvatar();
                    gameBuddyInfo.nickName = buddyInfo.getDisplayName();
                    gameBuddyInfo.gendar = buddyInfo.getGendar();
                    gameBuddyInfo.birthday = buddyInfo.getBirthday();
                    gameBuddyInfo.idle = true;
                    gameBuddyInfo.onlineStatus = PbHandShake.OnlineStatus.kOnlineStatusBackground;

                    gameBuddyInfos.add(gameBuddyInfo);
                    // Removing the uid means the list handed to the next batch holds only
                    // background users not yet seen.
                    backgroundUids.remove(Long.valueOf(buddyInfo.getUid()));
                } else {
                    GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
                    gameBuddyInfo.uid = buddyInfo.getUid();
                    gameBuddyInfo.avatar = buddyInfo.getAvatar();
                    gameBuddyInfo.nickName = buddyInfo.getDisplayName();
                    gameBuddyInfo.gendar = buddyInfo.getGendar();
                    gameBuddyInfo.birthday = buddyInfo.getBirthday();
                    gameBuddyInfo.idle = true;
                    gameBuddyInfo.onlineStatus = PbHandShake.OnlineStatus.kNotOnline;

                    gameBuddyInfos.add(gameBuddyInfo);
                }
            }
            this.buddyInfos.addAll(gameBuddyInfos);

            // uids still pending: query the next batch, otherwise deliver the collected list
            if (presentUids.size() > 0) {
                // The same tag, lists, map and accumulated buddyInfos go to the next request, so
                // the next handler keeps appending to this list.
                GameUserRequests.queryUserInfo(this.tag, presentUids, backgroundUids, foregroundUids, gameInfoMap, this.buddyInfos, isNeedPropGuide);
            } else {
                new Result(this.tag, true, 0, this.buddyInfos, isNeedPropGuide).post();
            }

        } catch (Throwable e) {
            GameLogger.e("QueryUserInfoByUidsHandler success", e);
            // Any exception posts a failed Result with error code 0 and no list, and no further
            // batch is requested.
            new Result(this.tag, false, 0, null, isNeedPropGuide).post();
        }

    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("QueryUserInfoByUidsHandler errorCode:" + errorCode);
        // isNeedPropGuide is echoed on every path, failure included.
        new Result(tag, false, errorCode, null, isNeedPropGuide).post();
    }

    public static class Result extends BaseResult {
        public List<GameBuddyInfo> gameBuddyInfos;
        public boolean isNeedPropGuide;

        public Result(Object tag, boolean isSuccess, int errorCode, List<GameBuddyInfo> gameBuddyInfos, boolean isNeedPropGuide) {
            super(tag, isSuccess, errorCode);
            this.gameBuddyInfos = gameBuddyInfos;
            this.isNeedPropGuide = isNeedPropGuide;
        }
    }
}

/*
 * Handles one batch of a paged user-info lookup for coin presenting. Each returned UserInfo is
 * written into the cache and copied onto the GameBuddyInfo already waiting in buddyInfoMap under
 * that uid, and that entry then moves from the map to buddyInfoList. The constructor's collections
 * and the three time values go unchanged to GameUserRequests.queryUserInfoForPresentCoin when uids
 * is not empty, so the list grows across batches. When uids is empty, the collected list is posted
 * in a Result with the times, and any error posts a failed Result.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.user.GameBuddyInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.net.GameUserRequests;
import app.game.net.convert.BuddyUserInfoConverter;

import java.util.HashMap;
import java.util.List;

public class QueryUserInfoByUidsForPresentCoinHandler extends RetrofitResponseHandler {
    /**
     * Output that grows across batches; this handler only appends to it and passes the same list
     * on to the next query.
     */
    private List<GameBuddyInfo> buddyInfoList;
    /**
     * Entries still waiting for user info, keyed by uid; each filled entry is removed, so what
     * remains are the uids not yet answered.
     */
    private HashMap<Long, GameBuddyInfo> buddyInfoMap;
    private long presentEndTime;
    private long curSysTime;
    private long curLocalTime;
    /**
     * Passed on unchanged to the next query; this handler only tests whether it is empty.
     */
    private List<Long> uids;

    public QueryUserInfoByUidsForPresentCoinHandler(Object tag, List<Long> uids, HashMap<Long, GameBuddyInfo> buddyInfoMap, List<GameBuddyInfo> buddyInfoList, long presentEndTime, long curSysTime, long curLocalTime) {
        super(tag);
        this.uids = uids;
        this.buddyInfoList = buddyInfoList;
        this.buddyInfoMap = buddyInfoMap;
        this.presentEndTime = presentEndTime;
        this.curLocalTime = curLocalTime;
        this.curSysTime = curSysTime;
    }



    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {

        GameLogger.d("QueryUserInfoByUidsForPresentCoinHandler success");

        try {
            JsonObjectWrapper userInfoArray = jsonObjectWrapper.getNode("result");
            List<UserInfo> userInfoList = BuddyUserInfoConverter.parseUserInfoList(userInfoArray);
            for (int i = 0; i < userInfoList.size(); i++) {
                UserInfo userInfo = userInfoList.get(i);
                UserInfoCacheHelper.getUserInfo(userInfo, true);

                GameBuddyInfo buddyInfo = buddyInfoMap.get(userInfo.getUid());
                buddyInfo.uid = userInfo.getUid();
                buddyInfo.avatar = userInfo.getAvatar();
                buddyInfo.nickName = userInfo.getDisplayName();
                buddyInfo.gendar = userInfo.getGendar();
                buddyInfo.birthday = userInfo.getBirthday();
                // Every buddy filled here is set to idle and not online; no presence data is read
                // in this path.
                buddyInfo.idle = true;
                buddyInfo.onlineStatus = PbHandShake.OnlineStatus.kNotOnline;

                buddyInfoList.add(buddyInfo);
                buddyInfoMap.remove(userInfo.getUid());
            }

            // uids still pending: query the next batch, otherwise deliver the collected list
            if(ObjectUtils.isNotEmptyCollection(uids)) {
                GameUserRequests.queryUserInfoForPresentCoin(tag, uids, buddyInfoMap, buddyInfoList, presentEndTime, curSysTime, curLocalTime);
            }else {
                new Result(tag, true, 0, buddyInfoList,presentEndTime,curSysTime,curLocalTime).post();
            }

        } catch (Throwable e) {
            // Any exception while parsing or filling ends the chain: entries already moved stay in
            // buddyInfoList, but the posted Result carries no list and error code 0.
            GameLogger.e(e);
            new Result(tag, false, 0).post();
        }

    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("QueryUserInfoByUidsHandler errorCode:" + errorCode);
        new Result(tag, false, errorCode).post();
    }

    public static class Result extends BaseResult {
        public List<GameBuddyInfo> gameBuddyInfos;
        public long presentEndTime;
        public long curSysTime;
        public long curLocalTime;

        public Result(Object tag, boolean isSuccess, int errorCode) {
            super(tag, isSuccess, errorCode);
        }

        public Result(Object tag, boolean isSuccess, int errorCode, List<GameBuddyInfo> gameBuddyInfos, long presentEndTime, long curSysTime, long curLocalTime) {
            super(tag, isSuccess, errorCode);
            this.gameBuddyInfos = gameBuddyInfos;
            this.presentEndTime = presentEndTime;
            this.curLocalTime = curLocalTime;
            this.curSysTime = curSysTime;
        }
    }

}

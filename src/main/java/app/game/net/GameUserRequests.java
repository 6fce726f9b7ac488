/*
 * Static entry points that each build one HTTP call through HttpClientFactory.createApiService()
 * and enqueue it with a handler, so each reply arrives asynchronously in that handler along with
 * the caller's tag. Many arguments are not sent at all and are only stored in the handler for use
 * with the reply. Several refresh methods are throttled by GameTimeUidPref keys unless forced. The
 * uid queries either take a caller's list 200 at a time or join a whole collection into one
 * comma-separated string. Two public static flags are also held here and written by their setters.
 */
package app.game.net;

import app.pref.GameTimeUidPref;
import base.common.logger.AppLogger;
import base.common.logger.TestLog;

import com.game.model.RamadanGoodsType;
import com.game.model.goods.FlowerGoodsType;
import com.game.model.store.BuddySetting;
import com.game.model.user.GameBuddyInfo;
import com.game.net.apihandler.AddOilHandler;
import com.game.net.apihandler.AddOilInRoomHandler;
import com.game.net.apihandler.AddOilListHandler;
import com.game.net.apihandler.CheckPwdHandler;
import com.game.net.apihandler.FlowerGuideHandler;
import com.game.net.apihandler.FlowerInfoHandler;
import com.game.net.apihandler.FlowerPrizeHandler;
import com.game.net.apihandler.GameConfigForbidHandler;
import com.game.net.apihandler.GameConfigForbidWhiteHandler;
import com.game.net.apihandler.GameConfigHandler;
import com.game.net.apihandler.GameInviteUserHandler;
import com.game.net.apihandler.GameStringConfigHandler;
import com.game.net.apihandler.GameUserContactFriendsHandler;
import com.game.net.apihandler.GameUserDefaultAvatarHandler;
import com.game.net.apihandler.GameUserDestroyHandler;
import com.game.net.apihandler.GameUserUpdateHandler;
import com.game.net.apihandler.GarageListHandler;
import com.game.net.apihandler.GetToptopIdHandler;
import com.game.net.apihandler.GiveFlowerHandler;
import com.game.net.apihandler.KickPeopleFromRoomHandler;
import com.game.net.apihandler.PresentSweetHandler;
import com.game.net.apihandler.PurchaseGoodsHandler;
import com.game.net.apihandler.PwdExistHandler;
import com.game.net.apihandler.QueryUserInfoByUidsForPresentCoinHandler;
import com.game.net.apihandler.QueryUserInfoByUidsForSettingHandler;
import com.game.net.apihandler.QueryUserInfoByUidsHandler;
import com.game.net.apihandler.RamadanGoodsListHandler;
import com.game.net.apihandler.ReceiveOilHandler;
import com.game.net.apihandler.RemainPresentationSweetCountHandler;
import com.game.net.apihandler.ReportUserHandler;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.apihandler.ShowedFlowerGuideHandler;
import com.game.net.apihandler.UserSocialStatusHandler;
import com.game.net.handler.CommonHandler;
import com.game.net.handler.CollectAppSpaceHandler;
import com.game.net.handler.HomeGuideReportHandler;
import com.game.net.handler.ReceiveTopshowGiftBoxHandler;
import com.game.net.handler.TopshowGiftBoxHandler;
import com.game.net.handler.ToptopActivityConfigHandler;
import com.game.net.handler.ToptopFriendsCountHandler;
import com.game.net.rspmodel.GameFriendSettingBuddyInfoRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameUserRequests {
    /**
     * Both flags are plain public statics; this class writes them through the setters below and
     * never reads them.
     */
    public static boolean isLoginPageActive;
    public static boolean isRoomLoading;

    public static void setLoginPageActive(boolean active) {
        isLoginPageActive = active;
    }

    public static void setRoomLoading(boolean loading) {
        isRoomLoading = loading;
    }

    /**
     * 更新用户信息
     */
    public static void updateUserProfile(Object tag, String displayName, String fid, long birthday, Gendar gender) {
        // The signed-in uid is sent with the birthday. gender must be non-null.
        final long meUid = MeService.getMeUid();
        // Gender is sent as gender.value(), not as the enum. The reply goes to
        // GameUserUpdateHandler, the same handler updateUserField uses.
        HttpClientFactory.createApiService().updateBasicProfile(meUid, displayName, fid, birthday, gender.value()).enqueue(new GameUserUpdateHandler(tag));
    }

    /**
     * 从服务器获取游戏配置
     */
    public static void requestGameConfig(Object tag, String configCode) {
        // configCode is both sent as the language key and handed to the handler along with the
        // tag.
        HttpClientFactory.createApiService().getConfigByLanguage(configCode).enqueue(new GameConfigHandler(tag, configCode));
    }

    /**
     * 每隔3天更新禁止词汇白名单
     */
    public static void refreshForbidWhiteList(boolean force) {
        // force short-circuits the check, so a forced refresh ignores the window entirely. This
        // whitelist uses its own key, separate from the forbid list's key.
        if (!force && !GameTimeUidPref.check("GameConfigForbidWhiteRefreshTime", TimeUnit.DAYS.toMillis(3))) {
            return;
        }
        HttpClientFactory.createApiService().getForbidWhitelist().enqueue(new GameConfigForbidWhiteHandler());
    }


    /**
     * 更新用户信息
     */
    public static void updateUserField(Object tag, String field) {
        // Sends field to the avatar update endpoint; the reply is handled by the same
        // GameUserUpdateHandler as in updateUserProfile.
        HttpClientFactory.createApiService().updateAvatar(field).enqueue(new GameUserUpdateHandler(tag));
    }

    public static void requestFriendsInfo(Object tag) {
        // Calls the flower prize endpoint with no arguments; the reply goes to FlowerPrizeHandler.
        HttpClientFactory.createApiService().getFlowerPrize().enqueue(new FlowerPrizeHandler(tag));
    }


    public static void checkPwdExist(Object tag) {
        HttpClientFactory.createApiService().checkPasswordExists().enqueue(new PwdExistHandler(tag));
    }

    public static void receiveOil(Object tag) {
        HttpClientFactory.createApiService().receiveOil().enqueue(new ReceiveOilHandler(tag));
    }



    public static void requestRoomStatus(Object tag) {
        // Calls the showed-flower endpoint; the reply goes to ShowedFlowerGuideHandler.
        HttpClientFactory.createApiService().getShowedFlower().enqueue(new ShowedFlowerGuideHandler(tag));
    }

    /**
     * 获取toptop好友数量
     */
    public static void requestToptopFriendsCount(Object tag) {
        HttpClientFactory.createApiService().getFriendsCount().enqueue(new ToptopFriendsCountHandler(tag));
    }

    /**
     * 获取toptop活动配置
     */
    public static void requestToptopActivityConfig(Object tag) {
        HttpClientFactory.createApiService().getActivityConfig().enqueue(new ToptopActivityConfigHandler(tag));
    }

    /**
     * 每隔3天更新禁止词汇配置
     */
    public static void refreshForbidConfig(boolean force) {
        // Uses the same preference key as refreshForbidConfigs, so both methods share one throttle
        // window; the handler here is built without a tag.
        if (!force && !GameTimeUidPref.check("GameConfigForbidRefreshTime", TimeUnit.DAYS.toMillis(3))) {
            return;
        }
        HttpClientFactory.createApiService().getForbidListWithoutTop().enqueue(new GameConfigForbidHandler());
    }

    /**
     * 注销用户
     */
    public static void destroyUser(Object tag) {
        long uid = MeService.getMeUid();
        // Only the signed-in uid is sent; the handler gets just the tag.
        HttpClientFactory.createApiService().destroyUser(uid).enqueue(new GameUserDestroyHandler(tag));
    }

    /**
     * 从服务器获取游戏配置
     */
    public static void requestConfig(boolean showProgress) {
        // The server flag is the inverse of showProgress: showProgress true sends false, and false
        // sends true. The handler keeps the original value.
        HttpClientFactory.createApiService().getConfig(!showProgress).enqueue(new GameConfigHandler(showProgress));
    }

    public static void requestDefaultConfig(Object tag) {
        // Uses the GameConfigHandler constructor that takes a tag and true, not the tag-and-code
        // form used by requestGameConfig.
        HttpClientFactory.createApiService().getConfigDefault().enqueue(new GameConfigHandler(tag, true));
    }

    /**
     * 获取默认头像库列表
     */
    public static void requestDefaultAvatar(Object tag) {
        HttpClientFactory.createApiService().getDefaultAvatar().enqueue(new GameUserDefaultAvatarHandler(tag));
    }

    public static void requestFlowerGuide(Object tag, String uids) {
        // uids is passed through unchanged. requestFlowerGuideByUids builds the same kind of
        // string from a list and calls the same endpoint.
        HttpClientFactory.createApiService().sendFlowers(uids).enqueue(new FlowerGuideHandler(tag));
    }

    /**
     * 每隔3天更新禁止词汇配置
     */
    public static void refreshForbidConfigs(Object tag, boolean force) {
        if (!force && !GameTimeUidPref.check("GameConfigForbidRefreshTime", TimeUnit.DAYS.toMillis(3))) {
            return;
        }
        // Same endpoint and key as refreshForbidConfig, but the handler is built with the caller's
        // tag.
        HttpClientFactory.createApiService().getForbidListWithoutTop().enqueue(new GameConfigForbidHandler(tag));
    }

    /**
     * 购买商品
     */
    public static void purchaseGoods(Object tag, long type) {
        // type is both sent and kept in the handler.
        HttpClientFactory.createApiService().purchaseGoods(type).enqueue(new PurchaseGoodsHandler(tag, type));
    }

    /**
     * 获取加油列表
     */
    public static void requestAddOilList(Object tag, long hitKey, int keyCount) {
        // No argument is sent; hitKey and keyCount only reach the handler. requestAddOilListOnly
        // calls the same endpoint with the handler constructor that omits keyCount.
        HttpClientFactory.createApiService().getAddOilList().enqueue(new AddOilListHandler(tag, hitKey, keyCount));
    }

    public static void requestAddOilListOnly(Object tag, long hitKey) {
        HttpClientFactory.createApiService().getAddOilList().enqueue(new AddOilListHandler(tag, hitKey));
    }

    public static void refreshStringConfig() {
        // There is no force flag here, so the string config is fetched only when the check passes.
        if (!GameTimeUidPref.check("GameStringConfigUpdateTime", TimeUnit.DAYS.toMillis(3))) {
            return;
        }
        HttpClientFactory.createApiService().getUserDoc().enqueue(new GameStringConfigHandler());
    }


    public static void requestAccountInfo(Object tag, int key, int reportType) {
        // key and reportType are sent to the V2 go-button report endpoint, and
        // HomeGuideReportHandler takes the reply.
        HttpClientFactory.createApiService().reportGoButtonV2(key, reportType).enqueue(new HomeGuideReportHandler(tag));
    }

    /**
     * 上传联系人
     */
    public static void uploadContacts(Object tag, String collectionFid, Map<String, String> sortContactMap) {
        // Only collectionFid is sent. The contact map is not part of the request and is kept in
        // the handler.
        HttpClientFactory.createApiService().matchAddressBook(collectionFid).enqueue(new GameUserContactFriendsHandler(tag, sortContactMap));
    }

    public static void inviteUser(Object tag, long localFlag, long uid, String lang, String targetName, int prefix, String phone) {
        // localFlag is not sent, and only the handler receives it.
        HttpClientFactory.createApiService().sendSmsInvitation(uid, lang, targetName, prefix, phone).enqueue(new GameInviteUserHandler(tag, localFlag));
    }

    // 每次最多查询200个uid，其余留在uidList中
    public static void queryUserInfoForPresentCoin(Object tag, List<Long> uidList, HashMap<Long, GameBuddyInfo> buddyMap, List<GameBuddyInfo> buddies, long presentEndTime, long serverTime, long timeStamp) {
        // Mutates the caller's list: after this call, uidList holds only the uids not sent, and
        // the handler receives that same list object.
        int size = uidList.size();
        AppLogger.d("queryUserInfoByUids, size:" + size);
        List<Long> removeIds = new ArrayList<>();
        if (size > 200) {
            // Example: with 450 uids, the first 200 are copied into removeIds and taken out,
            // leaving 250. With 150, all are taken and uidList ends empty.
            removeIds.addAll(uidList.subList(0, 200));
            // removeAll drops every occurrence of a removed value, so a duplicate uid further back
            // in the list disappears too, even though it was not in this batch.
            uidList.removeAll(removeIds);
        } else {
            removeIds.addAll(uidList);
            uidList.removeAll(removeIds);
        }
        // List.toString gives "[1, 2, 3]", and stripping the brackets leaves "1, 2, 3", separated
        // by a comma and a space. An empty list yields an empty string, and the request is still
        // sent.
        String uids = removeIds.toString().replaceAll("\\[", "").replaceAll("]", "");
        HttpClientFactory.createApiService().getProfilesByUids(uids).enqueue(new QueryUserInfoByUidsForPresentCoinHandler(tag, uidList, buddyMap, buddies, presentEndTime, serverTime, timeStamp));
    }

    public static void queryUserInfo(Object tag, List<Long> uidList, List<Long> backgroundList, List<Long> presentSweetList, HashMap<Long, PbGameBuddy.GameBuddyOnGameInfo> gameBuddyOnGameInfoMap, List<GameBuddyInfo> buddies, boolean isShowGuide) {
        // Same 200-per-call batching and caller-list mutation as queryUserInfoForPresentCoin. The
        // remaining uidList and the other collections are handed to QueryUserInfoByUidsHandler.
        int size = uidList.size();
        AppLogger.d("queryUserInfoByUids, size:" + size);

        List<Long> removeIds = new ArrayList<>();
        if (size > 200) {
            removeIds.addAll(uidList.subList(0, 200));
            uidList.removeAll(removeIds);
        } else {
            removeIds.addAll(uidList);
            uidList.removeAll(removeIds);
        }

        String uids = removeIds.toString().replaceAll("\\[", "").replaceAll("]", "");
        AppLogger.d("byUidsQueryUserInfo: " + uids);
        HttpClientFactory.createApiService().getProfilesByUids(uids)
                .enqueue(new QueryUserInfoByUidsHandler(tag, uidList, backgroundList, presentSweetList, gameBuddyOnGameInfoMap, buddies, isShowGuide));
    }

    public static void queryUserInfoForSetting(Object tag, GameFriendSettingBuddyInfoRsp rsp, HashSet<Long> uids, List<BuddySetting> allList, List<BuddySetting> tempList) {
        // No batching here: the whole set is joined into one string in the set's iteration order,
        // which HashSet does not define. The set itself is not passed to the handler.
        String id = uids.toString().replaceAll("\\[", "").replaceAll("]", "");
        AppLogger.d("byUidsQueryUserInfo: " + id);
        HttpClientFactory.createApiService().getProfilesByUids(id)
                .enqueue(new QueryUserInfoByUidsForSettingHandler(tag, rsp, allList, tempList));
    }

    public static void reportUser(Object tag, Long fromUid, Long toUid, int reason, String audioFid, String iconUrl) {
        GameLogger.d("uid: " + fromUid + " reportUid: " + toUid + " code: " + reason + " chatString: " + audioFid + " reason: " + iconUrl);
        // Both uids, the reason code, the audio fid and the icon url are sent; toUid also goes to
        // the handler.
        HttpClientFactory.createApiService().reportUser(fromUid, toUid, reason, audioFid, iconUrl).enqueue(new ReportUserHandler(tag, toUid));
    }

    public static void kickUserFromRoom(Object tag, long gameId, long roomId, long uid) {
        GameLogger.d("kickOutPeople", "踢人，参数" + ": kickUid: " + gameId + " roomId: " + roomId + " coins: " + uid);
        // gameId, roomId and uid are sent to the kick endpoint in that order.
        HttpClientFactory.createApiService().kickPayment(gameId, roomId, uid).enqueue(new KickPeopleFromRoomHandler(tag));
    }


    public static void queryUserSocialStatus(Object tag, long gameId, long roomId) {
        GameLogger.d("kickOutPeople", "查询用户身价，参数" + ": " + gameId + " " + roomId);
        // Sends gameId and roomId to the social status endpoint.
        HttpClientFactory.createApiService().getSocialStatus(gameId, roomId).enqueue(new UserSocialStatusHandler(tag));
    }

    public static void getToptopId(Object tag, String displayName, String fid) {
        GameLogger.d("displayName: " + displayName + " fid: " + fid);
        // displayName and fid are sent to generate the id, and GetToptopIdHandler takes the reply.
        HttpClientFactory.createApiService().generateTopId(displayName, fid).enqueue(new GetToptopIdHandler(tag));
    }

    /**
     * 检查密码
     */
    public static void checkPwd(Object tag, String pwd) {
        // The password string is sent as given.
        HttpClientFactory.createApiService().checkPassword(pwd).enqueue(new CheckPwdHandler(tag));
    }


    public static void requestFlowerInfo(Object tag, FlowerGoodsType goodsType, long fromTa, long roomId, boolean isSend) {
        // Only goodsType.value() is sent; fromTa, roomId and isSend are kept in the handler for
        // the reply. A null goodsType throws before any request goes out.
        HttpClientFactory.createApiService().getFlowerInfo(goodsType.value()).enqueue(new FlowerInfoHandler(tag, fromTa, roomId, isSend));
    }

    public static void giveFlower(Object tag, long toUid, long roomId, int count, FlowerGoodsType flowerGoodsType, boolean isAudit) {
        GameLogger.d("toUid: " + toUid + " roomId: " + roomId + " count: " + count + " flowerGoodsType: " + flowerGoodsType.value());
        // count is sent and also kept in the handler. The log reads flowerGoodsType.value(), so a
        // null type throws before sending.
        HttpClientFactory.createApiService().presentFlower(toUid, roomId, count, flowerGoodsType.value(), isAudit).enqueue(new GiveFlowerHandler(tag, count));
    }

    public static void setHeadframe(Object tag, long headFrame, int position, int type) {
        // Only headFrame is sent; position and type stay in the handler.
        HttpClientFactory.createApiService().setDefaultHeadframe(headFrame).enqueue(new SetHeadframeHandler(tag, position, type));
    }

    public static void requestGarageList(Object tag, int current, int pageSize) {
        // current and pageSize are passed through as the page request.
        HttpClientFactory.createApiService().getCarGarage(current, pageSize).enqueue(new GarageListHandler(tag));
    }

    //加油
    public static void addOil(Object tag, long toUid, int addOilAmount) {
        // addOilAmount is sent and also kept in the handler.
        HttpClientFactory.createApiService().addOil(toUid, addOilAmount).enqueue(new AddOilHandler(tag, addOilAmount));
    }


    public static void requestFlowerGuideByUids(Object tag, List<Long> unTipedUids) {
        // Uses the same bracket stripping as the uid queries, giving for example "7, 9", but no
        // 200 limit is applied.
        String uids = unTipedUids.toString().replaceAll("\\[", "").replaceAll("]", "");
        AppLogger.d("byUidsQueryUserInfo: " + uids);
        HttpClientFactory.createApiService().sendFlowers(uids).enqueue(new FlowerGuideHandler(tag));
    }

    //请求Topshow礼盒
    public static void requestTopshowGiftBox(Object tag, boolean isFromHome, boolean isFromEnterGame) {
        GameLogger.d("getTopshowGiftBox", "isThirdGameEnd: " + isFromHome + " position: " + isFromEnterGame);
        // Only isFromEnterGame is sent; isFromHome is kept in the handler.
        HttpClientFactory.createApiService().getGiftBox(isFromEnterGame).enqueue(new TopshowGiftBoxHandler(tag, isFromHome));
    }

    //领取Topshow
    public static void receiveTopshowGiftBox(Object tag, String topshowFid, boolean isFromEnterGame, boolean isFromHome) {
        GameLogger.d("receiveTopshowGiftBox", "topshowFid: " + topshowFid + " isFirstHome: " + isFromEnterGame + " isThirdGameEnd: " + isFromHome);
        // topshowFid and isFromEnterGame are sent; isFromHome goes only to the handler.
        HttpClientFactory.createApiService().receiveGiftBox(topshowFid, isFromEnterGame).enqueue(new ReceiveTopshowGiftBoxHandler(tag, isFromHome));
    }

    public static void reportGameStats(Object tag, long appSpace, long cacheSpace, long audioSpace, long logSpace, long imgSpace, long gameSpace, long sdkSpace, long otherSpace, long dataSpace) {
        // The nine sizes are passed through in this exact order. Swapping two of these
        // same-typed longs would still compile and send wrong values.
        HttpClientFactory.createApiService().collectAppSpace(appSpace, cacheSpace, audioSpace, logSpace, imgSpace, gameSpace, sdkSpace, otherSpace, dataSpace)
                .enqueue(new CollectAppSpaceHandler(tag));
    }


    public static void reportEnterRoom(Object tag, String roomName, String gameId, long enterTimeStamp, long remainedTimeMs) {
        TestLog.debug("reportEnterRoomTimeMsg", "roomType: " + roomName+" gameName: " + gameId+" startTime: " + enterTimeStamp+" endTime: " + remainedTimeMs);
        // All four values are sent as given, and CommonHandler takes the reply.
        HttpClientFactory.createApiService().reportLoadGame(roomName, gameId, enterTimeStamp, remainedTimeMs).enqueue(new CommonHandler(tag));
    }


    public static void requestRamadanGoods(Object tag, RamadanGoodsType type) {
        // The enum's code field is sent, not the enum itself.
        HttpClientFactory.createApiService().getGoodsList(type.code).enqueue(new RamadanGoodsListHandler(tag));
    }


    public static void requestRemainSweetCount(Object tag, long fromUid, long toTid
            , HashSet<Long> setBuddies, int defaultValue) {
        // The set is joined as "a, b" in HashSet iteration order, and an empty set gives an empty
        // string. defaultValue is not sent and only reaches the handler.
        String removeIds = setBuddies.toString().replaceAll("\\[", "").replaceAll("]", "");
        HttpClientFactory.createApiService().remainSweet(fromUid, toTid, removeIds).enqueue(
                new RemainPresentationSweetCountHandler(tag, fromUid, defaultValue));
    }


    public static void presentSweet(Object tag, long fromUid, long toTid, long workId, HashSet<Long> setBuddies) {
        String removeIds = setBuddies.toString().replaceAll("\\[", "").replaceAll("]", "");
        // Joins the set the same way as requestRemainSweetCount and sends it with both uids and
        // workId.
        HttpClientFactory.createApiService().presentSweet(fromUid, toTid, workId, removeIds).enqueue(new PresentSweetHandler(tag));
    }

    public static void addOilInRoom(Object tag, long fromUid) {
        // Only fromUid is sent.
        HttpClientFactory.createApiService().addOilInRoom(fromUid).enqueue(new AddOilInRoomHandler(tag));
    }
}

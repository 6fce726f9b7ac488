/*
 * Thin HTTP wrappers for the invite, wealth club, lantern, flower and Ramadan features. Each
 * method creates an API service from HttpClientFactory, calls one endpoint with its arguments and
 * enqueues a handler, so the call returns at once and the result arrives later in that handler.
 * The tag or object argument goes to every handler, together with whatever context the handler
 * needs to apply the reply, such as the original WealthUser, MsgEntity or id. Only
 * getRamadanConfig reads preferences, and they can stop the request from being made at all.
 */
package app.game.net;

import app.game.download.GiftAnimationManager;
import app.pref.GameActivityPref;
import app.pref.GameTimeUidPref;

import com.game.model.activity.InviteCheckExtendFriend;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.model.user.WealthUser;
import com.game.net.apihandler.FlowerConfigHandler;
import com.game.net.apihandler.GetLanternBalanceHandler;
import com.game.net.apihandler.InviteCheckingHandler;
import com.game.net.apihandler.InviteCheckingListHandler;
import com.game.net.apihandler.InviteFriendDetailHandler;
import com.game.net.apihandler.InviteFriendsListHandler;
import com.game.net.apihandler.InviteHomeHandler;
import com.game.net.apihandler.InvitePassCheckingHandler;
import com.game.net.apihandler.InviteRewardExchangeHandler;
import com.game.net.apihandler.InviteRewardListHandler;
import com.game.net.apihandler.InvitedReceiveHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.apihandler.RamadanConfigHandler;
import com.game.net.apihandler.RamadanPresentCoinHandler;
import com.game.net.apihandler.RamadanPresentStatusHandler;
import com.game.net.apihandler.RewardGetHandler;
import com.game.net.apihandler.WealthApplyHandler;
import com.game.net.apihandler.WealthClubAllowJoinHandler;
import com.game.net.apihandler.WealthClubJoinHandler;
import com.game.net.apihandler.WealthFriendsListHandler;
import com.game.net.apihandler.WealthInfoHandler;
import com.game.net.apihandler.WealthInviteFriendsHandler;
import com.game.util.log.GameLogger;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class InviteApi {

    /**
     * The club id and uid are both sent, but the handler is built with the tag alone.
     */
    public static void joinWealthClub(final Object tag, final long wealthId, final long uid) {
        HttpClientFactory.createApiService().joinWealthClub(wealthId, uid).enqueue(new WealthClubJoinHandler(tag));
    }

    public static void loadWealthFriends(final Object tag, final int listType) {
        HttpClientFactory.createApiService().getWealthFriends(listType).enqueue(new WealthFriendsListHandler(tag));
    }

    /**
     * Only the uid from wealthUser.getUserInfo() is sent; the whole WealthUser goes to the
     * handler, with null as its third argument. A null wealthUser or user info throws
     * NullPointerException here, before anything is enqueued.
     */
    public static void inviteWealthFriend(final Object tag,
                                          final WealthUser wealthUser) {
        HttpClientFactory.createApiService().inviteWealthFriend(wealthUser.getUserInfo().getUid()).enqueue(new WealthInviteFriendsHandler(tag, wealthUser, null));
    }

    public static void applyWealthClub(final Object tag,
                                       final WealthUser wealthUser) {
        // Same shape as inviteWealthFriend: the target uid is sent and the WealthUser is kept for
        // the handler.
        HttpClientFactory.createApiService().applyWealthClub(wealthUser.getUserInfo().getUid()).enqueue(new WealthApplyHandler(tag, wealthUser));
    }

    /**
     * The club of the friend whose invite card was tapped in a chat, to show it with the card.
     */
    public static void loadWealthInfoFromMsg(final Object tag,
                                             final long id,
                                             final MsgEntity msgEntity) {
        // msgEntity is not sent and only reaches the handler.
        HttpClientFactory.createApiService().getWealthInfo(id).enqueue(new WealthInfoHandler(tag, msgEntity));
    }

    public static void getLanternBalance(final Object tag) {
        HttpClientFactory.createApiService().getLanternBalance().enqueue(new GetLanternBalanceHandler(tag));
    }

    public static void getRamadanConfig(final Object tag, boolean isRefresh) {
        // Without a forced refresh the config is reloaded at most every ten minutes
        if (!isRefresh && !GameTimeUidPref.check("GameRamadanRefreshTime", 600000L)) {
            // When the request is skipped, the only work left is preloading gift animations, and
            // only while GameActivityPref reports the Ramadan activity as active.
            if (GameActivityPref.isRamadanActivityActive()) {
                GiftAnimationManager.preloadGiftAnimations();
            }
        } else {
            // A forced refresh or an expired timer loads the config for MeService.getMeUid(); the
            // handler is not told which of the two caused the load.
            HttpClientFactory.createApiService().getEpidemicConfig(MeService.getMeUid())
                    .enqueue(new RamadanConfigHandler(tag));
        }
    }

    public static void checkWealthClub(final Object tag, final long uid) {
        HttpClientFactory.createApiService().allowJoin(uid).enqueue(new WealthClubAllowJoinHandler(tag, uid));
    }

    public static void getInviteHome(final Object tag) {
        HttpClientFactory.createApiService().getInviteHome().enqueue(new InviteHomeHandler(tag));
    }

    public static void getInviteRewardList(final Object tag) {
        HttpClientFactory.createApiService().getInviteList().enqueue(new InviteRewardListHandler(tag));
    }

    public static void getInviteStatus(final Object object) {
        HttpClientFactory.createApiService().getPresentStatus().enqueue(new RamadanPresentStatusHandler(object));
    }

    public static void getInviteFriendsList(final Object object) {
        HttpClientFactory.createApiService().getFriendsList().enqueue(new InviteFriendsListHandler(object));
    }

    public static void purchaseLantern(final Object object,
                                       final int balance,
                                       final int uid) {
        GameLogger.d("goodsCount: " + balance + " goodsId: " + uid);
        // balance and uid are forwarded to the endpoint in that order; the handler receives only
        // the tag.
        HttpClientFactory.createApiService().purchaseLantern(balance, uid).enqueue(new PurchaseLanternHandler(object));
    }

    public static void exchangeInviteReward(final Object object, final long id) {
        // The id goes to both the request and the handler, so the handler can match the reply to
        // the reward it exchanged.
        HttpClientFactory.createApiService().exchangeInvite(id).enqueue(new InviteRewardExchangeHandler(object, id));
    }

    public static void getRewardGet(final Object object, final MsgEntity info, final long id) {
        // The conversation id is read from info.convId, so info must be non-null; info itself is
        // also handed to the handler.
        HttpClientFactory.createApiService().getReward(info.convId, id).enqueue(new RewardGetHandler(object, info));
    }

    public static void getInviteCheckingList(final Object object) {
        HttpClientFactory.createApiService().getCheckingList().enqueue(new InviteCheckingListHandler(object));
    }

    public static void getFlowerConfig(final Object object, final boolean isRefresh) {
        // isRefresh is not sent; only FlowerConfigHandler receives it.
        HttpClientFactory.createApiService().getFlowerConfig().enqueue(new FlowerConfigHandler(object, isRefresh));
    }

    public static void receiveInvited(final Object object, final long id, final int type) {
        // id and type are both sent; the handler gets only the tag.
        HttpClientFactory.createApiService().receiveInviterReward(id, type).enqueue(new InvitedReceiveHandler(object));
    }

    public static void getInviteFriendDetail(final Object object, final long id) {
        HttpClientFactory.createApiService().getInvitedDetail(id).enqueue(new InviteFriendDetailHandler(object));
    }

    public static void checkInvite(final Object object,
                                   final long id,
                                   final InviteCheckExtendFriend friend) {
        // checkInvite and checkInvitePass send only the id; the friend or message entity stays on
        // the client and goes to the handler along with the id.
        HttpClientFactory.createApiService().checkInvite(id).enqueue(new InviteCheckingHandler(object, id, friend));
    }

    public static void checkInvitePass(final Object object,
                                       final long id,
                                       final MsgEntity info) {
        HttpClientFactory.createApiService().passChecking(id).enqueue(new InvitePassCheckingHandler(object, id, info));
    }

    public static void presentRamadanCoin(final Object object,
                                          final long count,
                                          final GameBuddyExtendInfo gameBuddyExtendInfo) {
        // The recipient uid is read from gameBuddyExtendInfo.userInfo, so both must be non-null;
        // count is sent and also kept by the handler with the buddy info.
        HttpClientFactory.createApiService().presentCoins(gameBuddyExtendInfo.userInfo.getUid(), count).enqueue(new RamadanPresentCoinHandler(object, count, gameBuddyExtendInfo));
    }
}

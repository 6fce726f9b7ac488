/*
 * Bridges the game room screen and the app's network, chat and payment layers from inside a
 * messenger service. Requests from the room arrive in handleBizMessage, are switched on their
 * GameMessengerType, unpacked from the message Bundle and turned into API calls tagged with
 * getLogTag(). Results come back as bus events to the @Subscribe methods; most of them drop
 * results whose sender is not this tag and send the rest back as new biz messages, with the result
 * serialized under "data". Socket broadcasts reach onEvent and one-to-one chat changes reach
 * onChattingEvent, and both are forwarded the same way. Several fields carry state from a request
 * to its later result (charge type, lantern purchase parameters, close-room kind), so a request
 * must be handled before its result arrives for the pairing to hold.
 */
package com.game.ui.gameroom;

import core.app.json.JsonBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.squareup.otto.Subscribe;
import app.game.net.BuddyConfigApi;
import app.game.net.GameRoomRequests;
import app.game.net.GameUserRequests;
import app.game.net.InviteApi;
import app.game.net.RelationApi;
import app.game.net.StoreRequests;
import app.game.download.GameErrorHandler;
import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseRecordCache;
import app.pref.GameActivityPref;
import app.pref.GameTipPointPref;
import app.pref.GameUserPref;

import base.common.device.NetworkStatus;
import base.common.logger.AppLogger;
import base.common.logger.MicoLogger;
import base.ipc.service.MessengerLog;
import base.ipc.service.MessengerService;
import base.sys.utils.ForegroundTracker;
import base.sys.utils.MeUserCache;

import app.base.core.state.ForegroundNotifier;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import app.util.ResUtils;
import app.notify.NotificationCanceller;
import app.stats.PageTracker;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.RamadanGoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.FlowerGoodsType;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameSensitiveInfo;
import com.game.model.sys.ReportEnum;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.GameUserInfo;
import com.game.msg.model.GameMsgEntity;
import com.game.net.apihandler.AddOilInRoomHandler;
import com.game.net.apihandler.AddOilListHandler;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.FlowerGuideHandler;
import com.game.net.apihandler.FlowerInfoHandler;
import com.game.net.apihandler.GameGiftDownloadHandler;
import com.game.net.apihandler.GetLanternBalanceHandler;
import com.game.net.apihandler.GiveFlowerHandler;
import com.game.net.apihandler.InvitePassCheckingHandler;
import com.game.net.apihandler.KickPeopleFromRoomHandler;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.PresentSweetHandler;
import com.game.net.apihandler.PropChargeGearPositionHandler;
import com.game.net.apihandler.PropTicketPriceHandler;
import com.game.net.apihandler.PurchaseGoodsHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.apihandler.QueryUserInfoByUidsHandler;
import com.game.net.apihandler.RamadanConfigHandler;
import com.game.net.apihandler.RamadanGoodsListHandler;
import com.game.net.apihandler.RemainPresentationSweetCountHandler;
import com.game.net.apihandler.ReportUserHandler;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.apihandler.ShieldEquipHandler;
import com.game.net.apihandler.ShieldGuardFriendHandler;
import com.game.net.apihandler.ShieldListHandler;
import com.game.net.apihandler.SingleBlackStreetStoreHandler;
import com.game.net.apihandler.UserCoinsHandler;
import com.game.net.apihandler.UserSocialStatusHandler;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.net.handler.GameRoomBlockUserHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.GameRoomMicOnOffHandler;
import com.game.net.handler.GameRoomSeatOnOffHandler;
import com.game.net.handler.GameRoomViewerListHandler;
import com.game.net.handler.GetUserExtraInfoHandler;
import com.game.net.handler.ReceiveTopshowGiftBoxHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.net.handler.ReturnPropTicketHandler;
import com.game.net.handler.SnatchGiftHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.net.handler.TopshowGiftBoxHandler;
import com.game.net.handler.UseFirecrackerHandler;
import com.game.sys.filter.TextFilter;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.chatroom.invite.InviteCheckingHelper;
import com.game.ui.gameroom.msg.GameMsgQueue;
import com.game.ui.gameroom.msg.GameRoomMsgHandlers;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.ZegoStreamUpdateEvent;
import com.game.ui.gameroom.state.GameRoomFlag;
import com.game.ui.util.GameRoomEvent;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.QuarterVipHelper;
import com.game.util.log.GameLogger;
import com.game.util.log.RoomLogger;
import com.game.util.task.GameTaskManager;
import com.lanvalix.MimiApplication;
import com.lanvalix.api.PropTicketRequests;
import com.lanvalix.api.StatPointRequests;
import com.lanvalix.api.UploadRequests;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.convprofile.ConvInfoBuilder;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.data.model.GameRoomConvInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.UserInfoEvent;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.library.pay.mico.utils.ProductPaySource;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventHandler;
import com.lanvalix.md.chat.event.ChattingEventListener;
import com.lanvalix.md.chat.event.ChattingEventReceiver;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.md.chat.utils.ChatMsgUtils;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.model.vo.pay.RoomChargeType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.net.handler.PropPurchaseHandler;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.sys.bigdata.ProfileSourceType;
import com.lanvalix.sys.utils.TextLimitUtils;
import com.lanvalix.dialog.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import library.pay.google.model.Purchase;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import syncbox.micosocket.ConnectionsManager;
import syncbox.net.http.HttpUidSync;

/**
 * Acts as both a socket listener, whose onEvent receives live room traffic, and a chatting
 * listener, whose onChattingEvent receives single-chat changes; both paths end in sendBizMessage
 * toward the room screen.
 */
public class GameMessengerService extends MessengerService implements MicoSocketManager.MicoSocketListener, ChattingEventListener {
    /**
     * Created in onCreate and cleared in onDestroy; the receiver returned by
     * ChattingEventBus.register is kept because unregister needs that exact object.
     */
    protected ChattingEventHandler chattingListener;
    private ChattingEventReceiver chattingEventReceiver;

    /**
     * Room of the latest sprinkle or lantern purchase request; onPurchaseLanternHandler reads it
     * when it sends the automatic sprinkle, so it always reflects whichever of those two requests
     * ran last.
     */
    private GameRoomIdentity roomIdentity;
    /**
     * Chooses the event onUnbind posts: 0 (the default) posts GAME_ROOM_CLOSE, 1 the change-room
     * close, 2 the lantern change-room close with lanternChangeRoomId, 3 the change-room close
     * after a notice. It is assigned only by the three change-room finish messages, so it keeps
     * its last value for the life of the service.
     */
    private int closeRoomType = 0;

    /**
     * Filled from "roomid" by gameLanternChangeRoomFinish and read only when onUnbind sees
     * closeRoomType 2.
     */
    private long lanternChangeRoomId;
    /**
     * Saved when a charge gear position is queried and echoed back under "goods" in the recharge
     * result when chargeType is CHARGE_FOR_BUY_PROP.
     */
    private int chargeGoodsPosition;
    /**
     * Receives callbacks from the log zip creation started in createLogZip; with the no-argument
     * Handler constructor it is bound to the looper of the thread that builds the service.
     */
    private Handler logZipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 only removes the zip, what 1 uploads it; any other code is ignored.
            switch (msg.what) {
                case 0:// 删除日志压缩包
                    MicoLogger.deleteLogZipFile();
                    break;
                case 1:// 上传日志
                    String log = MicoLogger.getZipLogFile();
                    // A blank path means no zip is available, so nothing is uploaded.
                    if (!ObjectUtils.isBlank(log)) {
                        UploadRequests.uploadLog(getLogTag(), log, "", false);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Count and goods id of the latest sprinkle or lantern purchase request; the lantern purchase
     * result reuses both, and the snatch request sends sprinkleGoodsId when a ticket reduction
     * applies.
     */
    private int sprinkleLanternCount;
    private int sprinkleGoodsId;
    /**
     * Stored by sendFriendsListRequest and passed on later by handleQueriedBuddies when the
     * buddies' extra info is requested.
     */
    private boolean isFromPrivateRoom;
    /**
     * Set just before a payment starts (VIP, Ramadan, prop gear) and read by the order-create and
     * recharge results to choose which result type the room receives; nothing here resets it, so a
     * later recharge sees the last value set.
     */
    private RoomChargeType chargeType;
    /**
     * True only from a Ramadan product list request until the next product list result for this
     * tag, which clears it; plain product list and recharge list requests also clear it.
     */
    private boolean ramadanPayPending;
    /**
     * Replaced by the list from a successful uid query and then reordered in place by
     * handleQueriedBuddies.
     */
    List<GameBuddyInfo> gameBuddyInfos = new ArrayList<GameBuddyInfo>();

    // 踢人
    private void handleKickOutPeople(Message message) {
        // Sends the kick with the room, target uid and new social status from the bundle;
        // onKickPeopleFromRoomHandler returns the result as sendKickOutPeopleResult.
        Bundle bundle = message.getData();
        if (ObjectUtils.isNotNull(bundle)) {
            long roomId = bundle.getLong("roomId");
            long uid = bundle.getLong("uid");
            long newSocialStatus = bundle.getLong("newSocialStatus");
            GameUserRequests.kickUserFromRoom(getLogTag(), uid, roomId, newSocialStatus);
        }
    }

    private void handleBlockUser(Message message) {
        Bundle bundle = message.getData();
        if (ObjectUtils.isNotNull(bundle)) {
            long roomid = bundle.getLong("roomid");
            long uid = bundle.getLong("uid");
            boolean flag = bundle.getBoolean("flag");
            // A zero room or uid ends the request silently; a sent request comes back through
            // onGameRoomBlockUserHandlerResult, which may ask the room to show a report tip.
            if (ObjectUtils.isZeroLong(roomid) || ObjectUtils.isZeroLong(uid)) {
                return;
            }
            GameRoomRequests.blockUserInRoom(getLogTag(), roomid, uid, flag);
        }
    }

    /**
     * Rewrites the outcome shown on a stored double-game invite chat message; the bundle key
     * "msgId" carries the id looked up, and entities of any other message type are left unchanged.
     */
    private void handleLorneNoClose(Message message) {
        Bundle bundle = message.getData();
        if (ObjectUtils.isNotNull(bundle)) {
            int winSide = bundle.getInt("flag");
            long roomId = bundle.getLong("msgId");
            if (ObjectUtils.isZeroLong(roomId)) {
                return;
            }
            MsgEntity entity = NewMessageService.getInstance().getMsgEntity(String.valueOf(roomId));
            if (ObjectUtils.isNotNull(entity) && ChatType.DOUBLE_GAME_INVITE == entity.msgType) {
                MsgLorneNoInviteEntity extensionData = (MsgLorneNoInviteEntity) entity.extensionData;
                // Failure is the default, so any flag other than 1, 2 or 3 (for example 0) still
                // marks the message as a failure.
                LorneNoInviteMsgStatus winSideType = LorneNoInviteMsgStatus.Failure;
                if (winSide == 1) {// 聊天回合变成胜利
                    winSideType = LorneNoInviteMsgStatus.Victory;
                } else if (winSide == 2) {// 聊天消息变成失败
                    winSideType = LorneNoInviteMsgStatus.Failure;
                } else if (winSide == 3) {// 聊天消息变成平局
                    winSideType = LorneNoInviteMsgStatus.Draw;
                }
                extensionData.lorneNoInviteMsgStatus = winSideType;
                // The entity is saved before the partial update is broadcast, so the chat screen
                // redraws only this message from the stored copy.
                NewMessageService.getInstance().updateChatMessage(entity);
                ChattingEventBus.sendPartUpdate(entity.convId, entity.msgId);
            }
        }
    }

    /**
     * Installs the room in GameRoomManager before draining GameMsgQueue, so messages that arrived
     * early are replayed through onEvent as LIVE_MSG_RECEIVED once the room is known, and reach
     * the screen as receivedLiveMsg. Afterwards it posts the load-finished event, requests the
     * user's own profile, clears the room-loading flag and pushes the unread count with create set
     * to true.
     */
    private void handleRoomLoad(Message msg) {
        Bundle bundle = msg.getData();
        GameRoomIdentity identity = (GameRoomIdentity) bundle.getSerializable("room_identity");
        // The int under "type" is turned into a GameType with valueOf.
        GameRoomManager.getInstance().setRoom(identity, GameType.valueOf(bundle.getInt("type")));
        for (GameMsgEntity gameMsgEntity : GameMsgQueue.drainMessages()) {
            onEvent(MicoSocketManager.LIVE_MSG_RECEIVED, gameMsgEntity);
        }
        GameEvent.postGameEvent(GameEventType.GAME_ROOM_LOAD_FINISH);
        UserProfileRequests.loadUserProfile("", MeService.getMeUid());
        GameUserRequests.setRoomLoading(false);
        updateUnreadCount(true);
    }

    /**
     * Stores the purchase in PurchaseRecordCache under the server order id, with the target uid
     * and PAY_BY_USER source, then asks the server to credit it with the purchase token, sku and
     * count; the last argument is the purchase's own order id, distinct from
     * productIdResult.orderId. The credit result comes back in onPayRechargeHandlerResult.
     */
    private void handleGooglePurchase(Message msg) {
        Bundle bundle = msg.getData();
        if (ObjectUtils.isNotNull(bundle)) {
            ProductIdResult productIdResult = (ProductIdResult) bundle.getSerializable("extendInfo");
            Purchase purchase = (Purchase) bundle.getSerializable("extend");
            PurchaseRecordCache.getInstance().addRecord(productIdResult.orderId, purchase, productIdResult.toUid,
                    ProductPaySource.PAY_BY_USER);
            StoreRequests.recharge(getLogTag(), productIdResult.orderId, purchase.getToken(),
                    productIdResult.sku, productIdResult.count, false, purchase.getOrderId());
        }
    }

    /**
     * Starts the same coin payment as startPay but with the source taken from the bundle and
     * without a null check on the model; chargeType is not touched, so the recharge result is
     * routed by whatever chargeType was set last.
     */
    private void handlePayStart(Message msg) {
        Bundle bundle = msg.getData();
        if (ObjectUtils.isNotNull(bundle)) {
            ProductPayModel model = (ProductPayModel) bundle.getSerializable("extendInfo");
            PaySource source = (PaySource) bundle.getSerializable("source");
            GooglePayFlow.startPay(getLogTag(), MeService.getMeUid(), model.productId, PurchaseType.UNMANAGERED,
                    ProductType.COIN, model.coin, source);
        }
    }

    private void handleUserSocialStatus(Message msg) {
        Bundle bundle = msg.getData();
        if (ObjectUtils.isNotNull(bundle)) {
            long uid = bundle.getLong("uid");
            long roomId = bundle.getLong("roomId");
            // A zero uid skips the query; a zero room id is still sent.
            if (!ObjectUtils.isZeroLong(uid)) {
                GameUserRequests.queryUserSocialStatus(getLogTag(), roomId, uid);
            }
        }
    }

    /**
     * Sole entry point for room requests: msg.what is mapped to a GameMessengerType and each case
     * reads its own bundle keys. Several cases reuse keys with a different meaning, such as
     * "flag", "price" and "id", so the key list of each case is the contract with the sender.
     */
    @Override
    protected void handleBizMessage(Message msg) {
        GameMessengerType type = GameMessengerType.valueOf(msg.what);
        // sendLog is not echoed to the messenger log, because handleSendLog writes its content to
        // the game log anyway.
        if (GameMessengerType.sendLog != type) {
            MessengerLog.log("GameMessengerService onRecvBizMessage：" + type.name());
        }
        // A pending page-back flag is consumed on the first biz message of any type: it is cleared
        // before the event is sent, so the page-back event goes out once.
        if (GameRoomFlag.getEnabled()) {
            MessengerLog.log("onPageBack GameMessengerService onRecvBizMessage");
            GameRoomFlag.disable();
            sendPageBackEvent();
        }
        switch (type) {
            case ONCREATE_CODE:
                handleRoomLoad(msg);
                break;

            case sendMsg:
                handleSendMsg(msg);
                break;

            case sendWelcomeMsg:
                handleWelcomeMsg(msg);
                break;

            case sendGameSeatOnOffReq:
                handleSeatOnOff(msg);
                break;

            case sendGameRoomMicOnOffReq:
                handleMicOnOff(msg);
                break;

            // The heartbeat re-enters the room only when both network and socket are up; see
            // sendHeartbeat.
            case HEART:
                sendHeartbeat();
                break;

            case sendGameRoomInReq:
                handleRoomIn(msg);
                break;

            case sendLog:
                handleSendLog(msg);
                break;

            case ignoreVoiceTip:
                GameTipPointPref.dismissTipPoint("GAME_VOICE_TIP_ROOM_TIP");
                break;

            // These three cases only record how the room is closing; the matching event is posted
            // later, in onUnbind.
            case gameChangeRoomFinish:
                closeRoomType = 1;
                break;
            case gameChangeRoomFinishAfterReceiveChangeRoomNotice:
                closeRoomType = 3;
                break;
            case gameLanternChangeRoomFinish:
                closeRoomType = 2;
                Bundle lanternBundle = msg.getData();
                lanternChangeRoomId = lanternBundle.getLong("roomid");
                break;

            case sendGameViewersReq:
                handleViewersRequest(msg);
                break;

            // On resume, the app is marked as in the foreground, background tasks start only for a
            // logged-in user, the room state becomes shown and the room connection is checked.
            case GameRoomActivityOnResume:
                ForegroundTracker.onForegroundResumed(null);
                ForegroundNotifier.notifyState(true);
                if (UserPref.isLogined()) {
                    GameTaskManager.startTasks();
                }
                GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_SHOW);
                PageTracker.trackPage(PageTracker.getSimpleClassName(GameRoomActivity.class), "onUmengResumeActivity");
                GameRoomManager.getInstance().checkConnection();
                break;
            case GameRoomActivityOnPause:
                MimiApplication.getInstance().onGameRoomPause();
                GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_HIDE);
                PageTracker.trackPage(PageTracker.getSimpleClassName(GameRoomActivity.class), "onUmengPauseActivity");
                break;
            // On stop, tasks are stopped without a login check, unlike resume.
            case GameRoomActivityOnStop:
                ForegroundTracker.setForeground();
                ForegroundNotifier.notifyState(false);
                GameTaskManager.stopTasks();
                break;
            // The flag is stored for the later extra-info request made in handleQueriedBuddies;
            // the buddy list is requested with the service's tag.
            case sendFriendsListRequest:
                Bundle bundle = msg.getData();
                isFromPrivateRoom = bundle.getBoolean("isFromPrivateRoom");
                RelationApi.getBuddyList(getLogTag(), true);
                break;
            case sendFriendsGameInviteRequest:
                handleFriendsGameInvite(msg);
                break;
            // All five types go to handleUserRequest, which aborts on a zero uid and then
            // dispatches on the type.
            case sendUserInfoRequest:
            case sendUserRelationRequest:
            case sendUserRelationModifyRequest:
            case sendFriendRequest:
            case sendApplyFriendWithRamadanRequest:
                handleUserRequest(msg, type);
                break;

            case onRemoveFriendApplyCount:
                Bundle b1 = msg.getData();
                long uid = b1.getLong("uid");
                TipUpdateUtils.postTipCountRemove(MDUpdateTipType.TIP_NEW_APPLY_FRIEND, uid);
                break;

            // Both types share handleSendText; the bundle's "resend" and "user_select" keys decide
            // whether this is a resend, a first send or a send confirmed by the user.
            case sendTextMsg:
            case gameRoomSingChatCheckMsgHasSensitiveOpt:
                handleSendText(msg);
                break;

            // Here the key "roomid" carries the peer uid; buddy info is requested in both
            // directions for that peer.
            case gameRoomCreateSingleChatRoom:
                Bundle bundle1 = msg.getData();
                long peerUid = bundle1.getLong("roomid");
                BuddyConfigApi.getBuddyInfoReverse(getLogTag(), peerUid);
                BuddyConfigApi.getBuddyInfo(getLogTag(), peerUid);
                break;
            case loadConvList:
                loadConvList();
                break;
            case gameRoomSingleChatOnPause:
                NewMessageService.getInstance().onPauseChatActivity();
                break;
            case gameRoomSingleChatOnResume:
                //进入聊天界面
                onSingleChatResume((GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data"));
                break;
            case gameRoomSingleChatLoadMsg:
                loadSingleChatMsg((GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data"));
                break;
            case gameRoomSingleChatLoadHistoryMsg:
                loadSingleChatHistoryMsg((GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data"));
                break;
            case gameRoomSingleChatMsgRefresh:
                refreshSingleChatMsg((GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data"));
                break;
            case gameRoomSingleChatMsgResend:
                resendSingleChatMsg((GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data"));
                break;
            case gameRoomSingleChatMsgCheckHasSensitiveOpt:
                handleSensitiveOpt((GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data"));
                break;
            case onLorneNoCloseRoom:
                handleLorneNoClose(msg);
                break;
            case onBlockUserReq:
                handleBlockUser(msg);
                break;

            case gameRoomVideoTag:
                GameActivityPref.clearVideoPref();
                break;
            case sendgameRoomUserSocialStatusRequest:
                handleUserSocialStatus(msg);
                break;
            case sendKickOutPeopleRequest:
                handleKickOutPeople(msg);
                break;
            // Clearing the pending flag makes the coming product list result go to the regular or
            // VIP branch instead of the Ramadan one; "flag" selects the list type.
            case sendPayProductListRequest:
                ramadanPayPending = false;
                int type2 = msg.getData().getInt("flag");
                StoreRequests.requestProductList(getLogTag(), true, type2);
                break;
            case sendPayStart:
                handlePayStart(msg);
                break;
            case sendPayRechargeRequest:
                handleGooglePurchase(msg);
                break;
            case UploadLog:
                createLogZip();
                break;
            case gameRoomQueryOfficialMsg:
                handleQueryOfficial(msg);
                break;

            case sendRamadanConfigRequest:
                InviteApi.getRamadanConfig(getLogTag(), true);
                break;
            case gameRoomLanternBalanceRequest:
                InviteApi.getLanternBalance(getLogTag());
                break;
            // Goods id, room and sprinkle count are kept in fields because
            // onPurchaseLanternHandler needs them to sprinkle once the purchase succeeds. Any
            // exception while reading the bundle is swallowed, so the purchase is then simply not
            // requested.
            case gameRoomPurchaseLanternRequest:
                try {
                    Bundle bundle4 = msg.getData();
                     sprinkleGoodsId = bundle4.getInt("goodsId");
                    int markNum = bundle4.getInt("lanternBalance");
                     roomIdentity = (GameRoomIdentity) bundle4.getSerializable("room_identity");
                     sprinkleLanternCount = bundle4.getInt("sprinkleLanternCount");
                    InviteApi.purchaseLantern(getLogTag(), markNum, sprinkleGoodsId);
                } catch (Throwable e) {
                    // 忽略异常
                }

                break;
            // Overwrites the same sprinkle fields used by the lantern purchase result, so a later
            // lantern purchase result sprinkles with these values.
            case gameRoomSprinkleGiftRequest:
                Bundle bundleSprinkleGift = msg.getData();
                 sprinkleGoodsId = bundleSprinkleGift.getInt("goodsId");
                 roomIdentity = (GameRoomIdentity) bundleSprinkleGift.getSerializable("room_identity");
                 sprinkleLanternCount = bundleSprinkleGift.getInt("sprinkleLanternCount");
                 String avatar = bundleSprinkleGift.getString("avatar");
                GameRoomRequests.sprinkleGift(getLogTag(), roomIdentity, sprinkleGoodsId, sprinkleLanternCount,avatar);
                break;
            // Keys are reused here: "id" is the seat, "count" the sweet id, "relation" the ticket
            // reduction source and "price" the extra type. With the flag set and a source other
            // than -1, the goods id sent is the sprinkleGoodsId field from the last sprinkle or
            // lantern request, plus the reduction arguments; otherwise the bundle's long "goodsId"
            // is sent, so flag true with relation -1 takes the second call.
            case gameRoomSnatchGiftRequest:
                //请求抢对应的礼物
                Bundle bundle5 = msg.getData();
                GameRoomIdentity roomIdentity = (GameRoomIdentity) bundle5.getSerializable("room_identity");
                int seatNum = bundle5.getInt("id");
                long goodsId = bundle5.getLong("goodsId");
                int sweetId = bundle5.getInt("count");
                boolean isReduceTicket = bundle5.getBoolean("flag");
                int reduceTicketSource = msg.getData().getInt("relation");
                int extraType = msg.getData().getInt("price");
                List uidList = (List<Long>) bundle5.getSerializable("list");
                if (isReduceTicket && reduceTicketSource != -1) {
                    GameRoomRequests.snatchGift(getLogTag(), roomIdentity, sprinkleGoodsId, seatNum, sweetId, uidList, isReduceTicket, reduceTicketSource, extraType);
                } else {
                    GameRoomRequests.snatchGift(getLogTag(), roomIdentity, goodsId, seatNum, sweetId, uidList, extraType);
                }
                break;
            case gameRoomSprinkleGiftEndRequest:
                Bundle bundleSprinkleGift4 = msg.getData();
                GameRoomIdentity roomIdentity2 = (GameRoomIdentity) bundleSprinkleGift4.getSerializable("room_identity");
                // "id" carries the token that ends the sprinkle.
                int token = bundleSprinkleGift4.getInt("id");
                GameRoomRequests.endFlutterVirus(getLogTag(),  token, roomIdentity2);
                break;
            case gameRoomEquipmentShieldRequest:
                long bid = msg.getData().getLong("bid");
                StoreRequests.requestShieldEquip(getLogTag(), bid);
                break;

            // Only reports a statistic id; the room gets no result for it.
            case sendRoomDialogOutStat:
                int statId = msg.getData().getInt("type");
                StatPointRequests.reportStatById(statId);
                break;
            // 守护好友
            case gameRoomBuyAndGiveRequest:
                // Guards a friend with the given shield; the result goes through
                // onShieldGuardFriendHandlerResult, which also stores the new coin balance on
                // success.
                long uid2 = msg.getData().getLong("uid");
                long shield = msg.getData().getLong("shield");
                StoreRequests.guardFriend(getLogTag(),uid2,shield,msg.getData().getLong("roomid"));
                break;
            case gameRoomGuardListRequest:
                StoreRequests.requestShieldList(getLogTag());
                break;
            // Only reposts the kick-out text as a game event; no request is made.
            case gameRoomBeingKickOutByRebound:
                String showMsg = msg.getData().getString("name");
                GameEvent.postBeingKickOut(showMsg);
                break;
            case userUpdateProfileRequest:
                long uid3 = msg.getData().getLong("uid");
                UserProfileRequests.loadUserProfile(getLogTag(), uid3);
                break;
            case propPurchaseRequest:
                // The int "goodsId" is turned into a GoodsType; the guide flag is passed through
                // unchanged.
                StoreRequests.purchaseProp(getLogTag(), GoodsType.valueOf(msg.getData().getInt("goodsId")), msg.getData().getLong("roomid"),msg.getData().getBoolean("guideBuyAddHpProp"));
                break;
            case buyTimeThiefOrStrengthenInGameRoomRequest:
                int configId = msg.getData().getInt("blackGoodsTypeValue");
                // Only the code of the serialized price bean is sent along with the config id and
                // room.
                BlackStoreGoods.PriceBean tag = (BlackStoreGoods.PriceBean) msg.getData().getSerializable("priceBean");
                long roomid = msg.getData().getLong("roomid");
                StoreRequests.purchaseBlackStoreGift(getLogTag(), configId, tag.code, roomid);
                break;

            case requestBlackStreetMsgInGameRoomRequest:
                int goodsId4 = msg.getData().getInt("goodsId");
                StoreRequests.requestSingleBlackStreetStore(getLogTag(), goodsId4);
                break;
            case requestShieldInGameRoomRequest:
                // Loading the user's own profile with ROOM_QUERY_SHIELDS lets
                // onUserProfileHandlerResult route the answer to requestShieldInGameRoomResult.
                long uid4 = MeService.getMeUid();
                UserProfileRequests.loadUserProfile(getLogTag(), uid4, ProfileSourceType.ROOM_QUERY_SHIELDS);
                break;
            case gameRoomRequestFlowerRequest:
                // toUid and roomId are declared in this case and reused by later cases, since
                // switch cases share one scope in Java; each later case assigns them before use.
                long toUid = msg.getData().getLong("toUid");
                long roomId = msg.getData().getLong("roomid");
                boolean showTipsAndGuide = msg.getData().getBoolean("flag");
                // Flower info is always requested for the SUNFLOWER type here, while giving uses
                // the type from the bundle.
                GameUserRequests.requestFlowerInfo(getLogTag(), FlowerGoodsType.SUNFLOWER, toUid, roomId, showTipsAndGuide);
                break;
            case gameRoomGiveFlowerRequest:
                toUid = msg.getData().getLong("toUid");
                roomId = msg.getData().getLong("roomid");
                int count = msg.getData().getInt("count");
                int flowerType = msg.getData().getInt("type");
                boolean isFreeGuide = msg.getData().getBoolean("freeGuide");
                GameUserRequests.giveFlower(getLogTag(), toUid, roomId, count, FlowerGoodsType.valueOf(flowerType), isFreeGuide);
                break;
            case rechargeListRequest:
                ramadanPayPending = false;
                // Requests the product list with type 3 and the extra flag set; ramadanPayPending
                // is cleared so the result cannot take the Ramadan branch.
                StoreRequests.requestProductListWithFlag(getLogTag(), true, 3, true);
                break;
            case setHeadframeRequest:
                long hid = msg.getData().getLong("hid");
                int position = msg.getData().getInt("position");
                int reason = msg.getData().getInt("type");

                GameUserRequests.setHeadframe(getLogTag(), hid, position, reason);
                break;
            case rechargeVipRequest:
                // chargeType must be set before startPay so onPayRechargeHandlerResult answers
                // with sendPayRechargeResult for this headframe VIP payment.
                chargeType = RoomChargeType.CHARGE_VIP_FOR_HEADFRAME;
                ProductPayModel model = (ProductPayModel) msg.getData().get("flag");
                startPay(model, PaySource.VIP);
                break;

            case oilListMsgRequest:
                long roomId1 = msg.getData().getLong("roomId");
                GameUserRequests.requestAddOilListOnly(getLogTag(), roomId1);
                break;
            case garageTipsHasShowResult:
                boolean isWeb = msg.getData().getBoolean("flag");
                // "flag" selects which garage tip flag is marked as shown.
                if (isWeb) {
                    GameUserPref.setGarageTips2("tipsFlag", true);

                } else {
                    GameUserPref.setGarageTips1("tipsFlag", true);
                }

                break;

            case gameRoomFlowerGuideRequest:
                String task = msg.getData().getString("flag");
                GameUserRequests.requestFlowerGuide(getLogTag(), task);
                break;
            case gameRoomReportShowFlowerGuideRequest:
                GameUserRequests.requestRoomStatus(getLogTag());
                break;
            case propSelectRequest:
                GameRoomIdentity roomInfo = (GameRoomIdentity) msg.getData().getSerializable("room_identity");
                GameRoomRequests.beginChooseProp(getLogTag(), roomInfo);
                break;
            case queryPropTicketCountRequest:
                // Seat -1 marks a count query not tied to a seat; onPropTicketCountHandlerResult
                // sends results with seatNum -1 as queryPropTicketCountResult and others as
                // propTicketCountResult.
                PropTicketRequests.fetchTicketCount(getLogTag(), -1);
                break;
            case queryPropTicketRequest:
                StoreRequests.requestPropTicketPrice(getLogTag(), GameType.PropCandyBoom.value);
                break;
            case queryPropChargeGearPositionRequest:
                long needMoneyInBellWeather = msg.getData().getLong("coins");
                // Kept in a field so the recharge result can return the position under "goods".
                chargeGoodsPosition = msg.getData().getInt("goods");
                StoreRequests.requestChargeGearPosition(getLogTag(), needMoneyInBellWeather, chargeGoodsPosition);
                break;
            case propTicketRefundRequest:
                GameRoomIdentity identity = (GameRoomIdentity) msg.getData().getSerializable("room_identity");
                GameRoomRequests.returnPropTicket(getLogTag(), identity);
                break;
            case propTicketCountRequest:
                int seat = msg.getData().getInt("seatNum");
                PropTicketRequests.fetchTicketCount(getLogTag(), seat);
                break;
            case propTicketRequest:
                GameRoomIdentity roomIdentity1 = (GameRoomIdentity) msg.getData().getSerializable("room_identity");
                // Reuses the isReduceTicket variable from the snatch case, reading
                // "isReduceTicket" with a default of false.
                isReduceTicket = msg.getData().getBoolean("isReduceTicket", false);
                GameRoomRequests.buyPropTicket(getLogTag(), roomIdentity1, isReduceTicket);
                break;
            case gameRoomAcceptFriendRequestRequest:
                String showName = msg.getData().getString("name");
                // uid and isWeb are reused from earlier cases; the accept is sent with the display
                // name and the "showFlag" value.
                uid = msg.getData().getLong("uid");
                isWeb = msg.getData().getBoolean("showFlag");
                //接受好友回话
                RelationApi.modifyRelationNotify(getLogTag(), uid, PbGameBuddy.GameBuddyRelationOpt.kAccept, showName, isWeb);
                break;
            case sendUserRelationInListRequest:
                long uid5 = msg.getData().getLong("uid");
                RelationApi.getRelationNotify(getLogTag(), uid5, true);
                break;
            case gameRoomTopshowRewardRequest:
                boolean isWeb1 = msg.getData().getBoolean("flag");
                // "position" is read as a boolean here, unlike its int meaning elsewhere.
                boolean sexFlag = msg.getData().getBoolean("position");
                GameUserRequests.requestTopshowGiftBox(getLogTag(), isWeb1, sexFlag);
                break;
            case gameRoomtopshowGiftResultRequest:
                String fId = msg.getData().getString("topshowFid");
                isWeb1 = msg.getData().getBoolean("flag");
                RoomLogger.d("receiveTopshowGiftBox gameRoom");
                GameUserRequests.receiveTopshowGiftBox(getLogTag(), fId, false, isWeb1);
                break;
            case GameInitSuccessReq:
                long time = msg.getData().getLong("time");
                String roomType = msg.getData().getString("roomType");
                String showMessage = msg.getData().getString("name");
                // Sends the client-supplied time together with the current time, so the server
                // gets both timestamps of the room entry.
                GameUserRequests.reportEnterRoom(getLogTag(), roomType, showMessage, time, System.currentTimeMillis());
                break;
            case queryRamadanGoodsListRequest:
                int markType = msg.getData().getInt("flag");
                GameUserRequests.requestRamadanGoods(getLogTag(), RamadanGoodsType.valueOf(markType));
                break;
            case purchaseRamadanGoodsRequest:
                long goodsId3 = msg.getData().getLong("goodsId");
                GameUserRequests.purchaseGoods(getLogTag(), goodsId3);
                break;
            case queryRemainPresentationSweetCountRequest:
                goodsId3 = msg.getData().getLong("goodsId");
                long roomId3 = msg.getData().getLong("roomId");
                // "price" carries the winning type; the room's current user ids come from
                // GameRoomManager, not from the bundle.
                int winningType = msg.getData().getInt("price");
                GameUserRequests.requestRemainSweetCount(getLogTag(), roomId3, goodsId3, GameRoomManager.getInstance().getUserIds(), winningType);
                break;
            case presentSweetRequest:
                uid4 = msg.getData().getLong("uid");
                goodsId3 = msg.getData().getLong("goodsId");
                roomId3 = msg.getData().getLong("roomId");
                // Reuses uid4, goodsId3 and roomId3 from earlier cases; again the user ids come
                // from the manager.
                GameUserRequests.presentSweet(getLogTag(), uid4, goodsId3, roomId3, GameRoomManager.getInstance().getUserIds());
                break;
            case useRamadanFirecrackerRequest:
                goodsId3 = msg.getData().getLong("goodsId");
                isReduceTicket = msg.getData().getBoolean("flag");
                int reduceTicketSource1 = msg.getData().getInt("relation");
                GameRoomIdentity gameRoomIdentity = (GameRoomIdentity) msg.getData().getSerializable("room_identity");
                int price = msg.getData().getInt("price");
                GameRoomRequests.useFirecracker(getLogTag(), gameRoomIdentity, goodsId3, isReduceTicket, reduceTicketSource1, price);
                break;
            case sendPayProductListWithRamadanRequest:
                // The pending flag routes the next product list result for this tag to
                // sendPayProductListWithRamadanResult; list type 0 is requested.
                ramadanPayPending = true;
                StoreRequests.requestProductList(getLogTag(), true, 0);
                break;
            case doPurchaseWithRamadanRequest:
                // chargeType makes the recharge result come back as doPurchaseWithRamadanResult.
                chargeType = RoomChargeType.CHARGE_FOR_RAMADAN;
                ProductPayModel modelRamadan = (ProductPayModel) msg.getData().get("flag");
                startPay(modelRamadan, PaySource.RamadanGoods);
                break;
            case inviteChecking:
                handleInviteChecking(msg.getData());
                break;
            case addOilInRoom1Request:
                roomId1 = msg.getData().getLong("roomId");
                GameUserRequests.addOilInRoom(getLogTag(), roomId1);
                break;
            default:
                break;
        }
    }

    /**
     * With "flag" set the server is asked to check the invite, answering through
     * onInvitePassCheckingHandlerResult; without it the invite is only marked as handled locally.
     */
    private void handleInviteChecking(Bundle bundle) {
        MsgEntity msgEntity = (MsgEntity) bundle.getSerializable("msg");
        if (bundle.getBoolean("flag")) {
            InviteApi.checkInvitePass(getLogTag(), msgEntity.convId, msgEntity);
        } else {
            markInviteChecked(msgEntity);
        }
    }

    /**
     * Requests the relation and marks the chat as active at once, then on an io thread hands the
     * ids of messages the screen already shows to the sender and refreshes the HTTP uid; back on
     * the main thread it zeroes the conversation's unread count and broadcasts SET_ZERO. The
     * notification is cancelled right away, before that chain finishes.
     */
    private void onSingleChatResume(GameRoomSingleChatMsgInfo bundleChattingGame) {
        if (ObjectUtils.isNull(bundleChattingGame)) {
            return;
        }
        RelationApi.getRelation(getLogTag(), bundleChattingGame.convId);
        //更新聊天id
        NewMessageService.getInstance().onResumeChatActivity(bundleChattingGame.convId);
        Observable.just(bundleChattingGame)
                .observeOn(Schedulers.io())
                .map(new Func1<GameRoomSingleChatMsgInfo, GameRoomSingleChatMsgInfo>() {
                    @Override
                    public GameRoomSingleChatMsgInfo call(GameRoomSingleChatMsgInfo chatTunnToGame) {

                        // Failures here are only logged and the info is still returned, so the
                        // unread count is cleared even when the id hand-off fails.
                        try {
                            List<MsgEntity> adapterCacheMsg = chatTunnToGame.adapterCacheMsg;
                            List<String> uiMsgIds = new ArrayList<>();
                            // An empty or missing cache list hands an empty id list to the sender.
                            if (ObjectUtils.isNotEmptyCollection(adapterCacheMsg)) {
                                for (MsgEntity msgEntity : adapterCacheMsg) {
                                    uiMsgIds.add(String.valueOf(msgEntity.msgId));
                                }
                            }

                            //更新socket的uid并执行未完成的任务
                            ChatMessageSender.getInstance().setUiMsgIds(uiMsgIds);
                            //更新http的uid
                            HttpUidSync.update(MimiApplication.getAppContext());
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }
                        return chatTunnToGame;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GameRoomSingleChatMsgInfo>() {
                    @Override
                    public void call(GameRoomSingleChatMsgInfo info) {
                        //更新未读
                        NewMessageService.getInstance().updateConvToZero(info.convId);
                        ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        GameLogger.e(throwable);
                    }
                });

        //更新通知
        NotificationCanceller.cancelNotification(1, String.valueOf((bundleChattingGame.convId)));
    }

    // 房间观众列表
    public void handleViewersRequest(Message msg) {
        Bundle bundle = msg.getData();
        // Only the room identity is sent; the "flag" value read below is not passed on.
        GameRoomIdentity roomIdentity = (GameRoomIdentity) bundle.getSerializable("room_identity");
        boolean isWeb = bundle.getBoolean("flag");
        GameRoomRequests.getViewerList(getLogTag(), roomIdentity);
    }

    // 房间内上麦、下麦、换麦
    public void handleSeatOnOff(Message msg) {

        Bundle bundle = msg.getData();
        // With IS_TIP_NET_ERROR set and the socket down, the user gets an error toast and no
        // request is made; without that flag the request is sent even while disconnected.
        boolean isTipsWeb = bundle.getBoolean("IS_TIP_NET_ERROR");
        if (isTipsWeb && !ConnectionsManager.getInstance().isConnected()) {
            ToastUtils.showToast(R.string.common_error);
        } else {
            GameRoomIdentity roomIdentity = (GameRoomIdentity) bundle.getSerializable("room_identity");

            int atPosMaybeZero = bundle.getInt("position");

            boolean isMuteMic = bundle.getBoolean("flag");
            boolean isAutoMicUp = bundle.getBoolean("AUTO_MIC");
            // Position, mute and auto-mic values go out as given; the result returns as
            // onGameRoomSeatOnOffResult.
            GameRoomRequests.setSeatOnOff(getLogTag(), roomIdentity, atPosMaybeZero, isMuteMic, isAutoMicUp);
        }
    }

    //发送给log
    public void handleSendLog(Message msg) {
        Bundle bundle = msg.getData();

        String msgStr = bundle.getString("content");
        GameLogger.d(msgStr);
    }

    // 发送聊天消息
    public void handleSendMsg(Message msg) {
        // Two-pass send: the first pass (checked false) lets the manager send the filtered text
        // and, if filtering changed it, tells the room through onMsgCheckSensitiveResult; the
        // checked pass sends the text supplied by the room.
        Bundle bundle = msg.getData();
        long roomId = bundle.getLong("roomid");
        String content = bundle.getString("content");

        boolean isImessage = bundle.getBoolean("is_lookers");
        boolean checked = bundle.getBoolean("checked");
        boolean isStatSensitiveWord = bundle.getBoolean("isStatSensitiveWord");
        boolean isBarrage = bundle.getBoolean("isWelcomeMsg", false);
        long toUid = bundle.getLong("toUid");
        // Blank content is dropped before any send or sensitive-word report.
        if (ObjectUtils.isBlank(content)) {
            return;
        }

        if (checked) {
            // Non-blank checked content is sent as filtered with the original attached; blank
            // checked content falls back to sending the raw content unfiltered.
            String filterMsg = bundle.getString("checkedContent");
            if (ObjectUtils.isNotBlank(filterMsg)) {
                String originMsg = bundle.getString("originContent");
                // 发送过滤后的消息
                GameRoomManager.getInstance().sendGameMessage(roomId, filterMsg, isImessage, true, originMsg, isBarrage, toUid);
                // Only when both the stat flag is set and words are present is a report made, and
                // it reports the whole content by name rather than the matched words.
                if (isStatSensitiveWord) {
                    String words = bundle.getString("words");
                    if (ObjectUtils.isNotBlank( words)) {
                        // 上报包含敏感词的信息
                        StatPointRequests.reportOtherStatByName(content);
                    }
                }
            } else {
                // 发送原消息
                GameRoomManager.getInstance().sendGameMessage(roomId, content, isImessage, false, "", isBarrage, toUid);
            }
        } else {
            // The returned string is non-blank when the manager produced a filtered version.
            String filterContent = GameRoomManager.getInstance().sendFilteredText(roomId, content, isImessage, isBarrage, toUid);

            //检测敏感词汇
            String perfectMatchSensitive = TextFilter.perfectMatchSensitive(content);
            GameLogger.d("msgText: " + content + ",isStatSensitiveWord:" + isStatSensitiveWord + ",perfectMatchSensitive: " + perfectMatchSensitive);
            if (ObjectUtils.isNotBlank(perfectMatchSensitive)) {// 将敏感词汇上报服务器
                GameRoomRequests.reportSensitiveRoomMessage(getLogTag(), roomId, perfectMatchSensitive.trim());
            }
            if (ObjectUtils.isNotBlank(filterContent)) {
                // The bundle carries the keys the checked branch reads ("checked",
                // "checkedContent", "originContent", "words"), so it matches the second-pass
                // input.
                Bundle bundleFilter = new Bundle();
                bundleFilter.putBoolean("checked", true);
                bundleFilter.putString("content", content);
                bundleFilter.putString("checkedContent", filterContent);
                bundleFilter.putString("originContent", content);
                bundleFilter.putLong("roomid", roomId);
                bundleFilter.putBoolean("is_lookers", isImessage);
                bundleFilter.putBoolean("isStatSensitiveWord", isStatSensitiveWord);
                bundleFilter.putString("words", perfectMatchSensitive);
                sendBizMessage(GameMessengerType.onMsgCheckSensitiveResult.value(), bundleFilter);
            }
        }
    }

    // 发送欢迎语
    public void handleWelcomeMsg(Message msg) {
        Bundle bundle = msg.getData();
        long roomId = bundle.getLong("roomid");
        String content = bundle.getString("content");
        // "flag" carries the position passed with the click text.
        int position = bundle.getInt("flag");
        String clickStr = bundle.getString("clickStr");
        if (ObjectUtils.isBlank(content)) {
            return;
        }
        GameRoomManager.getInstance().sendUserMessage(roomId, content, clickStr, position);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        GameRoomMsgHandlers.registerMainHandlers(this);
        //聊天广播  消息广播
        chattingListener = new ChattingEventHandler(this);
        chattingEventReceiver = ChattingEventBus.register(this, chattingListener);
    }

    @Override
    public void onDestroy() {
        // The chatting unregister sits in its own try so a failure there still lets the bus and
        // handler unregistration run.
        super.onDestroy();
        try {
            ChattingEventBus.unregister(this, chattingEventReceiver);
            chattingEventReceiver = null;
            chattingListener = null;

        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
        EventBusHelper.unregister(this);
        GameRoomMsgHandlers.unregisterMainHandlers(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The close kind is logged before posting so the chosen event can be matched in the log.
        GameLogger.log("onUnbind outRoom isCloseFinishChangeRoom:" + closeRoomType);
        // This check stands apart from the chain below: value 1 posts the change-room close there,
        // and none of the chain's branches (3, 0, 2) match it. Value 2, for example, posts the
        // lantern close with lanternChangeRoomId.
        if (closeRoomType == 1) {
            GameEvent.postGameEvent(GameEventType.GAME_ROOM_CLOSE_CHANGE_ROOM);
        }
        if (closeRoomType == 3) {
            GameEvent.postGameEvent(GameEventType.GAME_ROOM_CLOSE_CHANGE_ROOM_AFTER_NOTICE);
        } else if (closeRoomType == 0) {
            GameEvent.postGameEvent(GameEventType.GAME_ROOM_CLOSE);
        } else if (closeRoomType == 2) {
            GameEvent.postGameEvent(GameEventType.GAME_ROOM_CLOSE_HORN_CHANGE_ROOM, lanternChangeRoomId);
        }
        // The manager reset is guarded so an error is logged and super.onUnbind still runs.
        try {
            GameRoomManager.getInstance().reset();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return super.onUnbind(intent);
    }

    // 房间内上麦、下麦
    public void handleMicOnOff(Message msg) {
        Bundle bundle = msg.getData();
        GameRoomIdentity roomIdentity = (GameRoomIdentity) bundle.getSerializable("room_identity");
        int position = bundle.getInt("position");
        boolean isMuteMic = bundle.getBoolean("flag");
        // Mute flag and position are passed in the order setMicOnOff expects, which differs from
        // setSeatOnOff.
        GameRoomRequests.setMicOnOff(getLogTag(), roomIdentity, isMuteMic, position);
    }

    // 发送心跳
    public static void sendHeartbeat() {
        // Static, so it can be called without a service instance; when either the network or the
        // socket is down the beat is skipped, and nothing here retries it.
        boolean isConn = NetworkStatus.isNetworkConnected() && ConnectionsManager.getInstance().isConnected();
        if (isConn) {
            GameRoomManager.getInstance().enterRoom();
        }
    }

    // 房间内加入房间
    public void handleRoomIn(Message msg) {
        Bundle bundle = msg.getData();
        GameRoomIdentity roomIdentity = (GameRoomIdentity) bundle.getSerializable("room_identity");
        boolean isReconnect = bundle.getBoolean("isReconnect");
        // The same connectivity gate as the heartbeat: offline, the enter request is dropped and
        // no result is sent to the room.
        boolean isConn = NetworkStatus.isNetworkConnected() && ConnectionsManager.getInstance().isConnected();
        if (isConn) {
            GameRoomRequests.enterGameRoom(getLogTag(), roomIdentity, isReconnect);
        }
    }

    @Subscribe
    public void onGameRoomEvent(GameRoomEvent event) {
        // The unsupported-chat update is answered by reloading the unread count, which includes
        // the set of users that do not support chat.
        if (event.isMatchEvent(GameEventType.GAME_CHAT_NOT_SUPPORT_UPDATE)) {
            updateUnreadCount(false);
        }
    }

    // 房间加入房间结果
    @Subscribe
    public void onGameRoomInResult(GameRoomInHandler.Result result) {
        // Results from other senders are ignored; failures first go to the kick error handler, but
        // the result is forwarded either way.
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        if (!result.flag) {
            GameErrorHandler.handleKickError(result.errorCode);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.onGameRoomInResult.value(), bundle);
    }

    // 房间上麦、下麦
    @Subscribe
    public void onGameRoomSeatOnOffResult(GameRoomSeatOnOffHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.onGameRoomSeatOnOffResult.value(), bundle);
    }

    // 房间内上麦、下麦结果
    @Subscribe
    public void onGameRoomMicOnOffResult(GameRoomMicOnOffHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.onGameRoomMicOnOffResult.value(), bundle);
    }

    // 拿好友列表
    @Subscribe
    public void onGetUserExtraInfoHandlerResult(GetUserExtraInfoHandler.Result result) {
        // Removes official accounts from the invite list using each user's cached profile extend
        // JSON. Entries whose extend is blank or the text "null" are kept; an extend such as
        // {"isOfficial":true} drops the entry. Any exception in the loop ends the method with only
        // a log, so no onFriendsListResult is sent.
        try {

            if (!result.isSenderEqualTo(getLogTag())) {
                return;
            }
            Bundle bundle = new Bundle();

            List realList = new ArrayList<>();
            for (int index = 0; index < result.inviteInfoList.size(); index++) {
                String extend = UserInfoCacheHelper.getUserInfoById(result.inviteInfoList.get(index).gameBuddyInfo.uid).getExtend();
                boolean mark = false;
                if (ObjectUtils.isNotBlank(extend) && !"null".equals(extend)) {
                    mark = new JsonObjectWrapper(extend).getBoolean("isOfficial");
                    if (!mark) {
                        realList.add(result.inviteInfoList.get(index));
                    }
                } else {
                    realList.add(result.inviteInfoList.get(index));
                }

            }
            // The filtered list replaces the one on the result object before it is serialized, so
            // the room sees only the kept entries.
            result.inviteInfoList = realList;
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.onFriendsListResult.value(), bundle);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

    }

    // 获取房间内信息
    @Subscribe
    public void onGameRoomViewerListHandler(GameRoomViewerListHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // Failures go to the kick error handler, and the result is still forwarded.
        if (!result.flag) {
            GameErrorHandler.handleKickError(result.errorCode);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.onGameViewersResult.value(), bundle);
    }

    @Subscribe
    public void onGameGiftDownloadHandlerResult(GameGiftDownloadHandler.Result result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameGiftDownloadResult.value(), bundle);
    }

    @Subscribe
    public void onGameRoomBlockUserHandlerResult(GameRoomBlockUserHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        GameLogger.d("canReport: " + result.canReport + " isBlock: " + result.isBlock);
        // The report tip is sent only when the block succeeded, reporting is allowed and the user
        // is now blocked; otherwise the room receives nothing.
        if (result.flag && result.canReport && result.isBlock) {
            Bundle bundle = new Bundle();
            bundle.putLong("reportUid", result.reportUid);
            sendBizMessage(GameMessengerType.gameRoomIsReportTip.value(), bundle);
        }
    }

    @Subscribe
    public void onKickPeopleFromRoomHandler(KickPeopleFromRoomHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.sendKickOutPeopleResult.value(), bundle);
    }

    public void handleFriendsGameInvite(Message message) {
        Bundle bundle = message.getData();
        long uid = bundle.getLong("uid");
        int gameId = bundle.getInt("game_id");
        // Invites the uid to the game id in this room; the bundle key is "game_id" here, unlike
        // "gameid" in handleUserRequest.
        long roomId = bundle.getLong("roomid");
        RelationApi.inviteToGame(getLogTag(), uid, gameId, roomId);
    }

    @Subscribe
    public void onUserProfileHandlerResult(UserProfileHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        // Profiles loaded with ROOM_QUERY_SHIELDS go to the shield result; every other source,
        // including a null one, goes to userUpdateProfileResult.
        if (result.profileSourceType != ProfileSourceType.ROOM_QUERY_SHIELDS) {
            sendBizMessage(GameMessengerType.userUpdateProfileResult.value(), bundle);
        } else {
            sendBizMessage(GameMessengerType.requestShieldInGameRoomResult.value(), bundle);
        }
    }

    @Subscribe
    public void onRelationGetHandler(UserProfileHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        if (!result.flag) {
            GameErrorHandler.handleRoomError(result.errorCode);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.onUserInfoResult.value(), bundle);
    }

    @Subscribe
    public void onBuyPropTicketInGameRoomHandlerResult(BuyPropTicketInGameRoomHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.propTicketResult.value(), bundle);
    }

    @Subscribe
    public void onSnatchGiftHandler(SnatchGiftHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomSnatchGiftResult.value(), bundle);
    }

    @Subscribe
    public void onSprinkleGiftHandler(SprinkleGiftHandler.Result result) {

        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        GameLogger.d("游戏房间扔灯笼");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomSprinkleGiftResult.value(), bundle);
    }

    @Subscribe
    public void onRemainPresentationSweetCountHandlerResult(RemainPresentationSweetCountHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.queryRemainPresentationSweetCountResult.value(), bundle);
    }

    @Subscribe
    public void onPayCreateOrderHandler(PayCreateOrderHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        // The current chargeType is attached under "tag" so the room knows which payment the order
        // belongs to.
        bundle.putSerializable("tag", chargeType);
        sendBizMessage(GameMessengerType.sendPayOrderCreateResult.value(), bundle);
    }

    @Subscribe
    public void onPropChargeGearPositionHandlerResult(PropChargeGearPositionHandler.Result result) {
        // A matching result sets chargeType and starts paying for the first product with a source
        // chosen by goods type; a goods type other than the three candy props sets chargeType but
        // starts nothing. Results from other senders send queryPropChargeGearPositionResult with
        // no bundle.
        if (result.isSenderEqualTo(getLogTag())) {
            chargeType = RoomChargeType.CHARGE_FOR_BUY_PROP;
            if (result.goodsTypeValue == GoodsType.CandyAddHp.value()) {
                startPay(result.productPayModelList.get(0), PaySource.CandyAddHpProp);
            } else if (result.goodsTypeValue == GoodsType.CandyEliminateCol.value()) {
                startPay(result.productPayModelList.get(0), PaySource.CandyEliminateColProp);
            } else if (result.goodsTypeValue == GoodsType.CandyEliminateCube.value()) {
                startPay(result.productPayModelList.get(0), PaySource.CandyEliminateCubeProp);
            }
        } else {
            sendBizMessage(GameMessengerType.queryPropChargeGearPositionResult.value(), null);
        }
    }

    @Subscribe
    public void onPropPurchaseHandler(PropPurchaseHandler.Result result) {
        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.propPurchaseResult.value(), bundle);
        }
    }

    @Subscribe
    public void onPropTicketCountHandlerResult(PropTicketCountHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        // seatNum -1 comes from the count query without a seat; any other value is treated as a
        // per-seat count.
        if (result.seatNum == -1) {
            sendBizMessage(GameMessengerType.queryPropTicketCountResult.value(), bundle);
        } else {
            sendBizMessage(GameMessengerType.propTicketCountResult.value(), bundle);
        }
    }

    @Subscribe
    public void onPropTicketPriceHandlerResult(PropTicketPriceHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.queryPropTicketResult.value(), bundle);
    }

    @Subscribe
    public void onShieldListHandlerResult(ShieldListHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomGuardListResult.value(), bundle);
    }

    @Subscribe
    public void onShieldEquipHandlerResult(ShieldEquipHandler.Result result) {
        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.gameRoomEquipmentShieldResult.value(), bundle);
        }
    }

    @Subscribe
    public void onSingleBlackStreetStoreHandlerResult(SingleBlackStreetStoreHandler.Result result) {
        // Only successful store results are forwarded; failures for this tag send nothing.
        if (result.isSenderEqualTo(getLogTag()) && result.flag) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.requestBlackStreetMsgInGameRoomResult.value(), bundle);
        }
    }

    @Subscribe
    public void onPayProductListHandlerResult(PayProductListHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // Routing priority: the Ramadan flag wins, then fromVipRequest, else the regular product
        // result.
        if (ramadanPayPending) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.sendPayProductListWithRamadanResult.value(), bundle);
        } else if (result.fromVipRequest) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.rechargeListResult.value(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.sendPayProductResult.value(), bundle);
        }
        // Cleared after any matching result, so the Ramadan routing applies to one list only;
        // results from other senders return before this and leave the flag set.
        ramadanPayPending = false;
    }

    @Subscribe
    public void onReportUserHandlerResult(ReportUserHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // Every report result sent for this service leads to an unfriend request for the reported
        // uid; the result's flag is not consulted.
        RelationApi.unfriend(getLogTag(), result.reportUid);
    }

    @Subscribe
    public void onShieldGuardFriendHandlerResult(ShieldGuardFriendHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // The coin balance is stored only on success; the result is forwarded in both cases.
        if (result.flag) {
            MeExtendPref.setMicoCoin(result.balance);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomBuyAndGiveResult.value(), bundle);
    }

    @Subscribe
    public void onPurchaseLanternHandler(PurchaseLanternHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomPurchaseLanternResult.value(), bundle);
        // On success the sprinkle is sent automatically with the room, goods id and count saved by
        // the latest sprinkle or lantern request, plus the user's current avatar; the purchase
        // result itself is sent to the room first.
        if (result.flag) {// 自动发射全图礼物
            GameLogger.d("游戏房间充值灯笼成功");
            GameRoomRequests.sprinkleGift(getLogTag(), roomIdentity, sprinkleGoodsId, sprinkleLanternCount,MeService.getMeAvatar());
        }
    }

    @Subscribe
    public void onGetLanternBalanceHandler(GetLanternBalanceHandler.Result result) {

        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // Failed balance results are dropped, so the room gets no answer for them.
        if (result.flag) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.gameRoomLanternBalanceResult.value(), bundle);
        }
    }

    @Subscribe
    public void onRamadanConfigHandler(RamadanConfigHandler.Result result) {

        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // As with the balance, only successful config results reach the room.
        if (result.flag) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.ramadanConfigResult.value(), bundle);
        }
    }

    @Subscribe
    public void onSetHeadframeHandlerResult(SetHeadframeHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.setHeadframeResult.value(), bundle);
    }

    @Subscribe
    public void onReturnPropTicketHandlerResult(ReturnPropTicketHandler.Result result) {

        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.propTicketRefundResult.value(), bundle);

    }

    /*玩家充值回调*/
    @Subscribe
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        // On success the quarter VIP data, the cached user's VIP level and the coin balance are
        // updated before the room is told.
        if (result.flag) {//充值成功
            QuarterVipHelper.saveQuarterVip(result.quarterVipStr);
            //更新我自己的vip等级
            UserInfo user = MeService.getThisUser();
            user.setVipLevel(result.toVipLevel);
            MeService.setThisUser(user);
            //更新我的coin
            MeExtendPref.setMicoCoin(result.balance);
        }
        // chargeType picks the result type: headframe VIP and any unset or other type give
        // sendPayRechargeResult, prop buying gives queryPropChargeGearPositionResult with the
        // saved gear position, Ramadan gives doPurchaseWithRamadanResult. chargeType stays as it
        // is afterwards.
        if (chargeType == RoomChargeType.CHARGE_VIP_FOR_HEADFRAME) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.sendPayRechargeResult.value(), bundle);
        } else if (chargeType == RoomChargeType.CHARGE_FOR_BUY_PROP) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            bundle.putInt("goods", chargeGoodsPosition);
            sendBizMessage(GameMessengerType.queryPropChargeGearPositionResult.value(), bundle);
        } else if (chargeType == RoomChargeType.CHARGE_FOR_RAMADAN) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.doPurchaseWithRamadanResult.value(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.sendPayRechargeResult.value(), bundle);
        }

    }

    @Subscribe
    public void onPurchaseGoodsHandlerResult(PurchaseGoodsHandler.Result result) {

        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.purchaseRamadanGoodsResult.value(), bundle);
    }

    @Subscribe
    public void onRelationGetHandler(RelationGetHandler.Result result) {
        // Room error handling applies only to this tag's failed results, but the relation result
        // is forwarded for every sender.
        if (result.isSenderEqualTo(getLogTag()) && !result.flag) {
            GameErrorHandler.handleRoomError(result.errorCode);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.onUserRelationResult.value(), bundle);
    }

    @Subscribe
    public void onRelationModifyHandler(RelationModifyHandler.Result result) {
        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.onUserRelationModifyResult.value(), bundle);
        }
    }

    @Subscribe
    public void onQueryUserInfoByUidsHandler(QueryUserInfoByUidsHandler.Result result) {
        try {

            if (result.isSenderEqualTo(getLogTag())) {
                // A successful list replaces the field and is reordered; any failure shows the API
                // error and passes null on.
                if (result.flag && ObjectUtils.isNotNull(result.gameBuddyInfos)) {
                    gameBuddyInfos = result.gameBuddyInfos;
                    handleQueriedBuddies(gameBuddyInfos);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                    handleQueriedBuddies(null);
                }
            }
        } catch (Throwable e) {
            // Exceptions in the success path also end with null being passed on.
            AppLogger.e(e);
            handleQueriedBuddies(null);
        }
    }

    @Subscribe
    public void onBlackStoreBlackPurchaseHandlerResult(BlackStorePurchaseHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.buyTimeThiefOrStrengthenInGameRoomResult.value(), bundle);
    }

    @Subscribe
    public void onUserGetEvent(UserInfoEvent event) {
        GameLogger.d("gameRoomSingleChat, userGetEvent");

        GameRoomSingleChatMsgInfo gameRoomSingleChatMsgInfo = new GameRoomSingleChatMsgInfo();
        gameRoomSingleChatMsgInfo.userInfo = event.userInfo;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", gameRoomSingleChatMsgInfo);
        sendBizMessage(GameMessengerType.gameRoomSingleChatUpdateUser.value(), bundle);
    }

    @Subscribe
    public void onGiveFlowerHandlerResult(GiveFlowerHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomGiveFlowerResult.value(), bundle);
    }

    @Subscribe
    public void onFlowerInfoHandlerResult(FlowerInfoHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomRequestFlowerResult.value(), bundle);
    }

    @Subscribe
    public void onFlowerGuideHandlerResult(FlowerGuideHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.gameRoomFlowerGuideResult.value(), bundle);
    }

    @Subscribe
    public void onRamadanGoodsListHandlerResult(RamadanGoodsListHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.queryRamadanGoodsListResult.value(), bundle);
    }

    @Subscribe
    public void onReceiveTopshowGiftBoxHandlerResult(ReceiveTopshowGiftBoxHandler.Result result) {
        // On success the user's topshow frame id and gender are cached before the result is
        // forwarded; failures are forwarded too.
        if (result.isSenderEqualTo(getLogTag())) {
            if (result.flag) {
                MeService.getThisUser().setTopShowFid(result.topshowFid);
                MeUserCache.setTopshowGender(result.gendarValue);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.gameRoomtopshowGiftResultResult.value(), bundle);
        }
    }

    @Subscribe
    public void onTopshowGiftBoxHandlerResult(TopshowGiftBoxHandler.Result result) {
        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.gameRoomTopshowRewardResult.value(), bundle);
        }
    }

    @Subscribe
    public void onUseFirecrackerHandlerResult(UseFirecrackerHandler.Result result) {

        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.useRamadanFirecrackerResult.value(), bundle);
        }
    }

    @Subscribe
    public void onUserCoinsHandler(UserCoinsHandler.Result result) {
        if (result.flag) {
            Bundle bundle = new Bundle();
            bundle.putLong("data", result.balance);
            sendBizMessage(GameMessengerType.sendUserCoinChange.value(), bundle);
        }
    }

    @Subscribe
    public void onUserSocialStatusHandler(UserSocialStatusHandler.Result result) {
        if (!result.isSenderEqualTo(getLogTag())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        sendBizMessage(GameMessengerType.sendgameRoomUserSocialStatusResult.value(), bundle);
    }

    @Subscribe
    public void onPresentSweetHandlerResult(PresentSweetHandler.Result result) {
        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.presentSweetResult.value(), bundle);
        }
    }

    @Subscribe
    public void onInvitePassCheckingHandlerResult(InvitePassCheckingHandler.Result result) {
        // The result goes to the room first. On success the invite is marked as checked and a
        // verified text is sent to the conversation's uid; on failure the specific invite-checking
        // error marks it as handled locally, and any other code only shows a common error.
        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.inviteChecking.value(), bundle);

            if (result.flag) {
                MsgEntity msgEntity = result.msgEntity;
                InviteCheckingHelper.markInviteChecked(msgEntity, true);
                long fromUid = msgEntity.convId;
                String contentMsg = ResUtils.getStringOrEmpty(R.string.string_verified_msg_text);
                ChatMessageSender.getInstance().sendTextMsg(TalkType.C2CTalk, fromUid, contentMsg, false);
            } else {
                int errorCode = RestApiError.INVITE_PASS_CHECKING_ERROR.getErrorCode();
                if (errorCode == result.errorCode) {
                    markInviteChecked(result.msgEntity);
                } else {
                    ApiErrorHandler.showCommonError(result.errorCode);
                }
            }
        }
    }

    private void markInviteChecked(MsgEntity msgEntity) {
        ((InviteCheckingEntity) msgEntity.extensionData).hasOpt = true;
        NewMessageService.getInstance().updateChatMessage(msgEntity);
        ChattingEventBus.sendPartUpdate(msgEntity.convId, msgEntity.msgId);
    }

    @Subscribe
    public void onAddOilInRoomHandlerResult(AddOilInRoomHandler.Result result) {

        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.addOilInRoom1Result.value(), bundle);
        }
    }

    @Subscribe
    public void onAddOilListHandlerResult(AddOilListHandler.Result result) {

        if (result.isSenderEqualTo(getLogTag())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", result);
            sendBizMessage(GameMessengerType.oilListMsgResult.value(), bundle);
        }
    }

    /**
     * A zero uid ends the request for all five types before dispatch.
     */
    public void handleUserRequest(Message msg, GameMessengerType type) {

        Bundle bundle = msg.getData();
        long uid = bundle.getLong("uid");
        if (ObjectUtils.isZeroLong(uid)) {
            return;
        }
        if (GameMessengerType.sendUserInfoRequest == type) {
            UserProfileRequests.loadUserProfile(getLogTag(), uid);
        } else if (GameMessengerType.sendUserRelationRequest == type) {
            RelationApi.getRelation(getLogTag(), uid);
        } else if (GameMessengerType.sendUserRelationModifyRequest == type) {
            int gameId = bundle.getInt("gameid");
            PbGameBuddy.GameBuddyRelationOpt options = PbGameBuddy.GameBuddyRelationOpt.valueOf(bundle
                    .getInt("options"));
            JsonBuilder params = new JsonBuilder();
            // String.valueOf of an int is never blank, so "gameid" is always added; a game id of 0
            // is sent as "0".
            String gameIdStr = String.valueOf(gameId);
            if (ObjectUtils.isNotBlank(gameIdStr))
                params.put("gameid", gameIdStr);
            params.finish();
            RelationApi.modifyRelationWithSource(getLogTag(), uid, options,
                    PbGameBuddy.GameBuddySource.kFromGame, params.toString());
        } else if (GameMessengerType.sendFriendRequest == type) {
            // A friend request from outside the game sends an empty JSON object as its params.
            JsonBuilder params = new JsonBuilder();
            params.finish();
            RelationApi.modifyRelationWithSource(getLogTag(), uid,
                    PbGameBuddy.GameBuddyRelationOpt.kApply, PbGameBuddy.GameBuddySource.kFromOther,
                    params.toString());
        } else if (GameMessengerType.sendApplyFriendWithRamadanRequest == type) {
            // The Ramadan friend apply carries the applicant's message and the goods id in place
            // of JSON params.
            String appliedMessage = bundle.getString("msg");
            long goodsId = bundle.getLong("goodsId");
            RelationApi.modifyRelationWithGoods(getLogTag(), uid, PbGameBuddy.GameBuddyRelationOpt.kApply,
                    PbGameBuddy.GameBuddySource.kFromGame, appliedMessage, goodsId);
        }
    }

    /**
     * 请求页面回退处理
     */
    private boolean sendPageBackEvent() {
        // 如果需要回到其他页面
        boolean isSend = sendBizMessage(GameMessengerType.loadPageBackEvent.value(), new Bundle());
        // The returned value reports whether sendBizMessage delivered the event; handleBizMessage
        // does not use it.
        GameLogger.d("onPageBack sendLoadPageBackEvent isSend:" + isSend);
        return isSend;
    }


    // 上传日志
    private void createLogZip() {
        // The old zip is deleted first so the zip built next is a new one; createZipFile receives
        // logZipHandler, whose cases 0 and 1 delete or upload it.
        MicoLogger.deleteLogZipFile();
        MicoLogger.createZipFile(logZipHandler, MeUserCache.getUserId());
    }

    /**
     * 重发单聊消息
     */
    private void resendSingleChatMsg(final GameRoomSingleChatMsgInfo bundleChattingGame) {
        // Asks for confirmation only when the message exists, the sensitive check is still on for
        // this uid and the message has sensitive content; otherwise it resends right away,
        // including when the message is not found.
        if (ObjectUtils.isNull(bundleChattingGame)) {
            return;
        }
        String msgId = bundleChattingGame.msgId;
        ConvType convType = ConvType.SINGLE;
        long uid = bundleChattingGame.convId;
        MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId, convType);
        //包含敏感字符且未关闭敏感词检测时先让用户确认
        if (ObjectUtils.isNotNull(msgEntity) && !HashSetPref.isCloseSendSensitiveCheck(uid) && msgEntity.isHasSensitive()) {
            Bundle bundle = new Bundle();
            // These are the keys the resend branch of handleSendText reads, so the room can return
            // this bundle once the user confirms.
            bundle.putBoolean("resend", true);
            bundle.putString("msgId", msgId);
            sendBizMessage(GameMessengerType.gameRoomSingChatCheckMsgHasSensitive.value(), bundle);
        } else {
            ChatMsgUtils.resendMsg(uid, msgId, convType);
        }
    }

    /**
     * 单聊发送消息
     */
    private void handleSendText(Message msg) {
        Bundle bundle = msg.getData();
        // A resend reloads the message by id and resends it to its own conversation; an id that is
        // no longer stored sends nothing.
        if (bundle.getBoolean("resend")) {
            String msgId = bundle.getString("msgId");
            ConvType convType = ConvType.SINGLE;
            MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId, convType);
            if (ObjectUtils.isNotNull(msgEntity)) {
                ChatMsgUtils.resendMsg(msgEntity.convId, msgId, convType);
            }
        } else {
            //是否继续发送敏感词信息
            int user_select = bundle.getInt("user_select", -100);
            //包含敏感词
            String text = bundle.getString("msg");
            TalkType talkType = TalkType.valueOf(bundle.getInt("talkType"));
            long convId = bundle.getLong("convId");

            String sensitiveText = TextFilter.matchSensitive(text);
            boolean hasSensitive = ObjectUtils.isNotBlank(sensitiveText);

            // Once the sensitive check is closed for this conversation the text is sent at once,
            // still carrying the sensitive flag.
            if (!(HashSetPref.isCloseSendSensitiveCheck(convId))) {
                // First pass with sensitive text: the match is reported and the same bundle is
                // returned for confirmation. Example: a text with a match and no "user_select" is
                // held back, while the same text with any other value is truncated and sent.
                if ((user_select == -100) && hasSensitive) {
                    GameRoomRequests.reportSensitiveMessage("", convId, sensitiveText.trim());
                    Bundle saveDate = bundle;
                    sendBizMessage(GameMessengerType.gameRoomSingChatCheckMsgHasSensitive.value(), saveDate);
                } else {
                    // The text is truncated to the configured chat length before sending.
                    String newText = ChatMsgUtils.limitText(text, TextLimitUtils.getMaxLength(TextLimitUtils.CHAT_TEXT));
                    ChatMessageSender.getInstance().sendTextMsg(talkType, convId, newText, hasSensitive);
                }
            } else {
                String newText = ChatMsgUtils.limitText(text, TextLimitUtils.getMaxLength(TextLimitUtils.CHAT_TEXT));
                ChatMessageSender.getInstance().sendTextMsg(talkType, convId, newText, hasSensitive);
            }
        }
    }

    /**
     * 更新未读消息数量
     */
    private void updateUnreadCount(boolean create) {
        // Collects the unread count, conversation list and unsupported-chat users on an io thread,
        // then sends them to the room from the main thread. create is true only when called from
        // handleRoomLoad; errors are logged and no update is sent.
        Observable.just(0).observeOn(Schedulers.io())
                .map(new Func1<Integer, GameRoomSingleChatMsgInfo>() {
                    @Override
                    public GameRoomSingleChatMsgInfo call(Integer integer) {

                        //检测当前未读消息
                        int notifyUnreadCount = NewMessageService.getInstance().getConvHasUnread();

                        EventLog.eventD("updateUnReadMsgCount unreadCount:" + notifyUnreadCount);
                        GameRoomSingleChatMsgInfo m = new GameRoomSingleChatMsgInfo();
                        m.isCreate = create;
                        m.unReadCount = notifyUnreadCount;
                        m.mdConvInfos = ConvInfoBuilder.loadConvInfoList();
                        m.notSupportUserChat = HashSetPref.getHashSet("TAG_USER_NOT_SUPPORT_CHAT");
                        return m;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GameRoomSingleChatMsgInfo>() {
                    @Override
                    public void call(GameRoomSingleChatMsgInfo info) {
                        EventLog.eventD("updateUnReadMsgCount setTipsCount:" + info.unReadCount);
                        Bundle saveDate = new Bundle();
                        saveDate.putSerializable("data", info);
                        sendBizMessage(GameMessengerType.gameRoomSingleUnReadMsgCountUpdate.value(), saveDate);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLogger.e(throwable);
                    }
                });
    }

    /**
     * 处理消息广播
     */
    @Override
    public void onEvent(int what, Object... obj) {
        if (what == MicoSocketManager.LIVE_SEND_MSG_SUCC) {
            GameLogger.log("onReceiveMsgBroadcast liveSendMsgSucc");
            // The success broadcast is forwarded only when a second, non-null argument is present;
            // each key is added only for a non-null value.
            if (obj.length > 1 && ObjectUtils.isNotNull(obj[1])) {
                MsgRspEntity msgRspEntity = (MsgRspEntity) obj[0];
                GameMsgEntity gameMsgEntity = (GameMsgEntity) obj[1];
                Bundle bundle = new Bundle();
                if (ObjectUtils.isNotNull(msgRspEntity)) {
                    bundle.putSerializable("MSG_RSP", msgRspEntity);
                }
                if (ObjectUtils.isNotNull(gameMsgEntity)) {
                    bundle.putSerializable("GAME_MSG", gameMsgEntity);
                }
                sendBizMessage(GameMessengerType.liveSendMsgSucc.value(), bundle);
            }
        } else if (what == MicoSocketManager.LIVE_MSG_RECEIVED) {
            // 收到消息广播
            Bundle bundle = new Bundle();
            // A received message is expected as the first argument and is forwarded as
            // receivedLiveMsg.
            GameMsgEntity gameMsgEntity = (GameMsgEntity) obj[0];
            bundle.putSerializable("GAME_MSG", gameMsgEntity);
            sendBizMessage(GameMessengerType.receivedLiveMsg.value(), bundle);
        } else if (what == MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS) {
            GameLogger.d("普通连麦zego房间登陆成功");
            Bundle bundle = new Bundle();
            // The three stream cases forward the first argument under "ZEGO_EVENT", differing only
            // in the message type.
            bundle.putSerializable("ZEGO_EVENT", (ZegoStreamUpdateEvent) obj[0]);
            sendBizMessage(GameMessengerType.liveZegoPlayStreamInfos.value(), bundle);
        } else if (what == MicoSocketManager.LIVE_ZEGO_STREAM_ADD) {
            GameLogger.log("onReceiveMsgBroadcast liveZegoStreamAdd");
            Bundle bundle = new Bundle();
            bundle.putSerializable("ZEGO_EVENT", (ZegoStreamUpdateEvent) obj[0]);
            sendBizMessage(GameMessengerType.liveZegoStreamAdd.value(), bundle);
        } else if (what == MicoSocketManager.LIVE_ZEGO_STREAM_DELETE) {
            GameLogger.log("onReceiveMsgBroadcast liveZegoStreamDelete");
            Bundle bundle = new Bundle();
            bundle.putSerializable("ZEGO_EVENT", (ZegoStreamUpdateEvent) obj[0]);
            sendBizMessage(GameMessengerType.liveZegoStreamDelete.value(), bundle);
        } else if (what == MicoSocketManager.LIVE_SEND_MSG_ERROR) {
            GameLogger.log("onReceiveMsgBroadcast liveSendMsgError");
            // Send errors are forwarded without a bundle.
            sendBizMessage(GameMessengerType.liveSendMsgError.value(), null);
        } else if (what == MicoSocketManager.SOCKET_CONNECT_STATUS_CHANGE) {
            GameLogger.log("onReceiveMsgBroadcast socketConnectStatusChange");
            // Only a change into the fully connected state is forwarded; disconnections reach the
            // room through other paths or not at all.
            boolean isConn = NetworkStatus.isNetworkConnected() && ConnectionsManager.getInstance().isConnected();
            if (isConn) {
                sendBizMessage(GameMessengerType.socketConnectStatusChange.value(), null);
            }
        } else if (what == MicoSocketManager.SENSITIVE_INFO_CHANGE) {
            // 收到敏感词广播，通知UI进行敏感词处理
            Bundle bundle = new Bundle();
            // The first argument must be Serializable to be stored in the bundle.
            bundle.putSerializable("data", (Serializable) obj[0]);
            sendBizMessage(GameMessengerType.SensitiveInfoChange.value(), bundle);
        }
    }

    @Override
    public void onChattingEvent(ChattingEvent event) {
        GameLogger.d("gameRoom chattingEvent:" + event);
        // Null events are ignored; of the rest, only SET_ZERO, RECEIVE and CONV_UPDATE reload the
        // unread count, but every event is forwarded to the room under "chatInfo".
        if (ObjectUtils.isNull(event)) {
            return;
        }
        ChattingEventType chattingEventType = event.chattingEventType;
        if (ChattingEventType.SET_ZERO == chattingEventType || ChattingEventType.RECEIVE == chattingEventType
                || ChattingEventType.CONV_UPDATE == chattingEventType) {
            updateUnreadCount(false);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", event);
        sendBizMessage(GameMessengerType.onChattingEvent.value(), bundle);
    }


    /**
     * 刷新UI
     */
    private void refreshSingleChatMsg(final GameRoomSingleChatMsgInfo bundleChattingGame) {
        if (ObjectUtils.isNull(bundleChattingGame)) {
            return;
        }

        // Builds the conversation's message list on an io thread and sends it from the main
        // thread; the final subscriber does nothing, since all work happens in the maps.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, GameRoomSingleChatMsgInfo>() {
                    @Override
                    public GameRoomSingleChatMsgInfo call(Integer integer) {
                        CopyOnWriteArrayList<String> msgIds = new CopyOnWriteArrayList<>();
                        // initChatIndexList fills msgIds; the copy below lets the loop iterate a
                        // fixed snapshot.
                        NewMessageService.getInstance().initChatIndexList(bundleChattingGame.convId, msgIds);
                        List<String> uiMsgIds = new ArrayList<>(msgIds);
                        List<MsgEntity> chattingList = new ArrayList<>();
                        for (String msgId : uiMsgIds) {
                            MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId);
                            // Ids whose entity cannot be found are skipped, so adapterCacheMsg may
                            // be shorter than adapterCacheMsgId.
                            if (ObjectUtils.isNotNull(msgEntity)) {
                                chattingList.add(msgEntity);
                            }
                        }
                        GameRoomSingleChatMsgInfo bundleChattingGam = new GameRoomSingleChatMsgInfo();
                        bundleChattingGam.convId = bundleChattingGame.convId;
                        bundleChattingGam.adapterCacheMsg = chattingList;
                        bundleChattingGam.adapterCacheMsgId = msgIds;
                        return bundleChattingGam;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GameRoomSingleChatMsgInfo, Boolean>() {
                    @Override
                    public Boolean call(GameRoomSingleChatMsgInfo info) {
                        try {
                            Bundle saveDate = new Bundle();
                            saveDate.putSerializable("data", info);
                            // The result is sent before the sender gets the shown ids; a failure
                            // in either is only logged.
                            sendBizMessage(GameMessengerType.gameRoomSingleChatMsgRefreshResult.value(), saveDate);
                            ChatMessageSender.getInstance().setUiMsgIds(info.adapterCacheMsgId);
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                });
    }


    /**
     * Same loading as refreshSingleChatMsg, except that the sender gets the shown ids before the
     * result is sent and the result type is gameRoomSingleChatLoadMsgResult.
     */
    private void loadSingleChatMsg(final GameRoomSingleChatMsgInfo bundleChattingGame) {
        if (ObjectUtils.isNull(bundleChattingGame)) {
            return;
        }

        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, GameRoomSingleChatMsgInfo>() {
                    @Override
                    public GameRoomSingleChatMsgInfo call(Integer integer) {
                        CopyOnWriteArrayList<String> msgIds = new CopyOnWriteArrayList<>();
                        NewMessageService.getInstance().initChatIndexList(bundleChattingGame.convId, msgIds);
                        List<String> uiMsgIds = new ArrayList<>(msgIds);
                        List<MsgEntity> chattingList = new ArrayList<>();
                        for (String msgId : uiMsgIds) {
                            MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId);
                            if (ObjectUtils.isNotNull(msgEntity)) {
                                chattingList.add(msgEntity);
                            }
                        }
                        GameRoomSingleChatMsgInfo bundleChattingGam = new GameRoomSingleChatMsgInfo();
                        bundleChattingGam.convId = bundleChattingGame.convId;
                        bundleChattingGam.adapterCacheMsg = chattingList;
                        bundleChattingGam.adapterCacheMsgId = msgIds;
                        return bundleChattingGam;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GameRoomSingleChatMsgInfo, Boolean>() {
                    @Override
                    public Boolean call(GameRoomSingleChatMsgInfo info) {

                        try {
                            ChatMessageSender.getInstance().setUiMsgIds(info.adapterCacheMsgId);
                            Bundle saveDate = new Bundle();
                            saveDate.putSerializable("data", info);
                            sendBizMessage(GameMessengerType.gameRoomSingleChatLoadMsgResult.value(), saveDate);
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                });
    }

    private void startPay(ProductPayModel model, PaySource source) {
        // The model is logged before the null check, so a null model is logged and then ignored.
        PayLog.d("开始进行支付流程 productPayModel:" + model);
        if (ObjectUtils.isNull(model)) {
            return;
        }
        // Every payment started here is an unmanaged coin purchase; only the product, coin amount
        // and source change.
        GooglePayFlow.startPay(getLogTag(), MeService.getMeUid(), model.productId, PurchaseType.UNMANAGERED, ProductType.COIN, model.coin, source);
    }

    private void handleSensitiveOpt(GameRoomSingleChatMsgInfo info) {
        if (ObjectUtils.isNull(info)) {
            return;
        }
        // The report branch sends this conversation's local message report under the IM report
        // code and does not remove anything.
        if (info.isReportDelete) {
            GameUserRequests.reportUser(getLogTag(), MeService.getMeUid(), info.convId, ReportEnum.IM_REPORT.code,
                    NewMessageService.getInstance().localConvMsgReport(info.convId), "");
        } else {
            //删除脏字信息
            long convId = info.convId;
            // The sensitive info is removed first, then the room gets an ignore marker built from
            // the conversation and its last message id, and a RECEIVE chat event follows; with no
            // last message, neither is sent.
            TextFilter.removeSensitiveInfo(convId, ConvType.SINGLE);
            MsgEntity msgEntity = NewMessageService.getInstance().getConvLastMsg(convId, ConvType.SINGLE);
            if (ObjectUtils.isNotNull(msgEntity)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", GameSensitiveInfo.buildIgnorReveiveSensitiveConvId(String.valueOf(convId), String.valueOf(msgEntity.msgId)));
                sendBizMessage(GameMessengerType.SensitiveInfoChange.value(), bundle);
                // bus发送消息
                ChattingEventBus.sendEvent(ChattingEventType.RECEIVE, String.valueOf(convId));
            }
            //如果是朋友则发
            if (RelationService.isFriend(convId)) {
                BuddyConfigApi.setSensitiveConfig(getLogTag(), convId);
                HashSetPref.saveCloseReceiveSensitiveCheck(convId);
            }
        }
    }


    /**
     * Drops null entries, then puts idle entries first and active ones after, keeping their relative order. For
     * example, [A active, B idle, C active] becomes [B, A, C]. The passed list is rewritten in
     * place before the uids are collected in the same order.
     */
    private void handleQueriedBuddies(List<GameBuddyInfo> gameBuddyInfos) {

        try {
            List<GameBuddyInfo> gameBuddyInfoList = new ArrayList<GameBuddyInfo>();
            List<GameBuddyInfo> gameBuddyInfoListActivity = new ArrayList<GameBuddyInfo>();
            // Null entries match neither branch and are dropped.
            for (int index = 0; index < gameBuddyInfos.size(); index++) {
                if (ObjectUtils.isNotNull(gameBuddyInfos.get(index)) && !gameBuddyInfos.get(index).idle) {
                    gameBuddyInfoListActivity.add(gameBuddyInfos.get(index));
                } else if (ObjectUtils.isNotNull(gameBuddyInfos.get(index))) {
                    gameBuddyInfoList.add(gameBuddyInfos.get(index));
                }
            }
            // With a null list the size call above throws, the catch only logs, and no extra-info
            // request is sent.
            gameBuddyInfos.clear();
            gameBuddyInfos.addAll(gameBuddyInfoList);
            gameBuddyInfos.addAll(gameBuddyInfoListActivity);
            List<Long> uids = new ArrayList<Long>();
            for (int index = 0; index < gameBuddyInfos.size(); index++) {
                uids.add(gameBuddyInfos.get(index).uid);
            }
            // uids follow the new order, so uids.get(i) is the uid of gameBuddyInfos.get(i).
            GameRoomRequests.getUserExtraInfoList(getLogTag(), gameBuddyInfos, uids, isFromPrivateRoom, new ArrayList<>());
        } catch (Throwable e) {
            AppLogger.log("finallyHandle: " + e);
        }
    }

    /**
     * Marks a user as official from the cached profile's extend JSON; without a cached profile the
     * user info is returned unchanged, and the "flag" value is echoed back as given.
     */
    private void handleQueryOfficial(Message msg) {
        Bundle bundle = msg.getData();
        GameUserInfo gameUserInfo = (GameUserInfo) bundle.getSerializable("gameUserInfo");
        boolean isSendMessage = bundle.getBoolean("flag");

        UserProfileVO userProfileVo = UserInfoCacheHelper.getUserInfoById(gameUserInfo.uid);
        if (ObjectUtils.isNotNull(userProfileVo)) {
            String voExtend = userProfileVo.getExtend();
            boolean mark = false;
            //查询对应的官方号
            if (ObjectUtils.isNotBlank(voExtend) && !"null".equals(voExtend)) {
                mark = new JsonObjectWrapper(voExtend).getBoolean("isOfficial");
            }
            gameUserInfo.setOfficial(mark);
        }
        Bundle bunbleToGame = new Bundle();
        bunbleToGame.putSerializable("gameUserInfo", gameUserInfo);
        bunbleToGame.putBoolean("flag", isSendMessage);
        sendBizMessage(GameMessengerType.gameRoomReturnOfficialMsg.value(), bunbleToGame);
    }


    /**
     * Same pattern as loadSingleChatMsg, but historyChatIndexList fills the ids, the result is
     * sent before the sender is updated and it goes out as gameRoomSingleChatLoadHistoryMsgResult.
     */
    private void loadSingleChatHistoryMsg(final GameRoomSingleChatMsgInfo bundleChattingGame) {
        if (ObjectUtils.isNull(bundleChattingGame)) {
            return;
        }
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, GameRoomSingleChatMsgInfo>() {
                    @Override
                    public GameRoomSingleChatMsgInfo call(Integer integer) {
                        CopyOnWriteArrayList<String> msgIds = new CopyOnWriteArrayList<>();
                        NewMessageService.getInstance().historyChatIndexList(bundleChattingGame.convId, msgIds);
                        List<String> uiMsgIds = new ArrayList<>(msgIds);
                        List<MsgEntity> chattingList = new ArrayList<>();
                        for (String msgId : uiMsgIds) {
                            MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId);
                            if (ObjectUtils.isNotNull(msgEntity)) {
                                chattingList.add(msgEntity);
                            }
                        }
                        GameRoomSingleChatMsgInfo bundleChattingGam = new GameRoomSingleChatMsgInfo();
                        bundleChattingGam.convId = bundleChattingGame.convId;
                        bundleChattingGam.adapterCacheMsg = chattingList;
                        bundleChattingGam.adapterCacheMsgId = msgIds;
                        return bundleChattingGam;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GameRoomSingleChatMsgInfo>() {
                    @Override
                    public void call(GameRoomSingleChatMsgInfo info) {
                        try {
                            Bundle saveDate = new Bundle();
                            saveDate.putSerializable("data", info);
                            sendBizMessage(GameMessengerType.gameRoomSingleChatLoadHistoryMsgResult.value(), saveDate);
                            ChatMessageSender.getInstance().setUiMsgIds(info.adapterCacheMsgId);
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }
                    }
                });
    }

    /**
     * Loads the conversation list on an io thread and sends it from the main thread; onError is
     * empty, so a failure sends no loadConvListResult.
     */
    private void loadConvList() {
        Observable.just(0).observeOn(Schedulers.io())
                .map(new Func1<Integer, GameRoomConvInfo>() {
                    @Override
                    public GameRoomConvInfo call(Integer integer) {
                        GameRoomConvInfo m = new GameRoomConvInfo();
                        m.mdConvInfos = ConvInfoBuilder.loadConvInfoList();
                        return m;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<GameRoomConvInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GameRoomConvInfo info) {
                        Bundle saveData = new Bundle();
                        saveData.putSerializable("data", info);
                        sendBizMessage(GameMessengerType.loadConvListResult.value(), saveData);
                    }
                });
    }
}

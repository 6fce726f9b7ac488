package com.game.ui.gameroom;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import app.json.JsonBuilder;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.ExitRoomToOtherActivityEnum;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.TopTopMsgBean;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.ConfirmOnLookersDialog;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.gameroom.service.ZegoStreamUpdateEvent;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.data.model.GameType;
import com.lanvalix.event.model.LinkVoiceEvent;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;

import base.common.logger.LogPrinter;
import base.ipc.service.BundleReceiver;
import base.sys.web.WebLinkOpener;

import game.buddy.convert.BuddyUserConverter;

import library.pay.google.model.Purchase;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 游戏房间
 */

public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener,
        MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener,
        GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {

    /**
     * Once this is 2 or more, SEAT_UP_REQUEST only shows the seat-up limit toast.
     */
    private int seatIndex2 = 0;
    /**
     * Passed to the layout's meIsPlayint when answering a seat state query.
     */
    private boolean isAutoUpMic = false;

    /**
     * Filled by ButterKnife when the view is bound; null before that.
     */
    @BindView(R.id.id_game_user_view)
    GameRoomUserLayout gameRoomUserLayout;
    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;
    @BindView(R.id.id_game_room_dessert_layout)
    GameViewStub gameRoomRamadanLayoutVs;
    @BindView(R.id.id_game_room_seat_guide_layout_vs)
    GameViewStub gameRoomSeatGuideLayoutVs;
    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;
    private GameMsgKeyBoardBarFragment keyBoardBarFragment;
    /**
     * Passed to sendTopShowReward when TOP_SHOW_REWARD arrives.
     */
    private boolean hasSupriseGift;
    private GameRoomInfo roomInfo;
    private GameRoomManager2 gameRoomService;
    private GameMsgAdapter chatAdapter;
    private MDFullScreenDialogFragment bottomDialog;
    private GameAlertDialog alertDialog;
    private GameInfo gameInfo;
    private InGameRoomRsp roomRsp;
    private long recordTime;

    /**
     * ******************Socket Broadcast Event
     **/

    @Override
    public void onReceiveMsgBroadcast(int messageId, Object... args) {
        // Each branch casts args by position to the types its message id carries, so a wrong type
        // or too few args throws here. Ids with no branch are ignored.
        if (messageId == MicoSocketManager.ZEGO_LOGIN_SUCCESS) {
            GameLogger.debug("普通连麦zego房间登陆成功");
            // Login success, stream add and stream delete each go to a different handler.
            ZegoStreamUpdateEvent zegoStreamUpdateEvent = (ZegoStreamUpdateEvent) args[0];
            handleZegoPlayStream(zegoStreamUpdateEvent);
        } else if (messageId == MicoSocketManager.ZEGO_STREAM_ADD) {
            GameLogger.info("onReceiveMsgBroadcast liveZegoStreamAdd");
            ZegoStreamUpdateEvent zegoStreamUpdateEvent = (ZegoStreamUpdateEvent) args[0];
            onZegoStreamUpdate(zegoStreamUpdateEvent);
        } else if (messageId == MicoSocketManager.ZEGO_STREAM_DELETE) {
            GameLogger.info("onReceiveMsgBroadcast liveZegoStreamDelete");
            ZegoStreamUpdateEvent zegoStreamUpdateEvent = (ZegoStreamUpdateEvent) args[0];
            handleZegoStreamUpdate(zegoStreamUpdateEvent);
        } else if (messageId == MicoSocketManager.LINK_VOICE_EVENT) {
            LinkVoiceEvent linkVoiceEvent = (LinkVoiceEvent) args[0];
            onLinkVoiceEvent(linkVoiceEvent);
        } else if (messageId == MicoSocketManager.PUSH_MIC_RECORD_FAIL) {
            GameLogger.info("onReceiveMsgBroadcast livePushMicRecordFail");
            // Acts only when the user has the mic up and holds a seat. In a voice game the failure
            // leads to leaving the seat; otherwise requestLinkMic is called instead.
            if (ObjectUtils.isNotNull(getActiveMicLayout()) && ObjectUtils.isNotNull(getActiveUserLayout()) && getActiveMicLayout().isMicUp()) {
                GameSeatInfo meSeatInfo = getActiveUserLayout().findMeSeatInfo();
                if (ObjectUtils.isNotNull(meSeatInfo)) {
                    if (isVoiceGame()) {
                        ToastUtils.show(R.string.string_game_voice_room_no_permission);
                        requestSeatOnOff(meSeatInfo.seatNum, false, false, false);
                    } else {
                        requestLinkMic();
                    }
                }
            }
        } else if (messageId == MicoSocketManager.ZEGO_RECONNECT_SUCCESS) {
            GameLogger.info("onReceiveMsgBroadcast liveZegoReConnectLoginSuccess");
            // Republishes only when the user layout is valid, the service exists, the user is
            // seated and has a non-blank stream id; otherwise the reconnect is only logged.
            if (ViewStubUtils.isValid(getActiveUserLayout()) && ObjectUtils.isNotNull(gameRoomService)) {
                long meUid = MeService.getMeUid();
                int userPosition = getActiveUserLayout().findSeatUserPosition(meUid);
                GameSeatInfo seatInfo = getActiveUserLayout().findSeatUser(meUid);
                if (ObjectUtils.isNotNull(seatInfo)) {
                    String pushStreamId = seatInfo.streamId;
                    if (ObjectUtils.isNotBlank(pushStreamId)) {
                        GameLogger.info("onReceiveMsgBroadcast liveZegoReConnectLoginSuccess 重新推流 pushStreamId:" + pushStreamId);

                        // Publishing restarts with the same stream id, and the extra JSON carries
                        // the seat position, so position 3 is sent as number 3.
                        JsonBuilder paramJson = new JsonBuilder();
                        paramJson.put("number", userPosition);
                        gameRoomService.startPublish(pushStreamId, paramJson.toString());
                    }
                }
            }
        }else if (messageId == MicoSocketManager.FRIEND_GAME_INVITE_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameFriendGameInviteRequest");

            // Without both gameInfo and roomInfo the invite is dropped after the log line.
            if (ObjectUtils.isNotNull(gameInfo) && ObjectUtils.isNotNull(roomInfo)) {
                // Casting an Object to long needs a boxed Long; an Integer payload throws
                // ClassCastException.
                long uid = (long) args[0];
                sendBizMessage(GameMessengerType.sendFriendsGameInviteRequest.value(), GameRoomBundles.gameRoomArgs(uid, gameInfo.getId(), roomInfo.gameRoomIdentity.roomId));
            }

        } else if (messageId == MicoSocketManager.FRIEND_LIST_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameFriendListRequest");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromPrivateRoom", roomRsp.isPrivate);
            sendBizMessage(GameMessengerType.sendFriendsListRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.USER_INFO_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameUserInfoRequest");
            long uid = (long) args[0];
            sendBizMessage(GameMessengerType.sendUserInfoRequest.value(), GameRoomBundles.uidArgs(uid));
        } else if (messageId == MicoSocketManager.USER_RELATION_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameUserRelationRequest");
            long uid = (long) args[0];
            sendBizMessage(GameMessengerType.sendUserRelationRequest.value(), GameRoomBundles.uidArgs(uid));
        } else if (messageId == MicoSocketManager.USER_RELATION_MODIFY_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameUserRelationModifyRequest");
            // The third value is optional and defaults to 0 when fewer than three args arrive.
            if (args.length >= 3) {
                sendBizMessage(GameMessengerType.sendUserRelationModifyRequest.value(), GameRoomBundles.gameOptionsArgs((long) args[0], (int) args[1], (int) args[2]));
            } else {
                sendBizMessage(GameMessengerType.sendUserRelationModifyRequest.value(), GameRoomBundles.gameOptionsArgs((long) args[0], (int) args[1], 0));
            }
        } else if (messageId == MicoSocketManager.LOAD_CONV_LIST) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomLoadConvList");
            sendBizMessage(GameMessengerType.loadConvList.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.SINGLE_CHAT_ON_PAUSE) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatOnPause");
            sendBizMessage(GameMessengerType.gameRoomSingleChatOnPause.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.SINGLE_CHAT_ON_RESUME) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatOnResume");
            sendBizMessage(GameMessengerType.gameRoomSingleChatOnResume.value(), GameRoomBundles.singleChatArgs((GameRoomSingleChatMsgInfo) args[0]));
        } else if (messageId == MicoSocketManager.SINGLE_CHAT_LOAD_MSG) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatLoadMsg");
            sendBizMessage(GameMessengerType.gameRoomSingleChatLoadMsg.value(), GameRoomBundles.singleChatArgs((GameRoomSingleChatMsgInfo) args[0]));
        } else if (messageId == MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatLoadHistoryMsg");
            sendBizMessage(GameMessengerType.gameRoomSingleChatLoadHistoryMsg.value(), GameRoomBundles.singleChatArgs((GameRoomSingleChatMsgInfo) args[0]));
        } else if (messageId == MicoSocketManager.SINGLE_CHAT_MSG_REFRESH) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatMsgRefresh");
            sendBizMessage(GameMessengerType.gameRoomSingleChatMsgRefresh.value(), GameRoomBundles.singleChatArgs((GameRoomSingleChatMsgInfo) args[0]));
        } else if (messageId == MicoSocketManager.SINGLE_CHAT_MSG_RESEND) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatMsgResend");
            sendBizMessage(GameMessengerType.gameRoomSingleChatMsgResend.value(), GameRoomBundles.singleChatArgs((GameRoomSingleChatMsgInfo) args[0]));
        } else if (messageId == MicoSocketManager.RESULT_DIALOG_CLOSE) {
            GameLogger.info("onReceiveMsgBroadcast gameResultDialogClose");
            // Only double games close the room here, using the int from args[0].
            if (GameType.isLorneNo(gameInfo.getGameType())) {
                handleCloseRoom((int) args[0], true);
            }
        } else if (messageId == MicoSocketManager.DOUBLE_GAME_WAIT_FRIEND_FINISH) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomLorneNoWaitFriendFinish");
            // Only double games refresh the seats on this event.
            if (GameType.isLorneNo(gameInfo.getGameType())) {
                refreshAllSeats(true);
            }
        } else if (messageId == MicoSocketManager.USER_SOCIAL_STATUS_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomUserSocialStatusRequest");
            sendBizMessage(GameMessengerType.sendgameRoomUserSocialStatusRequest.value(), GameRoomBundles.socialStatusArgs((long) args[0], (long) args[1]));
        } else if (messageId == MicoSocketManager.USER_SEAT_STATE_QUERY) {
            Long queryUid = (Long) args[0];
            boolean meIsPlayint = false;
            // True only while the game is Ongoing and the queried uid holds a seat; a seat lookup
            // of -1 means not seated.
            if (roomInfo.getGameStatus().value() == GameStatus.Ongoing.value() && getActiveUserLayout().findSeatUserPosition(queryUid) != -1) {
                meIsPlayint = true;
            }

            boolean meIsInRoom = false;
            // The uid counts as in the room when it is either seated or listed among the viewers.
            if (getActiveUserLayout().findSeatUserPosition(queryUid) != -1
                    || GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).isContainViewr(queryUid)) {
                meIsInRoom = true;
            }
            // The result carries three booleans in a fixed order: queried user playing, own
            // playing state from the layout with isAutoUpMic, queried user in room.
            MicoSocketManager.getInstance().broadcast(MicoSocketManager.USER_SEAT_STATE_RESULT, meIsPlayint, getActiveUserLayout().meIsPlayint(isAutoUpMic), meIsInRoom);
        } else if (messageId == MicoSocketManager.KICK_OUT_PEOPLE_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast kickOutPeopleRequest");
            long kickOutUid = (long) args[0];
            long kickOutRoomId = (long) args[1];
            long kickOutOperateId = (long) args[2];
            sendBizMessage(GameMessengerType.sendKickOutPeopleRequest.value(), GameRoomBundles.kickOutArgs(kickOutUid, kickOutRoomId, kickOutOperateId));
        } else if (messageId == MicoSocketManager.PAY_PRODUCT_LIST_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast payProductListRequest");
            Bundle bundle = new Bundle();
            bundle.putInt("flag", (int) args[0]);
            sendBizMessage(GameMessengerType.sendPayProductListRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.PAY_START) {
            GameLogger.info("onReceiveMsgBroadcast payStart");
            sendBizMessage(GameMessengerType.sendPayStart.value(), GameRoomBundles.payArgs(args[0], (PaySource) args[1]));
        } else if (messageId == MicoSocketManager.PAY_RECHARGE_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast payRechargeRequest");
            sendBizMessage(GameMessengerType.sendPayRechargeRequest.value(), GameRoomBundles.purchaseArgs((ProductIdResult) args[0], (Purchase) args[1]));
        } else if (messageId == MicoSocketManager.IN_ROOM_QUERY) {
            GameLogger.info("onReceiveMsgBroadcast isInRoomRequest");
            GameUserInfo notifyUserInfo = (GameUserInfo) args[0];
            boolean meIsInRoom = false;
            if (getActiveUserLayout().findSeatUserPosition(notifyUserInfo.uid) != -1
                    || GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).isContainViewr(notifyUserInfo.uid)) {
                meIsInRoom = true;
            }
            MicoSocketManager.getInstance().broadcast(MicoSocketManager.IN_ROOM_RESULT, notifyUserInfo, meIsInRoom);
        } else if (messageId == MicoSocketManager.UPLOAD_LOG) {
            GameLogger.info("onReceiveMsgBroadcast UploadLog");
            sendBizMessage(GameMessengerType.UploadLog.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.PAY_GOOGLE_FAILED) {
            GameLogger.info("onReceiveMsgBroadcast payGoogleFailed");
            ProductIdResult productIdResult = (ProductIdResult) args[0];
            // Only candy prop pay sources in prop games clear a buying flag; any other failure is
            // only logged.
            if (productIdResult.objectInfo instanceof PaySource && GameType.isPropType(gameInfo.getId())) {
                PaySource paySource = (PaySource) productIdResult.objectInfo;
                if (paySource == PaySource.CandyAddHpProp) {
                    PropGuideManager.getInstance().clearBuyingFlag(GoodsType.CandyAddHp);
                } else if (paySource == PaySource.CandyEliminateCubeProp) {
                    PropGuideManager.getInstance().clearBuyingFlag(GoodsType.CandyEliminateCube);
                } else if (paySource == PaySource.CandyEliminateColProp) {
                    PropGuideManager.getInstance().clearBuyingFlag(GoodsType.CandyEliminateCol);
                }
            }
        } else if (messageId == MicoSocketManager.LANTERN_BALANCE_REQUEST) {
            sendBizMessage(GameMessengerType.gameRoomLanternBalanceRequest.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.PURCHASE_LANTERN_REQUEST) {
            sendBizMessage(GameMessengerType.gameRoomPurchaseLanternRequest.value(), GameRoomBundles.lanternArgs((int) args[0], (int) args[1], (GameRoomIdentity) args[2], (int) args[3]));
        } else if (messageId == MicoSocketManager.SPRINKLE_GIFT_REQUEST) {
            sendBizMessage(GameMessengerType.gameRoomSprinkleGiftRequest.value(), GameRoomBundles.sprinkleArgs((GameRoomIdentity) args[0], (int) args[1], (int) args[2], (String) args[3]));
        } else if (messageId == MicoSocketManager.GAME_ROOM_BROADCAST_GUARD) {
            // Not handled in this activity.
        } else if (messageId == MicoSocketManager.SEATED_STATE_QUERY) {
            MicoSocketManager.getInstance().broadcast(MicoSocketManager.SEATED_STATE_RESULT, roomInfo.getGameStatus(), getActiveUserLayout().isMeSeated());
        } else if (messageId == MicoSocketManager.SEAT_UP_REQUEST) {
            // Checked in priority order: the seat-up limit first, then a running Ready countdown,
            // then the plain tip. Prop games get the onlookers dialog in both dialog cases.
            if (seatIndex2 >= 2) {
                ToastUtils.show(R.string.string_game_room_seat_up_limit);
            } else if (GameStatus.Ready == roomInfo.getGameStatus() && gameStatusLayout.getCurrentCountDownTime() > 0) {
                if (!GameType.isPropType(gameInfo.getId())) {
                    // alertDialog keeps the tip dialogs and bottomDialog keeps the onlookers
                    // dialog.
                    alertDialog = GameAlertDialogs.showSeatUpTimeTip(this, this, gameStatusLayout.getCurrentCountDownTime());
                } else {
                    bottomDialog = ConfirmOnLookersDialog.newInstance(getSupportFragmentManager());
                }
            } else {
                if (!GameType.isPropType(gameInfo.getId())) {
                    alertDialog = GameAlertDialogs.showSeatUpTip(this, this);
                } else {
                    bottomDialog = ConfirmOnLookersDialog.newInstance(getSupportFragmentManager());
                }
            }
        } else if (messageId == MicoSocketManager.OPEN_WEAPON_PAGE) {
            handleNavigationBack(ExitRoomToOtherActivityEnum.TOWEAPON);
        } else if (messageId == MicoSocketManager.EQUIPMENT_SHIELD_REQUEST) {
            Bundle bundle = new Bundle();
            bundle.putLong("bid", (long) args[0]);
            sendBizMessage(GameMessengerType.gameRoomEquipmentShieldRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.BUY_AND_GIVE_REQUEST) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", (long) args[0]);
            bundle.putLong("shield", (long) args[1]);
            // The room id comes from roomInfo, not from the message.
            bundle.putLong("roomid", roomInfo.gameRoomIdentity.roomId);
            sendBizMessage(GameMessengerType.gameRoomBuyAndGiveRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.GUARD_LIST_REQUEST) {
            sendBizMessage(GameMessengerType.gameRoomGuardListRequest.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.UPDATE_PROFILE_REQUEST) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", (long) args[0]);
            sendBizMessage(GameMessengerType.userUpdateProfileRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.BLACK_STORE_BUY) {
            buyBlackStoreGoods((int) args[0], (BlackStoreGoods.PriceBean) args[1]);
        } else if (messageId == MicoSocketManager.BLACK_STREET_MSG_REQUEST) {
            ProgressDialog.showSafely(loadingDialog);
            Bundle bundle = new Bundle();
            bundle.putInt("goodsId", (int) args[0]);
            sendBizMessage(GameMessengerType.requestBlackStreetMsgInGameRoomRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.REQUEST_FLOWER) {
            ProgressDialog.showSafely(loadingDialog);
            long toUid = (long) args[0];
            long roomId = (long) args[1];
            boolean flag = (boolean) args[2];
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", toUid);
            bundle.putLong("roomid", roomId);
            bundle.putBoolean("flag", flag);
            sendBizMessage(GameMessengerType.gameRoomRequestFlowerRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.GIVE_FLOWER) {
            long toUid = (long) args[0];
            long roomId = (long) args[1];
            int count = (int) args[2];
            int flowerType = (int) args[3];
            boolean freeGuide = (boolean) args[4];
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", toUid);
            bundle.putLong("roomid", roomId);
            bundle.putInt("count", count);
            bundle.putInt("type", flowerType);
            bundle.putBoolean("freeGuide", freeGuide);
            sendBizMessage(GameMessengerType.gameRoomGiveFlowerRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.RECHARGE_LIST_REQUEST) {
            sendBizMessage(GameMessengerType.rechargeListRequest.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.SET_HEADFRAME_REQUEST) {
            long hid = (long) args[0];
            int objType = (int) args[1];
            int operType = (int) args[2];
            Bundle bundle = new Bundle();
            bundle.putLong("hid", hid);
            // objType is stored under "position" and operType under "type".
            bundle.putInt("position", objType);
            bundle.putInt("type", operType);
            sendBizMessage(GameMessengerType.setHeadframeRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.OPEN_VIP_DETAIL) {
            handleNavigationBack(ExitRoomToOtherActivityEnum.TOVIPDETAIL);
        } else if (messageId == MicoSocketManager.RECHARGE_VIP_REQUEST) {
            ProductPayModel productPayModel = (ProductPayModel) args[0];
            Bundle bundle = new Bundle();
            // The pay model is passed as a Serializable under the key "flag".
            bundle.putSerializable("flag", productPayModel);
            sendBizMessage(GameMessengerType.rechargeVipRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.GARAGE_TIPS_RESULT) {
            boolean flag = (boolean) args[0];
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", flag);
            sendBizMessage(GameMessengerType.garageTipsHasShowResult.value(), bundle);
        } else if (messageId == MicoSocketManager.REPORT_FLOWER_GUIDE_REQUEST) {
            sendBizMessage(GameMessengerType.gameRoomReportShowFlowerGuideRequest.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.PROP_PURCHASE_REQUEST) {
            int goodsId = (int) args[0];
            // The goods id is paired with the current room id from roomInfo.
            sendBizMessage(GameMessengerType.propPurchaseRequest.value(), GameRoomBundles.goodsRoomArgs(goodsId, roomInfo.gameRoomIdentity.roomId));
        } else if (messageId == MicoSocketManager.QUERY_PROP_TICKET) {
            sendBizMessage(GameMessengerType.queryPropTicketRequest.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.QUERY_PROP_TICKET_COUNT) {
            sendBizMessage(GameMessengerType.queryPropTicketCountRequest.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.PROP_TICKET_REQUEST) {
            boolean isReduceTicket = (boolean) args[0];
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            bundle.putBoolean("isReduceTicket", isReduceTicket);
            sendBizMessage(GameMessengerType.propTicketRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.SEAT_OFF_AFTER_PROP) {
            int uidSeatPosition = getActiveUserLayout().findSeatUserPosition(MeService.getMeUid());
            // A lookup of -1 means not seated; position 0 is skipped by this check as well.
            if (uidSeatPosition > 0) {
                requestSeatOnOff(uidSeatPosition, false, false, true);
            }
        } else if (messageId == MicoSocketManager.PROP_TICKET_REFUND) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            sendBizMessage(GameMessengerType.propTicketRefundRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.CHANGE_ROOM_FINISH) {
            // The finish is reported before all seats are refreshed.
            sendBizMessage(GameMessengerType.gameChangeRoomFinish.value(), (Bundle) null);
            refreshAllSeats(true);
        } else if (messageId == MicoSocketManager.CHANGE_ROOM_FINISH_NOTICE) {
            sendBizMessage(GameMessengerType.gameChangeRoomFinishAfterReceiveChangeRoomNotice.value(),(Bundle) null);
            refreshAllSeats(true);
        } else if (messageId == MicoSocketManager.SEAT_OFF_AFTER_PROP_ALT) {
            int uidSeatPosition = getActiveUserLayout().findSeatUserPosition(MeService.getMeUid());
            // Same rule as the other seat-off branch: -1 and 0 both skip the request.
            if (uidSeatPosition > 0) {
                requestSeatOnOff(uidSeatPosition, false, false, true);
            }
        } else if (messageId == MicoSocketManager.PROP_ACTIVITY_LINK) {
            // The activity link opens only while PropGuideManager reports the room not ready and
            // the link is non-blank; seats are refreshed in every case.
            if (!PropGuideManager.getInstance().isRoomReady && ObjectUtils.isNotBlank(roomRsp.gamePropActivityLink)) {
                WebLinkOpener.openNativeWebLink(this, roomRsp.gamePropActivityLink);
            }
            refreshAllSeats(true);
        } else if (messageId == MicoSocketManager.PROP_SEAT_OFF) {
            int seat = (int) args[0];
            // Unlike the other seat-off calls here, this passes true as the second flag and takes
            // the seat from the message instead of looking up the own seat.
            requestSeatOnOff(seat, true, false, true);
        }  else if (messageId == MicoSocketManager.SEND_MSG) {
            String content = (String) args[0];
            Long uid = (Long) args[1];
            String sendMsg = buildSendContent(content);

            // A null own seat marks the sender as not seated.
            sendBizMessage(GameMessengerType.sendMsg.value(), GameRoomBundles.welcomeMsgArgs(roomInfo.gameRoomIdentity, sendMsg, ObjectUtils.isNull(getActiveUserLayout().findMeSeatInfo()), gameInfo.getGameType(), roomRsp.isPrivate, true, uid.longValue()));

            // 点击后刷新TopTop在屏幕中的信息消息
            for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                GameMsgEntity itemEntity = chatAdapter.getItem(i);
                if (ObjectUtils.isNotNull(itemEntity) && itemEntity.msgType == GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG) {
                    TopTopMsgBean topTopMsgBean = (TopTopMsgBean) itemEntity.content;
                    if (uid.longValue() == topTopMsgBean.uid) {
                        if (topTopMsgBean.type == 1) {
                            topTopMsgBean.isClick = false;
                            itemEntity.content = topTopMsgBean;
                            chatAdapter.updateMessage(itemEntity);
                        }
                    }
                }
            }
        } else if (messageId == MicoSocketManager.TOP_TOP_RELATION_REQUEST) {
            TopTopMsgBean topTopMsgBean = (TopTopMsgBean) args[0];
            // Only type 2 messages trigger a relation lookup; other types are ignored.
            if (topTopMsgBean.type == 2) {
                sendBizMessage(GameMessengerType.sendUserRelationInListRequest.value(), GameRoomBundles.uidArgs(topTopMsgBean.uid));
            }
        } else if (messageId == MicoSocketManager.REMOVE_FLOWER_GUIDE) {
            removeFlowerGuideUser();
        } else if (messageId == MicoSocketManager.TOP_SHOW_REWARD) {
            updateUserSeatState();
            // Seat state is updated before the reward is sent with the current hasSupriseGift
            // value.
            sendTopShowReward(hasSupriseGift, true, true);
        } else if (messageId == MicoSocketManager.ACCEPT_FRIEND_REQUEST) {
            GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) args[0];
            Bundle bundle = new Bundle();
            bundle.putString("name", gameNotifyMsg.name);
            bundle.putLong("uid", gameNotifyMsg.uid);
            bundle.putBoolean("showFlag", false);
            sendBizMessage(GameMessengerType.gameRoomAcceptFriendRequestRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.REMOVE_FRIEND_APPLY) {
            GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) args[0];
            // A null message only skips the count update; the append below runs either way.
            if (ObjectUtils.isNotNull(gameNotifyMsg)) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", gameNotifyMsg.uid);
                sendBizMessage(GameMessengerType.onRemoveFriendApplyCount.value(), bundle);
            }
            appendGameMessage(BuddyUserConverter.fromNotifyMsg(gameNotifyMsg), false);
            // The input is hidden after the message is appended, and only while the keyboard bar
            // is showing.
            if (ObjectUtils.isNotNull(keyBoardBarFragment) && keyBoardBarFragment.isShowing()) {
                keyBoardBarFragment.hideInput();
            }
        } else if (messageId == MicoSocketManager.TOPSHOW_GIFT_RESULT) {
            String giftId = (String) args[0];
            boolean isSuccess = (boolean) args[1];
            Bundle bundle = new Bundle();
            bundle.putString("topshowFid", giftId);
            bundle.putBoolean("flag", isSuccess);
            sendBizMessage(GameMessengerType.gameRoomtopshowGiftResultRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.TOPSHOW_REWARD_ON) {
            // Passes true, false, false instead of the stored hasSupriseGift.
            sendTopShowReward(true, false, false);
        } else if (messageId == MicoSocketManager.TOPSHOW_UPDATE) {
            // Uses the bound gameRoomUserLayout directly rather than getActiveUserLayout().
            gameRoomUserLayout.updateTopshow(MeService.getMeUid());
        } else if (messageId == MicoSocketManager.QUERY_OFFICIAL_MSG) {
            GameUserInfo userInfo = (GameUserInfo) args[0];
            boolean isGuide = (boolean) args[1];
            sendQueryOfficialMsg(userInfo, isGuide);
        } else if (messageId == MicoSocketManager.MIC_TIP_SHOW) {
            // The seat guide is hidden before the mic tip appears.
            GameRoomRamadanViews.hideGuideView(gameRoomSeatGuideLayoutVs, this, false);
            getActiveMicLayout().showMicTipView(isVoiceGame());
        } else if (messageId == MicoSocketManager.PROP_PURCHASE_BUNDLE_REQUEST) {
            Bundle bundle = (Bundle) args[0];
            sendBizMessage(GameMessengerType.propPurchaseRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.QUERY_PROP_CHARGE_GEAR) {
            Bundle bundle = (Bundle) args[0];
            sendBizMessage(GameMessengerType.queryPropChargeGearPositionRequest.value(), bundle);
            // The loading dialog is shown after the request is sent, whereas the flower and black
            // street requests show it first.
            ProgressDialog.showSafely(loadingDialog);
        } else if (messageId == MicoSocketManager.PRESENT_SWEET_REQUEST) {
            long uid = (long) args[0];
            long goodsId = (long) args[1];
            Bundle bundle = new Bundle();
            bundle.putLong("uid", uid);
            bundle.putLong("goodsId", goodsId);
            bundle.putLong("roomId", roomInfo.gameRoomIdentity.roomId);
            sendBizMessage(GameMessengerType.presentSweetRequest.value(), bundle);
        } else if (messageId==MicoSocketManager.RAMADAN_USE_ITEM) {
            long uid = (long) args[0];
            int type = (int) args[1];
            View iconView = GameRoomRamadanViews.getDessertListView(gameRoomRamadanLayoutVs);
            // The dessert list is hidden, if visible, before the item is used.
            if (ObjectUtils.isNotNull(iconView) && iconView.getVisibility() == View.VISIBLE){
                ViewVisibleUtils.setVisibleGone(iconView,false);
            }
            useRamadanItem(uid,false,-1,type);
        } else if (messageId == MicoSocketManager.BIZ_MESSAGE_WITH_CALLBACK) {
            GameMessengerType messageType = GameMessengerType.Unknown;
            Bundle bundle = null;
            BundleReceiver receiver = null;
            // Arguments are matched by runtime type, so their order does not matter; if two share
            // a type, the later one wins. A missing type falls back to Unknown, and a missing
            // bundle or receiver is passed on as null.
            for(Object arg : args){
                if(arg instanceof GameMessengerType){
                    messageType = (GameMessengerType) arg;
                } else if(arg instanceof Bundle){
                    bundle = (Bundle)arg;
                } else if(arg instanceof BundleReceiver){
                    receiver = (BundleReceiver) arg;
                }
            }
            sendBizMessageWithCallback(messageType.value(), bundle, receiver);
        } else if (messageId == MicoSocketManager.APPEND_GAME_MESSAGE) {
            GameMsgEntity msgEntity = (GameMsgEntity) args[0];
            appendGameMessage(msgEntity, true);
        }
    }
}

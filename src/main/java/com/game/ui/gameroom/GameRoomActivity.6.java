package com.game.ui.gameroom;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.util.ResUtils;
import app.game.download.GameErrorHandler;
import app.game.download.GiftAnimationManager;
import base.common.device.NetworkStatus;
import base.common.logger.AppLogger;
import base.common.logger.LogPrinter;
import base.ipc.service.MessengerLog;
import com.game.friends.android.R;
import com.game.model.FriendCountZeroNotify;
import com.game.model.FriendRequestEnum;
import com.game.model.FriendRequestInfo;
import com.game.model.GoodsType;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSensitiveInfo;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgTextEntity;
import com.game.msg.model.TopTopMsgBean;
import com.game.net.apihandler.AddOilInRoomHandler;
import com.game.net.apihandler.AddOilListHandler;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.FlowerGuideHandler;
import com.game.net.apihandler.FlowerInfoHandler;
import com.game.net.apihandler.GameGiftDownloadHandler;
import com.game.net.apihandler.GiveFlowerHandler;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.PresentSweetHandler;
import com.game.net.apihandler.PropTicketPriceHandler;
import com.game.net.apihandler.PurchaseGoodsHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.apihandler.RamadanConfigHandler;
import com.game.net.apihandler.RamadanGoodsListHandler;
import com.game.net.apihandler.RemainPresentationSweetCountHandler;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.apihandler.ShieldEquipHandler;
import com.game.net.apihandler.ShieldGuardFriendHandler;
import com.game.net.apihandler.ShieldListHandler;
import com.game.net.apihandler.SingleBlackStreetStoreHandler;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.GameRoomMicOnOffHandler;
import com.game.net.handler.GameRoomSeatOnOffHandler;
import com.game.net.handler.GameRoomViewerListHandler;
import com.game.net.handler.ReceiveTopshowGiftBoxHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.net.handler.ReturnPropTicketHandler;
import com.game.net.handler.SnatchGiftHandler;
import com.game.net.handler.TopshowGiftBoxHandler;
import com.game.net.handler.UseFirecrackerHandler;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.AddOilSuccessInRoomDialog;
import com.game.ui.dialog.BuyShieldTipsDialog;
import com.game.ui.dialog.EquipmentDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.GameUserInfoInRoomDialog;
import com.game.ui.dialog.GiveFlowerDialog;
import com.game.ui.dialog.JoinPropActivityRoomDialog;
import com.game.ui.dialog.TimeThiefChargeConfirmDialog;
import com.game.ui.dialog.TopshowGiftResultDialog;
import com.game.ui.dialog.TopshowSurpriseGiftDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameRoomCache;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.game.widget.OnChatMsgScrollListener;
import com.game.widget.VirusInfo;
import com.lanvalix.data.model.GameRoomConvInfo;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.RoomChargeType;
import com.lanvalix.net.handler.PropPurchaseHandler;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.NetErrorToaster;
import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Game room screen. Requests go out through sendBizMessage, and their results come back as
 * Messages handled in onMessage. The Message's what maps to a GameMessengerType, and the payload
 * travels in the Message's Bundle, usually under the key "data".
 */
public class GameRoomActivity extends GameRoomBaseActivity implements
        CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack,
        DialogResultListener,
        OnChatMsgScrollListener,
        MicoSocketManager.MicoSocketListener,
        GameMsgKeyBoardBarFragment.SendListener,
        LogPrinter,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener,
        GameUserInfoBaseDialog.OnKickOutListener,
        GameRoomSingleChatFragment.OnSendListener {

    /**
     * Room service used to rejoin the room after the socket reconnects. When it is null, the
     * reconnect branch of onMessage only refreshes the seats.
     */
    private GameRoomManager2 gameRoomService;

    private GameUserInfoInRoomDialog userInfoDialog;

    private GameMsgAdapter chatAdapter;
    private boolean gameFinished = false;
    private boolean isAutoUpMic = false;

    /**
     * Holds the topshow dialog that is currently tracked, so that two topshow dialogs are never
     * stacked: a new one is shown only when this is null or no longer showing.
     */
    private MDFullScreenDialogFragment loadingDialog;
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;
    @BindView(R.id.id_game_room_input_send)
    View sendMsgView;

    @BindView(R.id.id_game_room_gift_layout_vs)
    GameGiftLayout giftLayoutVs;
    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;
    @BindView(R.id.id_game_room_dessert_layout)
    GameViewStub gameRoomRamadanLayoutVs;
    @BindView(R.id.id_game_room_lantern_animation_vs)
    GameViewStub lanternAnimationLayoutVs;
    @BindView(R.id.id_game_room_unlock_flowers_vs)
    GameViewStub unlockFlowersLayoutVs;

    /**
     * Marks an add-oil flow in progress. Every ending of that flow in onMessage clears it:
     * success, an empty oil list, or an error.
     */
    private boolean addingOil;

    private GameInfo gameInfo;
    private GameRoomInfo roomInfo;
    /**
     * True only while the flower guide is on screen after a result with isUsedFlower false. Any
     * other flower-guide result resets it.
     */
    private boolean flowerGuideSent;
    /**
     * Goods waiting for a recharge to finish; 0 means none. After a successful recharge result it
     * is bought and reset to 0, so a later recharge cannot buy it twice.
     */
    private long pendingGoodsId;
    /**
     * Uid taken from the latest flower-guide result that showed the guide.
     */
    private long flowerGuideLatestUid;

    /**
     * Central dispatcher for results from the game service. The base class handles the message
     * first. Many results are only re-posted to MicoSocketManager listeners such as dialogs and
     * fragments. Results that carry a coin balance write GameRoomCache.coinBalance before posting,
     * so listeners read the new value.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        GameMessengerType gameMessengerType = GameMessengerType.valueOf(msg.what);
        MessengerLog.log("GameRoomActivity onRecvMessage：" + gameMessengerType);
        switch (gameMessengerType) {
            case onGameRoomInResult: {
                GameRoomInHandler.Result result = (GameRoomInHandler.Result) msg.getData().getSerializable("data");
                onGameRoomInResult(result);
                break;
            }
            case onGameRoomMicOnOffResult: {
                GameRoomMicOnOffHandler.Result result = (GameRoomMicOnOffHandler.Result) msg.getData().getSerializable("data");
                onMicOnOffResult(result);
                break;
            }
            case onGameRoomSeatOnOffResult: {
                GameRoomSeatOnOffHandler.Result result = (GameRoomSeatOnOffHandler.Result) msg.getData().getSerializable("data");
                onSeatOnOffResult(result);
                break;
            }
            case liveSendMsgSucc: {
                MsgRspEntity baseRsp = null;
                GameMsgEntity entity = null;
                // A payload that fails to deserialize is logged, and both values stay null.
                try {
                    Bundle data = msg.getData();
                    baseRsp = (MsgRspEntity) data.getSerializable("MSG_RSP");
                    entity = (GameMsgEntity) (data.getSerializable("GAME_MSG"));
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
                // The sensitive-content check runs before the entity is looked at, so a sensitive
                // rejection never appends the message.
                if (ObjectUtils.isNotNull(baseRsp) && baseRsp.rspHeadEntity.code == RspHeadEntity.RetCode.kTextSensive.code) {
                    //内容敏感
                    ViewStubUtils.updateSendState(sendMsgView, inputRoomEt, false);
                    ToastUtils.showToast(ResUtils.getResources().getString(R.string.string_content_sensitive_tips));
                } else if (entity.content != null && entity.content instanceof GameMsgTextEntity) {
                    // A missing response counts as success: the text is appended locally and
                    // checked for draw content. Failure codes other than banned leave the send
                    // state and the chat unchanged.
                    if ((ObjectUtils.isNull(baseRsp) || baseRsp.rspHeadEntity.isSuccess())) {
                        ViewStubUtils.updateSendState(sendMsgView, inputRoomEt, true);
                        appendGameMessage(entity, true);
                        handleDrawMsg((GameMsgTextEntity) entity.content);
                    } else if (baseRsp.rspHeadEntity.code == RspHeadEntity.RetCode.kBanned.code) {
                        ViewStubUtils.updateSendState(sendMsgView, inputRoomEt, false);
                        ToastUtils.showToast(R.string.you_banned);
                    }

                }
                break;
            }
            case receivedLiveMsg: {
                GameMsgEntity entity = (GameMsgEntity) msg.getData().getSerializable("GAME_MSG");
                processLiveRoomMsg(entity);
                break;
            }
            case liveSendMsgError:
                ViewStubUtils.updateSendState(sendMsgView, inputRoomEt, false);
                ToastUtils.showToast(R.string.string_world_message_send_failed);
                break;
            case socketConnectStatusChange: {
                // Without a room service or a valid room there is nothing to rejoin, so only the
                // seats are redrawn. Returning here ends onMessage, just as break would.
                if (ObjectUtils.isNull(gameRoomService) || !ViewStubUtils.isRoomValid(roomInfo)) {
                    refreshAllSeats(true);
                    return;
                }
                // Both steps happen only when the network is up. The room-in request is re-sent
                // with the reconnect flag first, and then the service rejoins by room id as a
                // string.
                if (NetworkStatus.isNetworkConnected()) {
                    sendBizMessage(GameMessengerType.sendGameRoomInReq.value(), GameRoomBundles.reconnectArgs(roomInfo.gameRoomIdentity, true));
                    gameRoomService.joinRoom(String.valueOf(roomInfo.gameRoomIdentity.roomId), true);
                }
                break;
            }
            case loadPageBackEvent: {
                GameLogger.d("onPageBack onRecvMessage loadPageBackEvent");
                refreshAllSeats(true);
                break;
            }
            case onGameViewersResult: {
                GameRoomViewerListHandler.Result result = (GameRoomViewerListHandler.Result) msg.getData().getSerializable("data");
                onViewerListResult(result);
                break;
            }
            case onFriendsListResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.FRIENDS_LIST_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case onUserRelationResult: {
                RelationGetHandler.Result result = (RelationGetHandler.Result) msg.getData().getSerializable("data");
                // The relation result may come from another screen, in which case it is re-posted
                // unchanged. Only results from a click on a chat card update the cards here.
                if (!result.isFromRoomMsgListClick) {
                    MicoSocketManager.getInstance().postEvent(MicoSocketManager.USER_RELATION_RESULT, new Object[]{msg.getData().getSerializable("data")});
                } else {
                    if (result.flag) {
                        // Walks from the newest message to the oldest without stopping, so every
                        // type-2 card for the same uid is updated, not only the first one found.
                        for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                            GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                            if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType == GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG) {
                                if (gameMsgEntity.content instanceof TopTopMsgBean) {
                                    TopTopMsgBean bean = (TopTopMsgBean) gameMsgEntity.content;
                                    if (bean.type == 2 && bean.uid == result.toUid) {
                                        if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
                                            bean.friendRequestEnum = FriendRequestEnum.ISFRIEND;
                                            bean.clickStr = ResUtils.getStringOrEmpty(R.string.string_game_friends_relation_friends);
                                            bean.isClick = false;
                                        } else if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationNone) {
                                            bean.isClick = false;
                                            bean.friendRequestEnum = FriendRequestEnum.ISREQUEST;
                                            bean.clickStr = ResUtils.getStringOrEmpty(R.string.string_request_sent);
                                            sendBizMessage(GameMessengerType.sendFriendRequest.value(), GameRoomBundles.uidGameArgs(bean.uid, gameInfo.getId()));
                                        } else if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationApply) {
                                            bean.friendRequestEnum = FriendRequestEnum.ISREQUEST;
                                            bean.clickStr = ResUtils.getStringOrEmpty(R.string.string_request_sent);
                                            bean.isClick = false;
                                        } else if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("name", bean.nickname);
                                            bundle.putLong("uid", bean.uid);
                                            sendBizMessage(GameMessengerType.gameRoomAcceptFriendRequestRequest.value(), bundle);
                                        }
                                        // The card is written back and redrawn even when no branch
                                        // above matched.
                                        gameMsgEntity.content = bean;
                                        chatAdapter.updateMessage(gameMsgEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case onUserInfoResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.USER_INFO_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case onUserRelationModifyResult: {
                RelationModifyHandler.Result result = (RelationModifyHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.USER_RELATION_MODIFY_RESULT, new Object[]{msg.getData().getSerializable("data")});
                GameLogger.d("RelationModifyHandler_game", "11111 gameBuddyRelationOpt: " + result.gameBuddyRelationOpt + " gameBuddyRelationStatus: " + result.gameBuddyRelationStatus + " errorCode: " + result.errorCode);
                // A rejection for a sensitive word ends the operation that showed the progress
                // dialog, so the dialog is hidden here, whatever the option was.
                if (PbGameBuddy.GameBuddyUnbuddyReason.kUnbuddyReasonSensitiveWord == result.gameBuddyUnbuddyReason) {
                    ProgressDialog.hideSafely(progressDialog);
                }

                if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kAccept) {
                    // Error codes 1, 2 and 3 fall through to the card updates even when flag is
                    // false. Any other failure only shows an error and ends onMessage.
                    if (!result.flag && (result.errorCode != 2 && result.errorCode != 1 && result.errorCode != 3)) {
                        NetErrorToaster.showError(result.errorCode);
                        return;
                    }

                    for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                        GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                        if (ObjectUtils.isNotNull(gameMsgEntity)) {
                            if (gameMsgEntity.msgType == GameMsgType.GAME_FRIENDS_APPLY) {
                                // The apply notice is assumed to hold a GameNotifyMsg whose
                                // extendInfo is a FriendRequestInfo. A different type throws
                                // ClassCastException.
                                GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                if (result.toUid == gameNotifyMsg.uid) {
                                    // Error 2 marks the application overdue, error 1 marks the
                                    // friend limit as reached, and anything else, including
                                    // success and error 3, marks the users as friends.
                                    if (result.errorCode == 2) {
                                        // A fresh FriendRequestInfo replaces the old one, copying
                                        // only name and uid, so no other field of the old info
                                        // carries over.
                                        FriendRequestInfo extendInfo = new FriendRequestInfo();
                                        extendInfo.requestType = FriendRequestEnum.ISOVERDUE;
                                        extendInfo.name = ((FriendRequestInfo) gameNotifyMsg.extendInfo).name;
                                        extendInfo.uid = ((FriendRequestInfo) gameNotifyMsg.extendInfo).uid;
                                        gameNotifyMsg.extendInfo = extendInfo;
                                    } else if (result.errorCode == 1) {
                                        FriendRequestInfo extendInfo = new FriendRequestInfo();
                                        extendInfo.requestType = FriendRequestEnum.ISBUDDYNUMLIMIT;
                                        extendInfo.name = ((FriendRequestInfo) gameNotifyMsg.extendInfo).name;
                                        extendInfo.uid = ((FriendRequestInfo) gameNotifyMsg.extendInfo).uid;
                                        gameNotifyMsg.extendInfo = extendInfo;
                                    } else {
                                        FriendRequestInfo extendInfo = new FriendRequestInfo();
                                        extendInfo.requestType = FriendRequestEnum.ISFRIEND;
                                        extendInfo.name = ((FriendRequestInfo) gameNotifyMsg.extendInfo).name;
                                        extendInfo.uid = ((FriendRequestInfo) gameNotifyMsg.extendInfo).uid;
                                        gameNotifyMsg.extendInfo = extendInfo;
                                    }
                                    gameMsgEntity.content = gameNotifyMsg;
                                    chatAdapter.updateMessage(gameMsgEntity);
                                }
                            } else if (gameMsgEntity.msgType == GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG) {
                                //卡片点击切换
                                if (ObjectUtils.isNotNull(gameMsgEntity)) {
                                    if (gameMsgEntity.content instanceof TopTopMsgBean) {
                                        TopTopMsgBean bean = (TopTopMsgBean) gameMsgEntity.content;
                                        if (bean.type == 2 && bean.uid == result.toUid) {
                                            if (result.errorCode == 2) {
                                                bean.friendRequestEnum = FriendRequestEnum.ISOVERDUE;
                                                bean.isClick = false;
                                                bean.clickStr = ResUtils.getStringOrEmpty(R.string.string_request_sent);
                                            } else if (result.errorCode == 1) {
                                                bean.friendRequestEnum = FriendRequestEnum.ISBUDDYNUMLIMIT;
                                                bean.isClick = false;
                                                bean.clickStr = ResUtils.getStringOrEmpty(R.string.string_friend_number_exceeded);
                                            } else {
                                                bean.friendRequestEnum = FriendRequestEnum.ISFRIEND;
                                                bean.isClick = false;
                                                bean.clickStr = ResUtils.getStringOrEmpty(R.string.string_game_friends_relation_friends);
                                            }
                                            gameMsgEntity.content = bean;
                                            chatAdapter.updateMessage(gameMsgEntity);
                                        }
                                    }
                                }
                            } else if (gameMsgEntity.msgType == GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO) {
                                GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                if (result.toUid == gameNotifyMsg.uid) {
                                    FriendCountZeroNotify friendCountZeroNotify = (FriendCountZeroNotify) gameNotifyMsg.extendInfo;
                                    if (result.errorCode == 2) {
                                        friendCountZeroNotify.friendRequestEnum = FriendRequestEnum.ISOVERDUE;
                                    } else if (result.errorCode == 1) {
                                        friendCountZeroNotify.friendRequestEnum = FriendRequestEnum.ISBUDDYNUMLIMIT;
                                    } else {
                                        friendCountZeroNotify.friendRequestEnum = FriendRequestEnum.ISFRIEND;
                                    }
                                    gameNotifyMsg.extendInfo = friendCountZeroNotify;
                                    gameMsgEntity.content = gameNotifyMsg;
                                    chatAdapter.updateMessage(gameMsgEntity);
                                }
                            }
                        }
                    }
                    //add请求
                    if (result.errorCode == 2) {
                        sendBizMessage(GameMessengerType.sendFriendRequest.value(), GameRoomBundles.uidGameArgs(result.toUid, gameInfo.getId()));
                    } else if (result.errorCode == 1) {
                        if (result.showFlag) {
                            ToastUtils.showToast(R.string.string_friend_number_exceeded);
                        }
                    }
                } else if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kApply) {
                    // A non-zero goodsId means the apply came from the goods panel. Success, error
                    // 3 and error 1 refresh the goods list and update the button the same way;
                    // only other errors pass false as the button's third argument.
                    if (!ObjectUtils.isZeroLong(result.goodsId)) {
                        if (result.flag) {
                            queryRamadanGoods();
                            GameRoomRamadanViews.updateAddFriendButton(gameRoomRamadanLayoutVs, false, true, ramadanHideRunnable);
                        } else {
                            if (result.errorCode == 3) {
                                queryRamadanGoods();
                                GameRoomRamadanViews.updateAddFriendButton(gameRoomRamadanLayoutVs, false, true, ramadanHideRunnable);
                            } else if (result.errorCode == 1) {
                                queryRamadanGoods();
                                ToastUtils.showToast(R.string.string_friend_number_exceeded);
                                GameRoomRamadanViews.updateAddFriendButton(gameRoomRamadanLayoutVs, false, true, ramadanHideRunnable);
                            } else {
                                NetErrorToaster.showError(result.errorCode);
                                GameRoomRamadanViews.updateAddFriendButton(gameRoomRamadanLayoutVs, false, false, ramadanHideRunnable);
                            }
                        }
                    }
                    //添加成功直接修改状态
                    if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
                        for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                            GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                            if (ObjectUtils.isNotNull(gameMsgEntity)) {
                                if (gameMsgEntity.msgType == GameMsgType.GAME_FRIENDS_APPLY) {
                                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                    if (result.toUid == gameNotifyMsg.uid) {
                                        FriendRequestInfo extendInfo = new FriendRequestInfo();
                                        extendInfo.requestType = FriendRequestEnum.ISFRIEND;
                                        extendInfo.name = ((FriendRequestInfo) gameNotifyMsg.extendInfo).name;
                                        extendInfo.uid = ((FriendRequestInfo) gameNotifyMsg.extendInfo).uid;
                                        gameNotifyMsg.extendInfo = extendInfo;
                                        gameMsgEntity.content = gameNotifyMsg;
                                        chatAdapter.updateMessage(gameMsgEntity);
                                    }
                                } else if (gameMsgEntity.msgType == GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO) {
                                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                    if (result.toUid == gameNotifyMsg.uid) {
                                        FriendCountZeroNotify friendCountZeroNotify = (FriendCountZeroNotify) gameNotifyMsg.extendInfo;
                                        friendCountZeroNotify.friendRequestEnum = FriendRequestEnum.ISFRIEND;
                                        gameNotifyMsg.extendInfo = friendCountZeroNotify;
                                        gameMsgEntity.content = gameNotifyMsg;
                                        chatAdapter.updateMessage(gameMsgEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case onMsgCheckSensitiveResult: {
                showTipDialog(msg.getData());
                break;
            }
            case onChattingEvent: {
                ChattingEvent chattingEvent = (ChattingEvent) msg.getData().getSerializable("chatInfo");
                handleChattingEvent(chattingEvent);
                break;
            }
            case loadConvListResult: {
                GameRoomConvInfo convInfo = (GameRoomConvInfo) msg.getData().getSerializable("data");
                showConvList(convInfo);
                break;
            }
            case gameRoomSingleChatLoadMsgResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.SINGLE_CHAT_LOAD_MSG_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSingleChatLoadHistoryMsgResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSingleChatMsgRefreshResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.SINGLE_CHAT_MSG_REFRESH_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSingleUnReadMsgCountUpdate: {
                GameRoomSingleChatMsgInfo info = (GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data");
                handleSingleChatMsgInfo(info);
                break;
            }
            case gameRoomSingChatCheckMsgHasSensitive:
                confirmSensitiveChat(msg.getData());
                break;
            case gameRoomSingleChatUpdateUser: {
                GameRoomSingleChatMsgInfo data = (GameRoomSingleChatMsgInfo) msg.getData().getSerializable("data");
                updateSingleChatUser(data);
                break;
            }
            case gameRoomIsReportTip: {
                long reportUid = msg.getData().getLong("reportUid");
                reportUser(reportUid);
                break;
            }
            case sendgameRoomUserSocialStatusResult:
                // Unlike most events here, the payload is not wrapped in an Object[]. Whether the
                // current user is playing is passed as a second argument.
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.USER_SOCIAL_STATUS_RESULT, msg.getData().getSerializable("data"), getActiveUserLayout().meIsPlayint(isAutoUpMic));
                break;
            case sendKickOutPeopleResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.KICK_OUT_PEOPLE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case sendPayProductResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.PAY_PRODUCT_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case sendPayOrderCreateResult: {
                RoomChargeType type = (RoomChargeType) msg.getData().getSerializable("tag");
                PayCreateOrderHandler.Result result = (PayCreateOrderHandler.Result) msg.getData().getSerializable("data");
                // Prop and goods charges start the Google Play purchase directly from this screen.
                // Order results for every other charge type are re-posted for their own listeners.
                if (type == RoomChargeType.CHARGE_FOR_BUY_PROP || type == RoomChargeType.CHARGE_FOR_RAMADAN) {
                    ProgressDialog.dismissSafely(progressDialog);
                    if (result.flag) {
                        GooglePayFlow.startPurchaseSetup(result.productIdResult, this, new PurchaseListener(result.productIdResult, "", true) {
                            @Override
                            public void onPaymentFinished(boolean success) {

                            }
                        });
                    } else {
                        // The progress dialog is already dismissed above on both success and
                        // failure.
                        ApiErrorHandler.showApiError(result.errorCode);
                    }
                } else {
                    MicoSocketManager.getInstance().postEvent(MicoSocketManager.PAY_ORDER_CREATE_RESULT, new Object[]{result});
                }
                break;
            }
            case sendPayRechargeResult: {
                PayRechargeHandler.Result payRechargeResult = (PayRechargeHandler.Result) msg.getData().getSerializable("data");
                // Cache and VIP level on the seats and in the viewer list are updated before the
                // event is posted, so listeners see the new values.
                GameRoomCache.coinBalance = payRechargeResult.balance;
                getActiveUserLayout().updateVipLevel(MeService.getMeUid(), payRechargeResult.toVipLevel);
                GameRoomRamadanViews.updateViewerVipLevel(gameRoomViewerLayoutVs, this, false, MeService.getMeUid(), payRechargeResult.toVipLevel);

                MicoSocketManager.getInstance().postEvent(MicoSocketManager.PAY_RECHARGE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            }
            case sendUserCoinChange:
                GameRoomCache.coinBalance = msg.getData().getLong("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.USER_COIN_CHANGE);
                break;
            case gameRoomReturnOfficialMsg: {
                boolean isFromSeaght = msg.getData().getBoolean("flag");
                GameUserInfo gameUserInfo = (GameUserInfo) msg.getData().getSerializable("gameUserInfo");
                // A user who is neither seated nor in the viewer list gets the dialog with its
                // second argument false. Seat state is set only when the profile is the current
                // user's own.
                if (getActiveUserLayout().findSeatUserPosition(gameUserInfo.uid) == -1 && !GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).isContainViewr(gameUserInfo.uid)) {
                    userInfoDialog = (GameUserInfoInRoomDialog) GameUserInfoBaseDialog.newInstance(gameUserInfo, false, true, gameInfo, roomInfo.gameRoomIdentity.roomId, getSupportFragmentManager(), isFromSeaght, PropGuideManager.getInstance().isPropGuideRound);
                } else {
                    userInfoDialog = (GameUserInfoInRoomDialog) GameUserInfoBaseDialog.newInstance(gameUserInfo, true, true, gameInfo, roomInfo.gameRoomIdentity.roomId, getSupportFragmentManager(), isFromSeaght, PropGuideManager.getInstance().isPropGuideRound);
                }
                if (MeService.isMe(gameUserInfo.uid)) {
                    userInfoDialog.setSeatState(roomInfo.getGameStatus(), getActiveUserLayout().isMeSeated());
                }
                // The activity receives kick-out actions from whichever dialog was just created.
                userInfoDialog.setKickOutListener(this);
                break;
            }
            case ramadanConfigResult: {
                RamadanConfigHandler.Result ramadanResult = (RamadanConfigHandler.Result) msg.getData().getSerializable("data");
                onRamadanConfigResult(ramadanResult);
                break;
            }
            case gameRoomLanternBalanceResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.LANTERN_BALANCE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSprinkleGiftResult:
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.SPRINKLE_GIFT_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomPurchaseLanternResult: {
                PurchaseLanternHandler.Result result = (PurchaseLanternHandler.Result) msg.getData().getSerializable("data");
                if (result.flag) {
                    // On success only the balance changes. Failure is reported to listeners
                    // through PURCHASE_LANTERN_FAILED, which carries no payload.
                    GameRoomCache.coinBalance = result.coinBalance;
                } else {
                    MicoSocketManager.getInstance().postEvent(MicoSocketManager.PURCHASE_LANTERN_FAILED);
                }
                break;
            }
            case gameRoomSnatchGiftResult: {
                SnatchGiftHandler.Result snatchResult = (SnatchGiftHandler.Result) msg.getData().getSerializable("data");
                View fallView = GameRoomRamadanViews.getFallGiftView(lanternAnimationLayoutVs);
                // Virus drops are drawn only while the fall view is on screen. The list is still
                // passed on below for the gift animation.
                if (ObjectUtils.isNotNull(fallView) && fallView.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < snatchResult.virusInfoList.size(); i++) {
                        VirusInfo virusInfo = snatchResult.virusInfoList.get(i);
                        GameRoomRamadanViews.showVirusFall(lanternAnimationLayoutVs, this, virusInfo.virusType, snatchResult.flag, virusInfo.x, virusInfo.y);
                    }
                }
                if (snatchResult.flag) {
                    if (snatchResult.fromNoticeUseGoods) {
                        GameRoomRamadanViews.updateAddFriendButton(gameRoomRamadanLayoutVs, false, snatchResult.relation, ramadanHideRunnable);
                    }
                    if (GoodsType.isFireCracker(snatchResult.giftId) || GoodsType.isSweetFood(snatchResult.giftId)) {
                        GameRoomRamadanViews.consumeGoods(gameRoomRamadanLayoutVs, false, snatchResult.giftId);
                    }
                } else {
                    if (snatchResult.fromNoticeUseGoods) {
                        GameRoomRamadanViews.showUseNowButton(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
                    }
                    // This error code leads into buying the goods at the price and gift id from
                    // the result, instead of showing an error.
                    if (snatchResult.errorCode == 4115) {
                        purchaseRamadanGoods(snatchResult.price, snatchResult.giftId);
                    }
                }
                // Firecracker and sweet animations play whether the snatch succeeded or not. The
                // last argument is true only when the result carries at least one virus.
                if (GoodsType.isFireCracker(snatchResult.giftId) || GoodsType.isSweetFood(snatchResult.giftId)) {
                    GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), snatchResult.giftId, giftLayoutVs, false, lanternAnimationLayoutVs, ObjectUtils.isNotEmptyCollection(snatchResult.virusInfoList));
                }
                break;
            }
            case gameGiftDownloadResult: {
                GameGiftDownloadHandler.Result downloadResult = (GameGiftDownloadHandler.Result) msg.getData().getSerializable("data");
                if (downloadResult.flag) {
                    GameRoomRamadanViews.checkFireCrackerGift(giftLayoutVs, downloadResult.giftAnimationEntity);
                }
                break;
            }
            case gameRoomEquipmentShieldResult: {
                ShieldEquipHandler.Result equipResult = (ShieldEquipHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.EQUIPMENT_SHIELD_RESULT, new Object[]{equipResult});
                break;
            }
            case gameRoomBuyAndGiveResult: {
                ShieldGuardFriendHandler.Result buyAndGiveResult = (ShieldGuardFriendHandler.Result) msg.getData().getSerializable("data");
                if (buyAndGiveResult.flag) {
                    GameRoomCache.coinBalance = buyAndGiveResult.balance;
                }
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.BUY_AND_GIVE_RESULT, new Object[]{buyAndGiveResult});
                break;
            }
            case gameRoomGuardListResult: {
                ShieldListHandler.Result shieldListRsult = (ShieldListHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.GUARD_LIST_RESULT, new Object[]{shieldListRsult});
                break;
            }
            case userUpdateProfileResult: {
                UserProfileHandler.Result userProfileResult = (UserProfileHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.UPDATE_PROFILE_RESULT, new Object[]{userProfileResult});
                break;
            }
            case propTicketResult:
                PropGuideManager.getInstance().onPropPurchased((BuyPropTicketInGameRoomHandler.Result) msg.getData().getSerializable("data"));
                break;
            case propPurchaseResult:
                PropGuideManager.getInstance().onPropPurchased((PropPurchaseHandler.Result) msg.getData().getSerializable("data"));
                break;
            case buyTimeThiefOrStrengthenInGameRoomResult: {
                BlackStorePurchaseHandler.Result storeHandlerResult = (BlackStorePurchaseHandler.Result) msg.getData().getSerializable("data");
                ProgressDialog.dismissSafely(progressDialog);
                // The balance is cached only on success. The progress dialog is dismissed in both
                // cases.
                if (storeHandlerResult.flag) {
                    GameRoomCache.coinBalance = storeHandlerResult.balance;
                } else {
                    ApiErrorHandler.showApiError(storeHandlerResult.errorCode);
                }
                break;
            }
            case requestBlackStreetMsgInGameRoomResult: {
                ProgressDialog.dismissSafely(progressDialog);
                SingleBlackStreetStoreHandler.Result result1 = (SingleBlackStreetStoreHandler.Result) msg.getData().getSerializable("data");
                String endTime = result1.endTime;
                // The price may be null and is handed to the dialog as is.
                BlackStoreGoods.PriceBean maybeNull = result1.priceBean;
                TimeThiefChargeConfirmDialog.newInstance(getSupportFragmentManager(), GoodsType.valueOf(result1.goodsId), maybeNull, true, true, endTime, result1.systemCurrentTime, PaySource.BlackStreet);
                break;
            }
            case requestShieldInGameRoomResult: {
                if (ObjectUtils.isNotNull(progressDialog)) {
                    ProgressDialog.dismissSafely(progressDialog);
                }
                UserProfileHandler.Result compareShieldResult = (UserProfileHandler.Result) msg.getData().getSerializable("data");
                if (compareShieldResult.flag) {
                    // The user needs at least one shield for the equipment dialog. Otherwise the
                    // buy-shield tips are shown.
                    if (ObjectUtils.isNotNull(compareShieldResult.profileUser) && ObjectUtils.isNotEmptyCollection(compareShieldResult.profileUser.getUserShieldInfoList()) && compareShieldResult.profileUser.getUserShieldInfoList().size() > 0) {
                        EquipmentDialog.newInstance(getSupportFragmentManager(), compareShieldResult.profileUser, true);
                    } else {
                        BuyShieldTipsDialog.newInstance(getSupportFragmentManager());
                    }
                } else {
                    GameErrorHandler.handleRoomError(compareShieldResult.errorCode);
                }
                break;
            }
            case gameRoomRequestFlowerResult: {
                ProgressDialog.dismissSafely(progressDialog);
                FlowerInfoHandler.Result resultFlower = (FlowerInfoHandler.Result) msg.getData().getSerializable("data");
                if (resultFlower.flag) {
                    GiveFlowerDialog.newInstance(getSupportFragmentManager(), resultFlower.flowerInfoBean, true, resultFlower.toUid, resultFlower.roomId, resultFlower.isShowFlowerGuide);
                } else {
                    ApiErrorHandler.showApiError(resultFlower.errorCode);
                }
                break;
            }
            case gameRoomGiveFlowerResult: {
                GiveFlowerHandler.Result flowerResultInRoom = (GiveFlowerHandler.Result) msg.getData().getSerializable("data");
                if (flowerResultInRoom.flag) {
                    GameRoomCache.coinBalance = flowerResultInRoom.coinBalance;
                }
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.GIVE_FLOWER_RESULT, new Object[]{flowerResultInRoom});
                break;
            }
            case rechargeListResult: {
                PayProductListHandler.Result handlerResult = (PayProductListHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.RECHARGE_LIST_RESULT, new Object[]{handlerResult});
                break;
            }
            case setHeadframeResult: {
                SetHeadframeHandler.Result headResult = (SetHeadframeHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.SET_HEADFRAME_RESULT, new Object[]{headResult});
                break;
            }
            case addOilInRoom1Result: {
                AddOilInRoomHandler.Result addOilInRoomResult = (AddOilInRoomHandler.Result) msg.getData().getSerializable("data");
                // Cleared first, on any result, so that another add-oil attempt can start even if
                // the code below fails.
                addingOil = false;
                if (addOilInRoomResult.flag) {
                    // Only the newest add-oil notice is disabled. The loop stops at the first
                    // notice of that type, even when its content is not an AddOilInRoomBean.
                    for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                        GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                        if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType == GameMsgType.NOTIFY_ADD_OIL_IN_ROOM) {
                            if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                                GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                if (gameNotifyMsg.extendInfo instanceof AddOilInRoomBean) {
                                    ((AddOilInRoomBean) gameNotifyMsg.extendInfo).setCanAddOil(false);
                                    chatAdapter.updateMessage(gameMsgEntity);
                                }
                            }
                            break;
                        }
                    }
                    AddOilSuccessInRoomDialog.newInstance(getSupportFragmentManager(), addOilInRoomResult.addOilMsgBeanList);
                } else {
                    ApiErrorHandler.showApiError(addOilInRoomResult.errorCode);
                }
                break;
            }
            case oilListMsgResult: {
                AddOilListHandler.Result oilListResult = (AddOilListHandler.Result) msg.getData().getSerializable("data");
                if (oilListResult.flag) {
                    // Add-oil is a two-step flow: with oil left, the flag stays set and the actual
                    // add-oil request goes out. The flag clears when that request's result
                    // arrives.
                    if (oilListResult.totalOil > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("roomId", oilListResult.roomId);
                        sendBizMessage(GameMessengerType.addOilInRoom1Request.value(), bundle);
                    } else {
                        // No oil left ends the flow here. The newest notice is disabled in the
                        // same way as after a successful add.
                        addingOil = false;
                        for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                            GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                            if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType == GameMsgType.NOTIFY_ADD_OIL_IN_ROOM) {
                                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                    if (gameNotifyMsg.extendInfo instanceof AddOilInRoomBean) {
                                        ((AddOilInRoomBean) gameNotifyMsg.extendInfo).setCanAddOil(false);
                                        chatAdapter.updateMessage(gameMsgEntity);
                                    }
                                }
                                break;
                            }
                        }
                        ToastUtils.showToast(R.string.string_dont_have_enough_oil);
                    }
                } else {
                    addingOil = false;
                    ApiErrorHandler.showApiError(oilListResult.errorCode);
                }
                break;
            }
            case gameRoomFlowerGuideResult: {
                FlowerGuideHandler.Result result1111 = (FlowerGuideHandler.Result) msg.getData().getSerializable("data");
                if (result1111.flag) {
                    if (!result1111.isUsedFlower) {
                        flowerGuideSent = true;
                        // The guide hides itself after 5000 ms. The guide view is created on first
                        // use.
                        commonToolbar.postDelayed(hideFlowersGuideRunnable, 5000L);
                        ViewVisibleUtils.setVisibleGone(GameRoomRamadanViews.getClickableView(unlockFlowersLayoutVs, unlockFlowersCallback, true), true);
                        flowerGuideLatestUid = result1111.latetUid;
                    } else {
                        flowerGuideSent = false;
                    }
                } else {
                    flowerGuideSent = false;
                    ApiErrorHandler.showApiError(result1111.errorCode);
                }
                break;
            }
            case queryPropTicketResult: {
                PropTicketPriceHandler.Result queryPropTicketResult = (PropTicketPriceHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.QUERY_PROP_TICKET_RESULT, new Object[]{queryPropTicketResult});
                break;
            }
            case queryPropChargeGearPositionResult: {
                PayRechargeHandler.Result result11 = (PayRechargeHandler.Result) msg.getData().getSerializable("data");
                int goods = msg.getData().getInt("goods");
                // A non-null result means the recharge went through: balance and VIP level are
                // refreshed, then the prop in "goods" is bought in the same room.
                if (ObjectUtils.isNotNull(result11)) {
                    GameRoomCache.coinBalance = result11.balance;
                    getActiveUserLayout().updateVipLevel(MeService.getMeUid(), result11.toVipLevel);
                    GameRoomRamadanViews.updateViewerVipLevel(gameRoomViewerLayoutVs, this, false, MeService.getMeUid(), result11.toVipLevel);

                    sendBizMessage(GameMessengerType.propPurchaseRequest.value(), GameRoomBundles.goodsRoomArgs(goods, roomInfo.gameRoomIdentity.roomId));
                } else {
                    ApiErrorHandler.showApiError(result11.errorCode);
                    ProgressDialog.dismissSafely(progressDialog);
                    PropGuideManager.getInstance().clearBuyingFlag(GoodsType.valueOf(goods));
                }
                break;
            }
            case propTicketRefundResult: {
                ReturnPropTicketHandler.Result propTicketRefundResult = (ReturnPropTicketHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.PROP_TICKET_REFUND_RESULT, new Object[]{propTicketRefundResult});
                break;
            }
            case propTicketCountResult: {
                PropTicketCountHandler.Result propTicketCountResult1 = (PropTicketCountHandler.Result) msg.getData().getSerializable("data");
                // A seatNum of -1 means the query was not for taking a seat and is treated like a
                // failure. Free and paid tickets are added together, so 0 free plus 2 paid is 2
                // and the user sits. When both are 0, the ticket price dialog is shown instead.
                if (propTicketCountResult1.flag && propTicketCountResult1.seatNum != -1) {
                    if (propTicketCountResult1.freeTickerCount + propTicketCountResult1.ticketCount > 0) {
                        requestSeatOnOff(propTicketCountResult1.seatNum, true, false, true);
                    } else {
                        JoinPropActivityRoomDialog.newInstance(getSupportFragmentManager(), propTicketCountResult1.ticketPrice, propTicketCountResult1.seatNum, true, false);
                    }
                } else {
                    ApiErrorHandler.showApiError(propTicketCountResult1.errorCode);
                }
                break;
            }
            case queryPropTicketCountResult: {
                PropTicketCountHandler.Result propTicketQueryResult = (PropTicketCountHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.QUERY_PROP_TICKET_COUNT_RESULT, new Object[]{propTicketQueryResult});
                break;
            }
            case gameRoomTopshowRewardResult: {
                TopshowGiftBoxHandler.Result topshowResult = (TopshowGiftBoxHandler.Result) msg.getData().getSerializable("data");
                if (topshowResult.flag) {
                    if (!topshowResult.hasReceived) {
                        // A reward already received shows nothing. A new dialog is not opened over
                        // a topshow dialog that is still showing.
                        if (loadingDialog == null || !loadingDialog.isDialogShowing()) {
                            loadingDialog = TopshowSurpriseGiftDialog.show(getSupportFragmentManager(), true, topshowResult.isThirdGameEnd, topshowResult.topshowGiftInfoList);
                        }
                    }
                } else {
                    ApiErrorHandler.showApiError(topshowResult.errorCode);
                }
                break;
            }
            case gameRoomtopshowGiftResultResult: {
                ReceiveTopshowGiftBoxHandler.Result receivehandler = (ReceiveTopshowGiftBoxHandler.Result) msg.getData().getSerializable("data");
                if (receivehandler.flag) {
                    if (loadingDialog == null || !loadingDialog.isDialogShowing()) {
                        loadingDialog = TopshowGiftResultDialog.newInstance(getSupportFragmentManager(), true, receivehandler.isThirdGameEnd, receivehandler.topshowFid);
                    }
                    // Posted on every success, even when no new dialog was opened because one was
                    // already showing.
                    MicoSocketManager.getInstance().postEvent(MicoSocketManager.TOPSHOW_GIFT_RESULT, new Object[]{receivehandler.topshowFid});
                } else {
                    ApiErrorHandler.showApiError(receivehandler.errorCode);
                }

                break;
            }
            case SensitiveInfoChange: {
                GameSensitiveInfo gameSensitiveInfo = (GameSensitiveInfo) msg.getData().getSerializable("data");
                // Copies the four sensitive-chat markers into the room cache, where other parts of
                // the room read them.
                GameRoomCache.setResetSensitiveConvId(gameSensitiveInfo.resetSensitiveConvId);
                GameRoomCache.setCurrentConvHasSensitiveMsg(gameSensitiveInfo.currentConvHasSensitiveMsg);
                GameRoomCache.setIgnoreReceiveSensitiveConvId(gameSensitiveInfo.ignorReveiveSensitiveConvId);
                GameRoomCache.setShowNotTipMsgId(gameSensitiveInfo.showNotTipMsgId);
                break;
            }
            case queryRamadanGoodsListResult:
                onRamadanGoodsListHandlerResult((RamadanGoodsListHandler.Result) msg.getData().getSerializable("data"));
                break;
            case purchaseRamadanGoodsResult: {
                PurchaseGoodsHandler.Result result1111 = (PurchaseGoodsHandler.Result) msg.getData().getSerializable("data");
                // The balance is cached from the result whether or not the purchase succeeded. The
                // same holds for presenting sweets below.
                GameRoomCache.coinBalance = result1111.coinBalance;
                onPurchaseGoodsHandlerResult(result1111);
                break;
            }
            case queryRemainPresentationSweetCountResult:
                onRemainPresentationSweetCountHandlerResult((RemainPresentationSweetCountHandler.Result) msg.getData().getSerializable("data"));
                break;
            case presentSweetResult: {
                PresentSweetHandler.Result result1111 = (PresentSweetHandler.Result) msg.getData().getSerializable("data");
                GameRoomCache.coinBalance = result1111.coinBalance;
                MicoSocketManager.getInstance().postEvent(MicoSocketManager.PRESENT_SWEET_RESULT, new Object[]{result1111});
                break;
            }
            case useRamadanFirecrackerResult:
                onUseFirecrackerHandlerResult((UseFirecrackerHandler.Result) msg.getData().getSerializable("data"));
                break;
            case sendPayProductListWithRamadanResult:
                onProductListHandlerResult((PayProductListHandler.Result) msg.getData().getSerializable("data"));
                break;
            case doPurchaseWithRamadanResult: {
                BaseResult purchaseRsp = (PayRechargeHandler.Result) msg.getData().getSerializable("data");
                // A null result does nothing here, and any progress dialog stays on screen.
                if (ObjectUtils.isNotNull(purchaseRsp)) {
                    ProgressDialog.dismissSafely(progressDialog);
                    if (purchaseRsp.flag) {
                        // after a successful recharge, buy the goods that was waiting for it
                        if (pendingGoodsId != 0) {
                            Bundle data = new Bundle();
                            data.putLong("goodsId", pendingGoodsId);
                            sendBizMessage(GameMessengerType.purchaseRamadanGoodsRequest.value(), data);
                            // Reset right after the request is sent, so only one purchase is made
                            // per pending goods.
                            pendingGoodsId = 0;
                        }
                    } else {
                        ApiErrorHandler.showApiError(purchaseRsp.errorCode);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}

package com.game.ui.gameroom;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import base.common.app.AppInfoUtils;

import base.common.logger.LogPrinter;
import base.sys.web.WebLinkOpener;

import butterknife.BindView;

import app.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.model.FriendRequestEnum;
import com.game.model.FriendRequestInfo;
import com.game.model.GoodsType;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.RamadanGiveGoodsBean;
import com.game.model.RoomEidAlAdhaBean;
import com.game.model.RoomGoodsIsDueBean;
import com.game.model.UseFirecrackerOrSweetFoodBean;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.goods.FlowerGoodsType;
import com.game.model.goods.GuardSuccessBean;
import com.game.model.goods.RoomBuyGoodsBean;
import com.game.model.goods.RoomGiveGoodsBean;
import com.game.model.goods.RoomHeadframeChangeBean;
import com.game.model.goods.ShieldProtectInRoomBean;
import com.game.model.prop.PropCountChangeType;
import com.game.model.prop.PropInfoBean;
import com.game.model.prop.RoomGoodsConsumeBean;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.msg.GameMsgType;
import com.game.msg.GameRoomMsgNtyType;
import com.game.msg.model.GameMsgBeginNty;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgMicOnOffNty;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.GameMsgTextEntity;
import com.game.msg.model.GameMsgUserLeaveRoomNty;
import com.game.msg.model.GameMsgUserNewComingNty;
import com.game.msg.model.GamePropChangeNotify;
import com.game.msg.model.GamePropGuideNotify;
import com.game.msg.model.GamePropVictoryRewardNotify;
import com.game.msg.model.TopTopMsgBean;
import com.game.net.rspmodel.GameRoomSnatchVirusEndResp;
import com.game.net.rspmodel.GameRoomViewerListRsp;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.net.rspmodel.KickOutFromRoomRsp;
import com.game.net.rspmodel.KickVirusRsp;
import com.game.net.rspmodel.SprinkleVirusFromRoomRsp;
import com.game.net.rspmodel.VipLevelChangeRsp;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.PropChangeGameRoomDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameRoomMsgHandlers;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.util.KickType;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.DebugLogger;
import com.game.util.log.GameLogger;
import com.game.widget.FallingFlowerView;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameMicLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.GameViewerLayout;
import com.game.widget.IncreaseTextView;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.PropGuideType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;

import app.game.download.GiftAnimationManager;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameRoomActivity extends GameRoomBaseActivity
        implements
        CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack,
        MicoSocketManager.MicoSocketListener,
        GameMsgKeyBoardBarFragment.SendListener,
        LogPrinter,
        DialogResultListener,
        OnChatMsgScrollListener,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener,
        GameUserInfoBaseDialog.OnKickOutListener,
        GameRoomSingleChatFragment.OnSendListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_game_mic_up_view)
    GameMicLayout gameMicUpView;
    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;
    @BindView(R.id.id_tips_linear)
    LinearLayout tipsContainer;
    @BindView(R.id.id_click_img)
    ImageView clickImg;
    @BindView(R.id.id_game_room_prop_layout_vs) // 道具弹层
    GameViewStub propLayoutVs;
    @BindView(R.id.id_game_room_prop_guide_1_layout_vs) // 道具1引导
            GameViewStub propGuide1LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_2_layout_vs) // 道具2引导
            GameViewStub propGuide2LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_5_layout_vs) // 道具5引导
            GameViewStub propGuide5LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_6_layout_vs) // 道具6引导
            GameViewStub propGuide6LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_7_layout_vs) // 道具7引导
            GameViewStub propGuide7LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_8_layout_vs) // 道具8引导
            GameViewStub propGuide8LayoutVs;
    @BindView(R.id.id_game_room_lantern_animation_vs)//下落动画
            GameViewStub lanternAnimationLayoutVs;
    @BindView(R.id.id_game_room_dessert_layout)//点心布局
            GameViewStub gameRoomRamadanLayoutVs;
    @BindView(R.id.id_game_room_gift_layout_vs)// 礼物动画
            GameGiftLayout giftLayoutVs;
    @BindView(R.id.id_game_room_car_frame_layout_vs)// 座驾
            GameViewStub carFrameLayoutVs;
    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs; // 对局中观众区域
    @BindView(R.id.id_game_room_kickout_animation_vs) // 踢人动画
            GameViewStub kickOutAnimationVs;
    @BindView(R.id.id_game_room_prop_power_double_vs) // 能量加倍动画
            GameViewStub powerDoubleAnimVs;
    @BindView(R.id.id_game_room_seat_guide_layout_vs) // 座位引导
            GameViewStub gameRoomSeatGuideLayoutVs;
    @BindView(R.id.id_game_room_prop_lottery_layout_vs) // 道具抽奖
            GameViewStub propLotteryLayoutVs;

    private SoundEffectPlayer soundPlayer;
    private int clickSoundId;//音效Id
    /**
     * flower相关
     */
    private boolean isFlowerCountEnabled;
    /**
     * Flower messages wait here while the fall animation runs or others are already waiting.
     */
    private List<GameMsgEntity> pendingFlowerMsgs = new ArrayList<>();
    /**
     * 等待显示的送点心消息
     */
    private List<RamadanGiveGoodsBean> pendingRamadanGifts = new ArrayList<>();
    /**
     * Set when the guide user stands up. While it is set, a sit-down on seatIndex is held in
     * seatOnOffMsg.
     */
    private boolean flowerGuideUserPending;
    private long flowerGuideGoodsId;
    private long flowerGuideUid;
    private int seatIndex;
    private GameMsgSeatOnOffNty seatOnOffMsg;
    /**
     * Set true at game start. While false, a double game with fewer than 2 seated users stays in
     * Ready.
     */
    private boolean gameRunning = false;
    private String pendingTip;

    private GameRoomInfo roomInfo;
    private InGameRoomRsp roomRsp;
    private long roomId;
    private GameInfo gameInfo;
    private boolean isFirstEnter;
    private boolean isAutoUpMic = false;
    /**
     * Reset to 0 at game start and sent with GAME_STATUS_CHANGED.
     */
    private int seatIndex2 = 0;
    private boolean extendInfo = false;

    private GameRoomManager2 gameRoomService;
    private GameAlertDialog alertDialog;
    private boolean flag;
    private MDFullScreenDialogFragment bottomDialog;

    /**
     * Dispatches one room message by type, dropping ignorable ones before logging. gameInfo,
     * roomInfo and roomRsp must be set before messages arrive, because several cases read them
     * unchecked. Cases that return instead of break have the same effect, since nothing follows
     * the switch.
     */
    protected void processMessage(GameMsgEntity gameMsgEntity) {
        if (GameRoomMsgHandlers.isIgnorableMessage(gameMsgEntity)) {
            return;
        }

        GameLogger.info("processLiveRoomMsg, gameMsgEntity.msgType:" + gameMsgEntity.msgType.name());
        switch (gameMsgEntity.msgType) {
            // -------------------------------
            // 请求斋月配置
            // -------------------------------
            case ROOM_START_REQUEST_FOR_BOMB:
                // The config request carries no bundle; only the presence of content is checked.
                if (ObjectUtils.isNotNull(gameMsgEntity.content)) {
                    sendBizMessage(GameMessengerType.sendRamadanConfigRequest.value(), (Bundle) null);
                }
                break;

            // -------------------------------
            // 使用鞭炮或点心消息
            // -------------------------------
            case USE_FIRECRACKER_OR_SWEET_FOOD_MSG:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof UseFirecrackerOrSweetFoodBean) {
                    UseFirecrackerOrSweetFoodBean useGoodsBean = (UseFirecrackerOrSweetFoodBean) gameMsgEntity.content;
                    // The local user's own use plays no animation here. Every such message is
                    // appended.
                    if (!MeService.isMe(useGoodsBean.uid)) {
                        // 别人使用时播放动画
                        GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), useGoodsBean.goodsId, giftLayoutVs, false, lanternAnimationLayoutVs, false);
                    }
                    appendGameMessage(gameMsgEntity, true);
                }
                break;
            // -------------------------------
            // 送点心消息
            // -------------------------------
            case ROOM_GIVE_GOODS:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    if (notifyMsg.extendInfo instanceof RamadanGiveGoodsBean) {
                        RamadanGiveGoodsBean giveGoodsBean = (RamadanGiveGoodsBean) notifyMsg.extendInfo;
                        // 正在显示或已有待显示的送点心消息时，先记录下来
                        if (pendingRamadanGifts.size() == 0 && !GameRoomRamadanViews.isDessertNoticeShowing(gameRoomRamadanLayoutVs)) {
                            // 显示点心动画
                            showRamadanGiveGoods(giveGoodsBean);
                        } else {
                            pendingRamadanGifts.add(giveGoodsBean);
                        }
                        // The goods count is updated for every gift, whether it is shown now or
                        // queued.
                        GameRoomRamadanViews.setGoodsCount(gameRoomRamadanLayoutVs, false, giveGoodsBean.goodsId, giveGoodsBean.count);
                    }
                }
                break;
            case PASS_THROUGH_TEXT_MSG:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    if (notifyMsg.extendInfo instanceof String) {
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    appendGameMessage(gameMsgEntity, true);
                }
                break;
            case PROP_ROOM_CLOSE_ROOM:
                // The activity link opens only when the room was not ready and the link is
                // non-blank. Seats are refreshed either way in prop games.
                if (GameType.isPropType(gameInfo.getId())) {
                    // 道具类型游戏，房间被关闭了
                    if (!PropGuideManager.getInstance().isRoomReady && ObjectUtils.isNotBlank(roomRsp.gamePropActivityLink)) {
                        WebLinkOpener.openNativeWebLink(this, roomRsp.gamePropActivityLink);
                    }
                    refreshAllSeats(true);
                }
                break;
            case PROP_ROOM_POWER_DOUBLE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content)) {
                    if (gameMsgEntity.content instanceof PropInfoBean) {
                        PropInfoBean propInfo = (PropInfoBean) gameMsgEntity.content;
                        GameLogger.debug("PROP_ROOM_POWER_DOUBLE PropInfoBean: " + propInfo);
                        PropGuideManager.getInstance().updatePropMessages(propInfo);
                        GameRoomRamadanViews.playLottieAndHide(powerDoubleAnimVs);
                    }
                }
                break;
            // -------------------------------
            // 服务端发来送向日葵的消息
            // -------------------------------
            case ROOM_GIVE_GIFT:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof RoomGiveGoodsBean) {
                    RoomGiveGoodsBean roomGiveGoodsBean = (RoomGiveGoodsBean) gameMsgEntity.content;
                    if (roomGiveGoodsBean.type == FlowerGoodsType.SUNFLOWER) {
                        FallingFlowerView flowerFallView = GameRoomRamadanViews.getFlowerFallView(lanternAnimationLayoutVs, flowerFallEndListener);
                        // Without a fall view the message is neither shown nor queued.
                        if (ObjectUtils.isNull(flowerFallView)) {
                            return;
                        }
                        GameLogger.debug("give_flower", "size: " + pendingFlowerMsgs.size() + " visible: " + (flowerFallView.getVisibility() == View.GONE ? true : false));
                        // 动画播放中或有排队消息时，先排队
                        if (pendingFlowerMsgs.size() > 0 || flowerFallView.isRunning()) {
                            // A queued flower message is only held in pendingFlowerMsgs. This
                            // break skips both appending it and restarting the fall view.
                            pendingFlowerMsgs.add(gameMsgEntity);
                            break;
                        } else {
                            appendGameMessage(gameMsgEntity, true);
                        }
                        // The order matters here: show the view, reset it, then set this gift's
                        // count.
                        ViewVisibleUtils.setVisibleGone(flowerFallView, true);
                        flowerFallView.reset();
                        flowerFallView.setCount(null, this, isFlowerCountEnabled, roomGiveGoodsBean.count);
                    }
                }
                break;
            case ROOM_BUY_TIME_THIEF_OR_STRENGTHEN:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof RoomBuyGoodsBean) {
                    appendGameMessage(gameMsgEntity, true);
                }

                break;
            case ROOM_EID_AL_ADHA:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof RoomEidAlAdhaBean) {
                    appendGameMessage(gameMsgEntity, true);
                }
                break;
            case ROOM_GOODS_LESS_THAN_72_HOURS:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof RoomGoodsIsDueBean) {
                    RoomGoodsIsDueBean isDueBean = (RoomGoodsIsDueBean) gameMsgEntity.content;
                    if (GoodsType.TIME_THIEF == isDueBean.type ||
                            GoodsType.STRONG == isDueBean.type) {
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case ROOM_GOODS_CONSUME:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof RoomGoodsConsumeBean) {
                    RoomGoodsConsumeBean goodsConsumeBean = (RoomGoodsConsumeBean) gameMsgEntity.content;
                    if (GoodsType.TIME_THIEF == goodsConsumeBean.type ||
                            GoodsType.STRONG == goodsConsumeBean.type) {
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case ROOM_SHIELD_OR_GUARD_PROTECT:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    if (notifyMsg.extendInfo instanceof ShieldProtectInRoomBean) {
                        appendGameMessage(gameMsgEntity, true);
                    }
                }

                break;
            case NOTIFY_ADD_OIL_IN_ROOM:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    // The message is appended 5000 ms later on the UI thread. The content is cast
                    // again inside the Runnable, so the check reads whatever the entity holds at
                    // that time.
                    commonToolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                            if (notifyMsg.extendInfo instanceof AddOilInRoomBean) {
                                appendGameMessage(gameMsgEntity, true);
                            }
                        }
                    }, 5000);
                }
                break;
            case ROOM_KICK_OUT_SHIELD_GUARD:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof KickPeopleWithShieldGuardBean) {
                    KickPeopleWithShieldGuardBean kickPeopleWithShieldGuardBean = (KickPeopleWithShieldGuardBean) gameMsgEntity.content;
                    // The kicked user's stream stops only when the kick succeeded and the target
                    // is someone else.
                    if (kickPeopleWithShieldGuardBean.kickOut && !MeService.isMe(kickPeopleWithShieldGuardBean.bUid)) {
                        stopPlayLvUser(kickPeopleWithShieldGuardBean.bUid);
                    }
                    // These three kick types stop here, with no animation and no chat line.
                    if (kickPeopleWithShieldGuardBean.kickType == KickType.TriggerTrapShieldOrGuard
                            || kickPeopleWithShieldGuardBean.kickType == KickType.TriggerReboundShieldOrGuard
                            || kickPeopleWithShieldGuardBean.kickType == KickType.ShieldOrGuardBroken) {
                        break;
                    }
                    DebugLogger.debug("KickPeopleWithShieldGuardBean: " + kickPeopleWithShieldGuardBean);
                    GameRoomRamadanViews.showKickOutAnimation(this, kickOutAnimationVs, kickPeopleWithShieldGuardBean);
                    // Only the target sees the broken-shield line in chat.
                    if ((kickPeopleWithShieldGuardBean.kickType == KickType.TrapShieldBroken
                            || kickPeopleWithShieldGuardBean.kickType == KickType.ReboundShieldBroken)
                            && MeService.isMe(kickPeopleWithShieldGuardBean.bUid)) {
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case PUBLIC_GAME_ROOM_TOPTOP_MSG:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof TopTopMsgBean) {
                    TopTopMsgBean topTopMsgBean = (TopTopMsgBean) gameMsgEntity.content;
                    // Only type 1 messages from other users are shown. isClick is set on the same
                    // bean before it is appended.
                    if (topTopMsgBean.type == 1 && !MeService.isMe(topTopMsgBean.uid)) {
                        topTopMsgBean.isClick = true;
                        gameMsgEntity.content = topTopMsgBean;
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case ROOM_KICK_OUT:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof KickOutFromRoomRsp) {
                    KickOutFromRoomRsp rsp = (KickOutFromRoomRsp) gameMsgEntity.content;
                    // Only the kicked user leaves; toUin is compared with the local uid.
                    if (rsp.toUin == MeService.getMeUid()) {
                        DebugLogger.debug("kickOutPeople", "被踢 " + rsp.fromUin + "了");
                        ToastUtils.show(R.string.string_be_kicked_out_tips);
                        finish();
                    }
                }
                break;
            case ROOM_GUARD_SUCCESS:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GuardSuccessBean) {
                    appendGameMessage(gameMsgEntity, true);
                }
                break;
            case ROOM_SPRINKLE_KILL_VIRUS:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof KickVirusRsp) {
                    KickVirusRsp kickVirusRsp = (KickVirusRsp) gameMsgEntity.content;
                    // This call passes the message timestamp, while the other gift animations in
                    // this method pass the current time.
                    GiftAnimationManager.showGiftAnimation(gameMsgEntity.timestamp, kickVirusRsp.goodsId, giftLayoutVs, true, null, true);

                    View fallGiftView = GameRoomRamadanViews.getFallGiftView(lanternAnimationLayoutVs);
                    // Lanterns are added only while the fall view is visible. There is one call
                    // per count, each with 1, so a count of 3 makes three calls; zero or negative
                    // counts add nothing.
                    if (ObjectUtils.isNotNull(fallGiftView) && fallGiftView.getVisibility() == View.VISIBLE) {
                        String userName;
                        // 被屏蔽的用户显示为屏蔽用户名
                        if (GameRoomManager.getInstance().containsUserId(kickVirusRsp.uid)) {
                            userName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                        } else {
                            userName = kickVirusRsp.name;
                        }
                        if (kickVirusRsp.count > 0) {
                            for (int i = 0; i < kickVirusRsp.count; i++) {
                                GameRoomRamadanViews.showSnatchLantern(lanternAnimationLayoutVs, this, userName, 1);
                            }
                        }
                    }
                    if (!MeService.isMe(kickVirusRsp.uid)) {
                        // Sweet food from another user is eliminated in place while the fall view
                        // shows; otherwise the gift animation plays. The local user's own use
                        // skips both.
                        if (GoodsType.isSweetFood(kickVirusRsp.goodsId)) {
                            if (ObjectUtils.isNotNull(fallGiftView) && fallGiftView.getVisibility() == View.VISIBLE) {
                                GameRoomRamadanViews.eliminateVirus(lanternAnimationLayoutVs, kickVirusRsp.goodsId, false, -1, true, 0);
                            } else {
                                // 否则，显示动画
                                GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), kickVirusRsp.goodsId, giftLayoutVs, false, lanternAnimationLayoutVs, false);
                            }
                        }
                    }
                    // 点心类消息记录到列表中
                    if (GoodsType.isSweetFood(kickVirusRsp.goodsId))
                        appendGameMessage(gameMsgEntity, true);
                }
                break;
            case ROOM_SPRINKLE_VIRUS_END:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameRoomSnatchVirusEndResp) {
                    GameRoomSnatchVirusEndResp snatchVirusEndResp = (GameRoomSnatchVirusEndResp) gameMsgEntity.content;

                    // The fall view is reset before any end-of-round line is added.
                    GameRoomRamadanViews.resetFallView(lanternAnimationLayoutVs, false);

                    // A personal count line is added only when this user killed at least one.
                    if (snatchVirusEndResp.myKillVirusCount > 0) {
                        GameMsgEntity entity = new GameMsgEntity();
                        entity.content = snatchVirusEndResp;
                        entity.msgType = GameMsgType.ROOM_SNATCH_LANTERN_COUNT;
                        appendGameMessage(entity, true);
                    }

                    // Exactly one summary line follows. totalKillVirusCount is checked first, so
                    // zero kills wins even when virusCount is also 0. Otherwise virusCount 0 gives
                    // the cleared line, and anything else gives the not-cleared line.
                    if (snatchVirusEndResp.totalKillVirusCount == 0) {
                        GameMsgEntity entity = new GameMsgEntity();
                        entity.content = ResUtils.getStringOrEmpty(R.string.string_no_kill_virus_tips);
                        entity.msgType = GameMsgType.ROOM_SNATCH_OVER_LANTERN;
                        appendGameMessage(entity, true);
                    } else if (snatchVirusEndResp.virusCount == 0) {
                        GameMsgEntity entity = new GameMsgEntity();
                        entity.content = ResUtils.getFormattedString(R.string.string_kill_virus_over_tips, snatchVirusEndResp.timeSpan);
                        entity.msgType = GameMsgType.ROOM_SNATCH_OVER_LANTERN;
                        appendGameMessage(entity, true);
                    } else {
                        GameMsgEntity entity = new GameMsgEntity();
                        entity.content = String.valueOf(ResUtils.getFormattedString(R.string.string_kill_virus_no_over_tips, snatchVirusEndResp.timeSpan));
                        entity.msgType = GameMsgType.ROOM_SNATCH_NO_OVER_LANTERN;
                        appendGameMessage(entity, true);
                    }
                }
                break;
            case ROOM_SPRINKLE_VIRUS_START:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof SprinkleVirusFromRoomRsp) {
                    SprinkleVirusFromRoomRsp rsp = (SprinkleVirusFromRoomRsp) gameMsgEntity.content;
                    // The loaded sound id replaces any id already held in clickSoundId.
                    clickSoundId = soundPlayer.loadSound(R.raw.show_ufo, 1);
                    GameRoomRamadanViews.startVirusAttack(lanternAnimationLayoutVs, null, this, rsp, fallObjectListener);
                }
                break;
            case VIP_LEVEL_CHANGE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof VipLevelChangeRsp) {
                    VipLevelChangeRsp changeRsp = (VipLevelChangeRsp) gameMsgEntity.content;
                    if (changeRsp.isQuarterVip) {
                        // 更新Vip等级
                        getActiveUserLayout().updateVipLevel(changeRsp.uid, changeRsp.quarterVipLevel);
                        getActiveUserLayout().updateVipLevel(changeRsp.uid, changeRsp.quarterVipLevel);

                        // 被屏蔽的用户显示为屏蔽用户名
                        if (GameRoomManager.getInstance().containsUserId(gameMsgEntity.fromId)) {
                            changeRsp.name = getResources().getString(R.string.string_game_blocked_user_name);
                            gameMsgEntity.content = changeRsp;
                        }

                        // The line is appended only for a positive level with isUpdate set;
                        // blocked senders still get it, under the blocked name.
                        if (changeRsp.quarterVipLevel > 0) {
                            if (changeRsp.isUpdate) {
                                appendGameMessage(gameMsgEntity, true);
                            }
                        }
                    }
                }
                break;
            case HEAD_FRAME_CHANGE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof RoomHeadframeChangeBean) {
                    RoomHeadframeChangeBean changeBean = (RoomHeadframeChangeBean) gameMsgEntity.content;
                    getActiveUserLayout().updateHeadframe(changeBean.uid, changeBean.headframeFid);
                    GameViewerLayout viewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);
                    if (ObjectUtils.isNotNull(viewerLayout)) {
                        viewerLayout.updateHeadframe(changeBean.uid, changeBean.headframeFid);
                    }
                }
                break;
            case ROOM_GCC_TYPE_CHANGE: {
                // The toolbar theme follows this message only in debug builds.
                if (AppInfoUtils.INSTANCE.isDebug()) {
                    if (gameMsgEntity.content instanceof Boolean) {
                        if ((Boolean) gameMsgEntity.content) {
                            GameLogger.debug("变为gcc房间");
                            commonToolbar.setThemeToDark();
                        } else {
                            GameLogger.debug("变为非gcc房间");
                            commonToolbar.setThemeToLight();
                        }
                    }
                }
                break;
            }
            case ROOM_GAME_VIEWER_CHANGE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameRoomViewerListRsp) {
                    GameRoomViewerListRsp rsp = (GameRoomViewerListRsp) gameMsgEntity.content;
                    // After the instanceof check rsp is non-null. The list check decides both the
                    // viewer count and whether the viewer layout is updated or hidden.
                    if (ObjectUtils.isNotNull(rsp) && ObjectUtils.isNotNull(rsp.gameUserInfoList)) {
                        GameLogger.debug("game room viewer size: " + rsp.gameUserInfoList.size());
                        commonToolbar.setGameRoomViewerNum(rsp.gameUserInfoList.size());
                    }

                    GameViewerLayout viewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);
                    if (ObjectUtils.isNotNull(viewerLayout)) {
                        // -------------------------------
                        // 更新旁观用户列表
                        // -------------------------------
                        if (ObjectUtils.isNotNull(rsp) && ObjectUtils.isNotNull(rsp.gameUserInfoList)) {
                            // Only a visible layout is given the new list.
                            if (viewerLayout.getVisibility() == View.VISIBLE)
                                viewerLayout.updateViewerData(rsp.gameUserInfoList);
                        } else {
                            // A missing list hides the viewer layout.
                            ViewVisibleUtils.setVisibleGone(viewerLayout, false);
                        }
                    }
                    // This runs for every viewer change, with the current seat count and the
                    // seated user ids.
                    sendFlowerGuideRequest(getActiveUserLayout().numberOfUser(), getActiveUserLayout().userIdOfUserInSeat());
                }
                break;
            case LIVE_PLAIN_TEXT:
                // This case casts without an instanceof check, so content must be a
                // GameMsgTextEntity or null for this type.
                GameMsgTextEntity gameMsgTextEntity = (GameMsgTextEntity) gameMsgEntity.content;
                if (ObjectUtils.isNotNull(gameMsgTextEntity)) {
                    // 屏蔽相关用户的消息不显示
                    if (GameRoomManager.getInstance().containsUserId(gameMsgEntity.fromId) || GameRoomManager.getInstance().containsSpecialUserId(gameMsgEntity.fromId)) {
                        GameLogger.info("被屏蔽或者屏蔽用户发来消息, uid:" + gameMsgEntity.fromId + ",gameMsgTextEntity.content" + gameMsgTextEntity.content);
                        return;
                    }
                    // Debug builds append the sender uid to the text itself, which changes the
                    // entity for anyone else holding it.
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        gameMsgTextEntity.content = gameMsgTextEntity.content + ",uid:" + gameMsgEntity.fromId;
                    }
                    // Plain text is the only message appended with false.
                    appendGameMessage(gameMsgEntity, false);
                }
                break;
            case GAME_MIC_ON_OFF:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgMicOnOffNty) {
                    GameMsgMicOnOffNty gameMsgMicOnOffNty = (GameMsgMicOnOffNty) gameMsgEntity.content;
                    // 更新上下麦状态
                    GameRoomMsgHandlers.handleMicOnOff(gameMsgMicOnOffNty, getActiveUserLayout());
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        String tip = "上下麦:uid" + gameMsgMicOnOffNty.uid + ",isUp:" + gameMsgMicOnOffNty.isUp + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                        // Debug builds turn the incoming entity itself into a TEXT line.
                        gameMsgEntity.msgType = GameMsgType.TEXT;
                        gameMsgEntity.content = tip;
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case GAME_SEAT_ON_OFF:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgSeatOnOffNty) {
                    boolean isNotify;
                    GameMsgSeatOnOffNty gameMsgSeatOnOffNty = (GameMsgSeatOnOffNty) gameMsgEntity.content;

                    // 游戏进行中离座视为玩家中途离开
                    if (!gameMsgSeatOnOffNty.isSeat && GameStatus.Ongoing == roomInfo.getGameStatus()) {
                        gameMsgSeatOnOffNty.gameRoomMsgNtyType = GameRoomMsgNtyType.PlayerLeaveInPlaying;
                        isNotify = true;
                    } else {
                        if (GameRoomMsgNtyType.UNKNOWN != gameMsgSeatOnOffNty.gameRoomMsgNtyType) {
                            isNotify = true;
                        } else {
                            isNotify = false;
                        }
                    }
                    // 双人游戏不提示
                    if (GameType.isLorneNo(gameInfo.getGameType()) && isNotify) {
                        isNotify = false;
                    }
                    GameLogger.info("用户坐下或者站起: gameMsgSeatOnOffNty:" + gameMsgSeatOnOffNty.toString() + ",gameStatus:" + roomInfo.getGameStatus() + ",isNotify:" + isNotify);
                    if (isNotify) {
                        appendGameMessage(gameMsgEntity, true);
                    }
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        String tip = "用户坐下或者站起:uid:" + gameMsgSeatOnOffNty.gameSeatInfo.gameUserInfo.uid + ",isSeat:" + gameMsgSeatOnOffNty.isSeat + ",countDown:" + gameMsgSeatOnOffNty.countDown + ",RoomId:" + roomInfo.gameRoomIdentity.roomId + ",isNotify:" + isNotify;
                        GameMsgEntity entity = new GameMsgEntity();
                        entity.msgType = GameMsgType.TEXT;
                        entity.content = tip;
                        appendGameMessage(entity, true);
                    }

                    // On sitting down, a countDown above 10000 is cleared to 0 and the room goes
                    // to Init; any other value gives Ready.
                    if (gameMsgSeatOnOffNty.isSeat) {
                        if (gameMsgSeatOnOffNty.countDown > 10000) {
                            gameMsgSeatOnOffNty.countDown = 0;
                            applyGameStatus(GameStatus.Init);
                        } else {
                            applyGameStatus(GameStatus.Ready);
                        }
                        // 更新倒计时状态
                        if (GameType.isLorneNo(gameInfo.getGameType())) {
                            // Double games ignore the message countDown. Fewer than 2 seated users
                            // before the game has run gives a countdown of 10 in Ready, otherwise
                            // 0 in Ongoing.
                            int userCount = getActiveUserLayout().allSeatUserCount();
                            GameLogger.info("用户坐下或者站起: userCount:" + userCount + ", isBeginGame:" + gameRunning);
                            if (userCount < 2 && !gameRunning) {
                                updateCountDown(10L, GameStatus.Ready);
                            } else {
                                updateCountDown(0L, GameStatus.Ongoing);
                            }
                        } else {
                            updateCountDown(gameMsgSeatOnOffNty.countDown, roomInfo.getGameStatus());
                        }
                    } else {
                        // Standing up outside Ongoing with a countDown above 10000 resets to Init
                        // and then shows a guide. A seated local user gets the seat tip and
                        // everyone else gets the viewer guide; double and prop games get neither.
                        if (GameStatus.Ongoing != roomInfo.getGameStatus() &&
                                gameMsgSeatOnOffNty.countDown > 10000) {
                            gameMsgSeatOnOffNty.countDown = 0;
                            applyGameStatus(GameStatus.Init);
                            updateCountDown(gameMsgSeatOnOffNty.countDown, roomInfo.getGameStatus());
                            if (!GameType.isLorneNo(gameInfo.getGameType()) && !GameType.isPropType(gameInfo.getGameType())) {
                                if (getActiveUserLayout().isMeSeated()) {
                                    GameRoomRamadanViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, true).buildGuideView(roomInfo.maxUserCount, gameMicUpView, extendInfo, isVoiceGame() && hasLinkMicPermission(), false, gameStatusLayout, getActiveUserLayout());
                                } else {
                                    showViewerGuide();
                                }
                            }
                        }
                    }

                    // isGuideGoodsUser can only become true for a stand-up, and only while
                    // flowerGuideGoodsId is non-zero; it compares the message uid with that field.
                    boolean isGuideGoodsUser = false;
                    if (!gameMsgSeatOnOffNty.isSeat) {
                        if (!ObjectUtils.isZeroLong(flowerGuideGoodsId)) {
                            isGuideGoodsUser = gameMsgSeatOnOffNty.uid == flowerGuideGoodsId;
                        }
                        if (isGuideGoodsUser) {
                            // The user and seat are remembered so that a later sit-down on the
                            // same seat is held back.
                            flowerGuideUserPending = true;
                            flowerGuideUid = gameMsgSeatOnOffNty.uid;
                            seatIndex = gameMsgSeatOnOffNty.seatNum;
                        }
                        // A held sit-down from this user is dropped once that same user stands up
                        // again.
                        if (ObjectUtils.isNotNull(seatOnOffMsg) && seatOnOffMsg.uid == gameMsgSeatOnOffNty.uid) {
                            seatOnOffMsg = null;
                        }
                    }
                    // While a guide user is pending, a sit-down on the remembered seat is stored
                    // in seatOnOffMsg and the seat view is not updated. Every other seat change
                    // goes to handleSeatOnOff.
                    if (gameMsgSeatOnOffNty.isSeat && flowerGuideUserPending && seatIndex == gameMsgSeatOnOffNty.seatNum) {
                        seatOnOffMsg = gameMsgSeatOnOffNty;
                    } else {
                        GameRoomMsgHandlers.handleSeatOnOff(gameMsgSeatOnOffNty, getActiveUserLayout(), isGuideGoodsUser);
                    }

                    // 未离开房间时更新观众列表
                    if (gameMsgSeatOnOffNty.isSeat || !gameMsgSeatOnOffNty.isSeat && !gameMsgSeatOnOffNty.isLeaveRoom) {
                        commonToolbar.setGameRoomViewerNum(gameMsgSeatOnOffNty.gameUserInfoList.size());
                        GameViewerLayout viewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);
                        if (ObjectUtils.isNotNull(viewerLayout)) {
                            // -------------------------------
                            // 更新旁观用户列表
                            // -------------------------------
                            if (viewerLayout.getVisibility() == View.VISIBLE)
                                viewerLayout.updateViewerData(gameMsgSeatOnOffNty.gameUserInfoList);
                        }
                    }

                    // A counting-down alert is closed once the room is back in Init.
                    if (GameStatus.Init == roomInfo.getGameStatus() && ObjectUtils.isNotNull(alertDialog) && alertDialog.isCountingDown()) {
                        dismissAlertDialog();
                    }

                    // 更新麦的状态
                    if (MeService.isMe(gameMsgSeatOnOffNty.uid)) {
                        // Any seat change of the local user turns the mic down and stops pushing.
                        // The seated flag is then read back from the user layout, and the prop
                        // layout follows it.
                        if (getActiveMicLayout().isMicUp()) {
                            getActiveMicLayout().setMicUp(false);
                            if (ObjectUtils.isNotNull(gameRoomService)) {
                                gameRoomService.stopPushing();
                            }
                        }
                        getActiveMicLayout().setIsSeated(getActiveUserLayout().isMeSeated());
                        PropGuideHelper.updatePropLayout(propLayoutVs, gameInfo);
                    }
                }
                break;
            case GAME_BEGIN:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgBeginNty) {
                    GameMsgBeginNty gameMsgBeginNty = (GameMsgBeginNty) gameMsgEntity.content;
                    GameLogger.info("游戏开始通知:" + gameMsgBeginNty.toString());

                    // A positive countDown only sets Ready. The start-of-game work runs only when
                    // countDown is 0 or below.
                    if (gameMsgBeginNty.countDown > 0) {
                        applyGameStatus(GameStatus.Ready);
                    } else {
                        GameRoomRamadanViews.saveSeatGuideFlag(gameRoomSeatGuideLayoutVs, this, false);

                        // 游戏开始了，去掉引导
                        isFirstEnter = false;
                        FrameLayout guideTipLayout = PropGuideHelper.findPropFrame(propGuide1LayoutVs, false);
                        if (ObjectUtils.isNotNull(guideTipLayout)) {
                            ViewVisibleUtils.setVisibleInVisible(guideTipLayout, false);

                        }
                        FrameLayout guide2TipLayout = PropGuideHelper.findPropFrame(propGuide2LayoutVs, false);
                        if (ObjectUtils.isNotNull(guide2TipLayout)) {
                            ViewVisibleUtils.setVisibleInVisible(guide2TipLayout, false);
                            // The pending hide task is removed along with guide 2, so it cannot
                            // run after the game has started.
                            guide2TipLayout.removeCallbacks(PropGuideManager.getInstance().hideColHintTask);
                        }
                        GameRoomRamadanViews.hideGuideSeatTip(gameRoomSeatGuideLayoutVs, this,
                                false, getActiveUserLayout().isMeSeated());

                        gameRoomViewerLayoutVs.setVisibility(false);
                        dismissLoadingDialog();
                        dismissAlertDialog();

                        // seatIndex2 is reset to 0 before it is sent with the status change.
                        seatIndex2 = 0;

                        List userInfos = getActiveUserLayout().getSeatUsers();
                        GameLogger.info("游戏开始通知,当前座位上的人 人数：" + userInfos.size() + ",人：" + userInfos);

                        // The status is set to Ongoing before GAME_STATUS_CHANGED is sent, so the
                        // status read from roomInfo for the send is already the new one.
                        applyGameStatus(GameStatus.Ongoing);
                        gameRunning = true;
                        ViewVisibleUtils.setVisibleGone(clickImg, false);
                        ViewVisibleUtils.setVisibleGone(tipsContainer, false);
                        MicoSocketManager.getInstance().send(MicoSocketManager.GAME_STATUS_CHANGED, roomInfo.getGameStatus(), Boolean.valueOf(getActiveUserLayout().isMeSeated()), Integer.valueOf(seatIndex2));
                        if (ObjectUtils.isNotNull(PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs))) {
                            PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs).restoreInitialStateBeforeGone();
                        }
                    }
                    // This runs for both the countdown and the start, after any status change
                    // above, so the countdown uses the updated status.
                    updateCountDown(gameMsgBeginNty.countDown, roomInfo.getGameStatus());
                    updateAlertShieldStatus(gameStatusLayout.getCurrentCountDownTime());

                    // A typed notice is shown to everyone. Untyped ones appear only as debug text,
                    // reusing this entity as TEXT.
                    if (GameRoomMsgNtyType.UNKNOWN != gameMsgBeginNty.gameRoomMsgNtyType) {
                        appendGameMessage(gameMsgEntity, true);
                    } else {
                        if (AppInfoUtils.INSTANCE.isDebug()) {
                            String tip;
                            if (gameMsgBeginNty.countDown > 0) {
                                tip = "游戏倒计时," + "倒计时:" + gameMsgBeginNty.countDown + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                            } else {
                                tip = "游戏开始," + "倒计时：" + gameMsgBeginNty.countDown + "，局ID:" + gameMsgBeginNty.roundId + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                            }
                            gameMsgEntity.msgType = GameMsgType.TEXT;
                            gameMsgEntity.content = tip;
                            appendGameMessage(gameMsgEntity, true);
                        }
                    }
                }
                break;
            case GAME_END:
                handleGameEndNty(gameMsgEntity);
                break;
            case GAME_USER_LEAVE_ROOM:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgUserLeaveRoomNty) {
                    GameMsgUserLeaveRoomNty gameMsgUserLeaveRoomNty = (GameMsgUserLeaveRoomNty) gameMsgEntity.content;
                    GameLogger.info("用户离开,观众人数：gameMsgUserLeaveRoomNty:" + gameMsgUserLeaveRoomNty.toString());
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        GameMsgEntity entity = new GameMsgEntity();
                        String tip = "用户离开,观众人数：" + gameMsgUserLeaveRoomNty.viewerNum + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                        entity.msgType = GameMsgType.TEXT;
                        entity.content = tip;
                        appendGameMessage(entity, true);
                    }
                }
                break;
            case GAME_USER_NEW_COMING:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgUserNewComingNty) {
                    GameMsgUserNewComingNty gameMsgUserNewComingNty = (GameMsgUserNewComingNty) gameMsgEntity.content;
                    GameLogger.info("用户进来,gameMsgUserNewComingNty：" + gameMsgUserNewComingNty.toString());

                    if (GameRoomMsgNtyType.UNKNOWN != gameMsgUserNewComingNty.gameRoomMsgNtyType) {
                        appendGameMessage(gameMsgEntity, true);
                    } else {
                        if (AppInfoUtils.INSTANCE.isDebug()) {
                            GameMsgEntity newEntity = new GameMsgEntity();
                            String tip = "用户进来,观众人数：" + gameMsgUserNewComingNty.viewerNum + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                            newEntity.msgType = GameMsgType.TEXT;
                            newEntity.content = tip;
                            appendGameMessage(newEntity, true);
                        }
                    }
                    GameRoomRamadanViews.showCarInRoom(carFrameLayoutVs, gameMsgUserNewComingNty.gameCarInfo);
                }
                break;
            case GAME_CHANGE_ROOM_NTY:
                GameLogger.info("换房间通知");
                // Double games and private rooms never offer a room change.
                if (GameType.isLorneNo(gameInfo.getGameType())) {
                    return;
                }
                if (roomRsp.isPrivate) {
                    return;
                }
                // Open dialogs are closed first. While the single chat is showing, no prompt
                // replaces them.
                dismissAlertDialog();
                dismissLoadingDialog();
                if (!isSingleChatShowing()) {
                    alertDialog = GameAlertDialogs.showChangeRoomTip(this, this);
                }
                break;

            case ROOM_PROP_CHANGE_ROOM:
                GameLogger.info("换房间通知");
                if (GameType.isLorneNo(gameInfo.getGameType())) {
                    return;
                }
                if (roomRsp.isPrivate) {
                    return;
                }
                dismissAlertDialog();
                dismissLoadingDialog();
                if (!isSingleChatShowing()) {
                    // The prop room-change dialog is kept in bottomDialog, after the same closing
                    // of dialogs as above.
                    bottomDialog = PropChangeGameRoomDialog.newInstance(getSupportFragmentManager(), gameInfo.getId());
                }
                break;

            case ROOM_PROP_GUIDE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    // Guides are shown only in prop games during a guide round.
                    if (!GameType.isPropType(gameInfo.getId()) || !PropGuideManager.getInstance().isPropGuideRound) {
                        return;
                    }
                    // extendInfo is cast without a type check, so it must be a
                    // GamePropGuideNotify.
                    GamePropGuideNotify guideNotify = (GamePropGuideNotify) notifyMsg.extendInfo;
                    GameLogger.debug("xq_msgprop", "服务端调客户端展示引导,gid: " + guideNotify.PropGuideTypeCode + " info: " + guideNotify);
                    if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504101.value) {
                        PropGuideManager.getInstance().showAddHpGuide();
                    } else if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504102.value) {
                        PropGuideManager.getInstance().showColHintGuide();
                    } else if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504601.value) {
                        // The buy guide needs a non-blank info that holds coins.
                        if (ObjectUtils.isNotBlank(guideNotify.info)) {
                            JsonObjectWrapper jsonext = new JsonObjectWrapper(guideNotify.info);
                            int extercoins = jsonext.getInt("coins");
                            PropGuideManager.getInstance().showColBuyGuide(extercoins);
                        }
                    } else if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504501.value) {
                        // 按座位用户的性别显示引导
                        JsonObjectWrapper jsonext = new JsonObjectWrapper(guideNotify.info);
                        // info must name a seated user, because the result of findSeatUser is used
                        // directly.
                        long uin = jsonext.getLong("uin");
                        PropGuideManager.getInstance().showGenderGuide(getActiveUserLayout().findSeatUser(uin).gameUserInfo.gendar);
                    }
                }
                break;

            case GAME_FRIENDS_APPLY:
            case GAME_FRIENDS_AGREE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameLogger.info("GameNotifyMsg:" + gameMsgEntity.content + ", gameMsgEntity.msgType:" + gameMsgEntity.msgType.name());
                    // Only apply messages are rewritten. The JSON string in extendInfo is replaced
                    // by a FriendRequestInfo, with the name read from goodsImage and the uid from
                    // goodsId. Agree messages are appended unchanged.
                    if (gameMsgEntity.msgType == GameMsgType.GAME_FRIENDS_APPLY) {
                        GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                        JsonObjectWrapper jsonWrapper = new JsonObjectWrapper((String) notifyMsg.extendInfo);
                        String name = jsonWrapper.getString("goodsImage");
                        long uid = jsonWrapper.getLong("goodsId");
                        FriendRequestInfo info = new FriendRequestInfo();
                        info.requestType = FriendRequestEnum.ISREQUEST;
                        info.name = name;
                        info.uid = uid;
                        notifyMsg.extendInfo = info;
                    }
                    appendGameMessage(gameMsgEntity, true);
                }
                break;
            case GAME_ROOM_BE_BLOCKED:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameLogger.info("GameNotifyMsg:" + gameMsgEntity.content);
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    // Only notices for this room change the block list. Playback of that user is
                    // toggled after the list changes.
                    if (notifyMsg.roomId == roomInfo.gameRoomIdentity.roomId) {
                        if (notifyMsg.isBlock) {
                            // 屏蔽用户列表加入
                            GameRoomManager.getInstance().addSpecialUserId(notifyMsg.uid);
                        } else {
                            // 屏蔽用户列表移除
                            GameRoomManager.getInstance().removeSpecialUserId(notifyMsg.uid);
                        }
                        togglePlayStream(notifyMsg.uid);
                    }
                }
                break;
            case ROOM_PROP_CHANGE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    // code selects the action. 2 is ignored. 1 may switch the guide. 5 and 4
                    // refresh the count after 3000 and 1000 ms. Any other code except 1 refreshes
                    // at once.
                    GamePropChangeNotify extendInfo = ((GamePropChangeNotify) (notifyMsg.extendInfo));
                    if (extendInfo.code == 2) {
                        return;
                    }
                    if (extendInfo.code == 1) {
                        if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504601.value) {
                            ViewVisibleUtils.setVisibleGone(PropGuideHelper.findRelativeLayout(propGuide6LayoutVs, false), false);
                            PropGuideManager.getInstance().showCubeAddGuide();
                        } else if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504701.value) {
                            ViewVisibleUtils.setVisibleGone(PropGuideHelper.findRelativeLayout(propGuide8LayoutVs, false), false);
                        }
                    }
                    // 按变更类型延迟刷新道具数量
                    if (extendInfo.code == 5) {
                        commonToolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Inside this delayed task code is already 5, so the last two
                                // flags are true and false.
                                PropGuideManager.getInstance().updatePropCount(GoodsType.valueOf(extendInfo.goodsId), extendInfo.balance, true, (extendInfo.code != 3), (extendInfo.code == 1));
                            }
                        }, 3000);
                    } else if (extendInfo.code == 4) {
                        commonToolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Inside this delayed task code is already 4, so the last two
                                // flags are true and false.
                                PropGuideManager.getInstance().updatePropCount(GoodsType.valueOf(extendInfo.goodsId), extendInfo.balance, true, (extendInfo.code != 3), (extendInfo.code == 1));
                            }
                        }, 1000);
                    } else if (extendInfo.code != 1) {
                        // Code 1 never refreshes the count at this point; only codes other than 1,
                        // 4 and 5 reach this branch.
                        PropGuideManager.getInstance().updatePropCount(GoodsType.valueOf(extendInfo.goodsId), extendInfo.balance, true, (extendInfo.code != 3), false);
                    }

                    // Code 3 closes the prop list. It waits 2000 ms for CandyAddHp and closes at
                    // once for any other goods.
                    if (extendInfo.code == 3) {
                        if (GoodsType.CandyAddHp.value() == extendInfo.goodsId) {
                            commonToolbar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PropGuideHelper.setPropSelectLayerVisible(propLayoutVs, false); // 关闭道具列表Layer
                                }
                            }, 2000);

                        } else {
                            PropGuideHelper.setPropSelectLayerVisible(propLayoutVs, false); // 关闭道具列表Layer
                        }
                    }

                    if (extendInfo.code == 3 && GameType.isPropType(gameInfo.getId()) && !PropGuideManager.getInstance().isPropGuideRound
                            && (GoodsType.CandyEliminateCube.value() == extendInfo.goodsId || GoodsType.CandyEliminateCol.value() == extendInfo.goodsId)) {
                        PropGuideHelper.setPropGuideVisible1(propLayoutVs, false);
                    }
                    // The lottery animation is chosen by the same code field, after any count
                    // refresh above.
                    if (extendInfo.code == PropCountChangeType.LOTTERYGETPROP.value()) {
                        PropGuideHelper.showPropLotteryAnim(propLotteryLayoutVs, extendInfo.goodsId);
                    }
                }
                break;
            case ROOM_PROP_VICTORY_REWARD_COINS:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    GamePropVictoryRewardNotify extendInfo = ((GamePropVictoryRewardNotify) (notifyMsg.extendInfo));
                    // The reward flag follows rewardCoins > 0.
                    PropGuideHelper.setRewardCoinVisible(propLayoutVs, extendInfo.rewardCoins > 0);
                    // The sound id replaces any id already held in clickSoundId.
                    clickSoundId = soundPlayer.loadSound(R.raw.buy_prop, 1);
                    int currentCoin = 0;
                    // The coin text on screen is the baseline, and null or empty counts as 0. The
                    // badge shows the difference: 30 shown and 50 rewarded gives 20. The text must
                    // parse as an int, or Integer.valueOf throws.
                    if (ObjectUtils.isNotNull(PropGuideHelper.getPropCoins(propLayoutVs)) && !"".equals(PropGuideHelper.getPropCoins(propLayoutVs))) {
                        currentCoin = Integer.valueOf(PropGuideHelper.getPropCoins(propLayoutVs));
                    }
                    if (PropGuideManager.getInstance().isPropGuideRound) {
                        // 设置引导5中的经验币数量
                        TextViewUtils.setText(PropGuideHelper.findCoinGuideText(propGuide5LayoutVs, false), extendInfo.rewardCoins + "");

                        FrameLayout frameLayout7 = PropGuideHelper.findPropFrame(propGuide7LayoutVs, true);
                        if (ObjectUtils.isNotNull(frameLayout7)) {
                            IncreaseTextView coinTv7 = (IncreaseTextView) frameLayout7.findViewById(R.id.id_prop_coin_guide_7_text);
                            coinTv7.setNum(extendInfo.rewardCoins);
                        }

                        // The 504501 guide badge plays once, because isGuideShowing is set before
                        // the badge is shown.
                        if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504501.value && !PropGuideManager.getInstance().isGuideShowing) {
                            PropGuideManager.getInstance().isGuideShowing = true;
                            PropGuideManager.getInstance().showPropCountBadge(this, extendInfo.rewardCoins - currentCoin, PropGuideHelper.findAddAnimGuideLayout(propGuide5LayoutVs, false));
                        } else if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504601.value ||
                                PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504602.value) {
                            // For 504601 and 504602, the first reward goes to the guide 7 layout
                            // and sets isGuideShown. Later rewards use the prop layout.
                            if (PropGuideManager.getInstance().isGuideShown) {
                                LinearLayout addAnimLayout = PropGuideHelper.getAddCoinsAnimLayout(propLayoutVs);
                                if (ObjectUtils.isNotNull(addAnimLayout)) {
                                    PropGuideManager.getInstance().showPropCountBadge(this, extendInfo.rewardCoins - currentCoin, addAnimLayout);
                                }
                            } else {
                                PropGuideManager.getInstance().isGuideShown = true;
                                if (ObjectUtils.isNotNull(frameLayout7)) {
                                    LinearLayout linearLayout7 = (LinearLayout) frameLayout7.findViewById(R.id.id_add_anim_guide_7_layout);
                                    PropGuideManager.getInstance().showPropCountBadge(this, extendInfo.rewardCoins - currentCoin, linearLayout7);
                                }
                            }
                        } else {
                            // 控制显示 加k颗经验动画
                            LinearLayout addAnimLayout = PropGuideHelper.getAddCoinsAnimLayout(propLayoutVs);
                            if (ObjectUtils.isNotNull(addAnimLayout)) {
                                PropGuideManager.getInstance().showPropCountBadge(this, extendInfo.rewardCoins - currentCoin, addAnimLayout);
                            }
                        }
                    } else {
                        // 控制显示 加k颗经验动画
                        LinearLayout addAnimLayout = PropGuideHelper.getAddCoinsAnimLayout(propLayoutVs);
                        if (ObjectUtils.isNotNull(addAnimLayout)) {
                            PropGuideManager.getInstance().showPropCountBadge(this, extendInfo.rewardCoins - currentCoin, addAnimLayout);
                        }
                    }

                    // 显示 应得奖励多少颗经验币
                    if (ObjectUtils.isNotNull(PropGuideHelper.getRewardCoinsText(propLayoutVs))) {
                        PropGuideHelper.getRewardCoinsText(propLayoutVs).setNum(extendInfo.rewardCoins);
                    }
                }
                break;
            default:
                break;
        }
    }

}

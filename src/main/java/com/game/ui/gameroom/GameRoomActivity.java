/*
 * Runs one game room screen. onCreate reads the room, game and entry response from the intent,
 * starts the Cocos game bridge and sets up the views. After that, the activity talks to a bound
 * game service by sending Bundles with sendBizMessage and getting answers in onMessage. Room
 * broadcasts arrive through processMessage. Requests from dialogs and fragments arrive through
 * onEvent, and most service answers are passed back to those listeners through MicoSocketManager.
 * The handlers share three pieces of state: the game status kept in roomInfo, the seat and mic
 * layouts chosen by getActiveUserLayout and getActiveMicLayout, and a voice room manager that
 * publishes this user's stream and plays everyone else's. onServiceReady must run after onCreate,
 * because it is the step that enters the room through onInRoomRsp and starts the 20-second
 * heartbeat; onDestroy undoes all of it.
 */
package com.game.ui.gameroom;

import core.app.json.JsonBuilder;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import app.game.download.GiftAnimationManager;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;
import base.common.logger.LogPrinter;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.RamadanGiveGoodsBean;
import com.game.model.RamadanGoodsType;
import com.game.model.goods.FlowerGoodsType;
import com.game.model.goods.RoomGiveGoodsBean;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.ToptopMsgTypeEnum;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.GameUserInfoInRoomDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.util.ViewStubUtils;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.GameLogger;
import com.game.widget.FallingFlowerView;
import com.game.widget.FallingView;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameMicLayout;
import com.game.widget.GameMsgDragLayout;
import com.game.widget.GameRoomSlideMessageLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameSizeFrameLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.HaveNewMsgTextView;
import com.game.widget.LiveMessageListView;
import com.game.widget.OnChatMsgScrollListener;
import com.game.widget.VirusInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.NewTipsCountView;
import widget.ui.view.utils.ViewVisibleUtils;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import androidx.core.view.GravityCompat;
import base.common.app.AppInfoUtils;
import base.common.logger.TestTimeLog;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import app.event.GameRoomEvents;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.room.GameRoomType;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.msg.GameMsgType;
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.widget.GameViewerLayout;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.ui.game.action.GameMsgHostContext;
import app.pref.GameTipPointApkPref;
import app.pref.GameTipPointPref;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import com.game.model.GoodsType;
import com.game.model.room.GameDrawAvatar;
import com.game.model.room.GameSensitiveInfo;
import com.game.ui.gameroom.msg.GameRoomMsgHandlers;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.widget.PropLotteryLayout;
import com.lanvalix.data.model.PropGuideType;
import com.lanvalix.eventbus.EventBusHelper;
import lorneno.countdown.CocosGameBridge;
import java.util.HashMap;
import org.cocos2dx.javascript.CocosGameApi;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsListView;
import androidx.recyclerview.widget.RecyclerView;
import base.sys.permission.utils.PermissionCallback;
import butterknife.OnClick;
import app.game.download.GameErrorHandler;
import com.game.model.goods.RamadanGoodsBean;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PurchaseGoodsHandler;
import com.game.net.apihandler.RamadanGoodsListHandler;
import com.game.net.apihandler.RemainPresentationSweetCountHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.UseFirecrackerHandler;
import com.game.ui.dialog.ShareRamadanGoodsDialog;
import com.game.ui.dialog.room.GameRoomVoiceTypeKeepLinkTipDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.net.utils.ApiErrorHandler;
import android.app.Service;
import base.common.logger.LogDispatcher;
import base.sys.share.model.ShareSource;
import base.sys.web.WebLinkOpener;
import com.game.model.ExitRoomToOtherActivityEnum;
import com.game.model.user.GameUserInfo;
import com.game.msg.model.GameMsgTextEntity;
import com.game.sys.share.ShareDialogs;
import com.game.ui.dialog.AdmitDefeatDialog;
import com.game.ui.dialog.NoContinueParticipatePropDialog;
import com.game.ui.dialog.ReportReasonDialog;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.util.GameRankUtils;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.vo.user.UserLevel;
import com.lanvalix.model.vo.user.UserProfileVO;
import app.pref.GameActivityPref;
import android.os.Message;
import base.common.device.NetworkStatus;
import base.ipc.service.MessengerLog;
import com.game.model.FriendCountZeroNotify;
import com.game.model.FriendRequestEnum;
import com.game.model.FriendRequestInfo;
import com.game.model.goods.BlackStoreGoods;
import com.game.msg.model.TopTopMsgBean;
import com.game.net.apihandler.AddOilInRoomHandler;
import com.game.net.apihandler.AddOilListHandler;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.FlowerGuideHandler;
import com.game.net.apihandler.FlowerInfoHandler;
import com.game.net.apihandler.GameGiftDownloadHandler;
import com.game.net.apihandler.GiveFlowerHandler;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.PresentSweetHandler;
import com.game.net.apihandler.PropTicketPriceHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.apihandler.RamadanConfigHandler;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.apihandler.ShieldEquipHandler;
import com.game.net.apihandler.ShieldGuardFriendHandler;
import com.game.net.apihandler.ShieldListHandler;
import com.game.net.apihandler.SingleBlackStreetStoreHandler;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.net.handler.GameRoomMicOnOffHandler;
import com.game.net.handler.GameRoomSeatOnOffHandler;
import com.game.net.handler.GameRoomViewerListHandler;
import com.game.net.handler.ReceiveTopshowGiftBoxHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.net.handler.ReturnPropTicketHandler;
import com.game.net.handler.SnatchGiftHandler;
import com.game.net.handler.TopshowGiftBoxHandler;
import com.game.ui.dialog.AddOilSuccessInRoomDialog;
import com.game.ui.dialog.BuyShieldTipsDialog;
import com.game.ui.dialog.EquipmentDialog;
import com.game.ui.dialog.GiveFlowerDialog;
import com.game.ui.dialog.JoinPropActivityRoomDialog;
import com.game.ui.dialog.TimeThiefChargeConfirmDialog;
import com.game.ui.dialog.TopshowGiftResultDialog;
import com.game.ui.dialog.TopshowSurpriseGiftDialog;
import com.game.ui.gameroom.msg.GameRoomCache;
import com.lanvalix.data.model.GameRoomConvInfo;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.RoomChargeType;
import com.lanvalix.net.handler.PropPurchaseHandler;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.BaseResult;
import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;
import app.util.NumberParser;
import com.game.model.room.GameRank;
import com.game.model.room.GameUpgradeInfo;
import com.game.msg.model.GameMsgEndNty;
import com.game.ui.dialog.RoomPropFailedDialog;
import com.game.ui.dialog.RoomPropOnlookersDialog;
import com.game.ui.dialog.RoomPropVictoryDialog;
import com.game.ui.dialog.room.BaseGameResultDialogFragment;
import com.game.ui.dialog.room.GameUpgradeDialogFragment;
import com.game.ui.gameroom.service.ZegoStreamUpdateEvent;
import com.game.ui.util.ViewAnimUtil;
import com.lanvalix.model.pref.user.HashSetPref;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import lorneno.countdown.CocosGameService;
import lorneno.countdown.LorneNoInviteHelper;
import java.util.Random;
import org.cocos2dx.lib.Cocos2dxHelper;
import base.auth.model.StatPoint;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.event.model.LinkVoiceEvent;
import android.widget.FrameLayout;
import core.lib.json.JsonObjectWrapper;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.RoomEidAlAdhaBean;
import com.game.model.RoomGoodsIsDueBean;
import com.game.model.UseFirecrackerOrSweetFoodBean;
import com.game.model.goods.GuardSuccessBean;
import com.game.model.goods.RoomBuyGoodsBean;
import com.game.model.goods.RoomHeadframeChangeBean;
import com.game.model.goods.ShieldProtectInRoomBean;
import com.game.model.prop.PropCountChangeType;
import com.game.model.prop.PropInfoBean;
import com.game.model.prop.RoomGoodsConsumeBean;
import com.game.msg.GameRoomMsgNtyType;
import com.game.msg.model.GameMsgBeginNty;
import com.game.msg.model.GameMsgMicOnOffNty;
import com.game.msg.model.GameMsgUserLeaveRoomNty;
import com.game.msg.model.GameMsgUserNewComingNty;
import com.game.msg.model.GamePropChangeNotify;
import com.game.msg.model.GamePropGuideNotify;
import com.game.msg.model.GamePropVictoryRewardNotify;
import com.game.net.rspmodel.GameRoomSnatchVirusEndResp;
import com.game.net.rspmodel.GameRoomViewerListRsp;
import com.game.net.rspmodel.KickOutFromRoomRsp;
import com.game.net.rspmodel.KickVirusRsp;
import com.game.net.rspmodel.SprinkleVirusFromRoomRsp;
import com.game.net.rspmodel.VipLevelChangeRsp;
import com.game.ui.dialog.PropChangeGameRoomDialog;
import com.game.util.KickType;
import com.game.util.log.DebugLogger;
import com.game.widget.IncreaseTextView;
import com.game.model.room.GameRoomIdentity;
import com.game.ui.dialog.ConfirmOnLookersDialog;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import base.ipc.service.BundleReceiver;
import library.pay.google.model.Purchase;
import com.game.model.goods.BlackStoreGoodsForPay;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;
import widget.ui.view.RamadanAddFriendClickListener;
import widget.ui.view.RamadanUseClickListener;

/**
 * The listener interfaces let each widget call back straight into this activity: the toolbar, seat
 * layout, dialogs, chat list, keyboard bar, voice-type tip, user card and single chat fragment.
 * MicoSocketManager events arrive through onEvent, and LogDispatcher output arrives through print,
 * which forwards each line to the bound service without waiting for a reply.
 */
public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener, GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener, MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter, GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {

    /**
     * onDestroy cancels this timer and sets it to null when it is set; no other method here reads
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * ensureTimer creates this Timer the first time it is needed, and it is then kept for the life
     * of the activity; every heartbeat task is scheduled on it. A java.util.Timer runs its tasks
     * on its own background thread, so heartbeat messages go out off the UI thread.
     */
    private Timer heartbeatTimer;
    /**
     * The one heartbeat task that is currently scheduled. cancelTimerTask cancels it and clears
     * the field, and startHeartbeat always calls that first, so re-entering the room never leaves
     * two heartbeats running side by side.
     */
    private TimerTask heartbeatTask;

    private GameRoomSingleChatFragment chatFragment;

    /**
     * Callback for a view that shows falling animations. onResume passes true and onPause passes
     * false, so the animation can follow whether the screen is in front. It is set through
     * setFallingViewListener, and both lifecycle calls skip it while it is null.
     */
    public interface FallingViewListener {
        void onFallingViewVisibleListener(boolean isVisible);
    }
    private FallingViewListener fallingViewListener;

    /**
     * Holds the room identity, type, seat limit, session and current game status. It is read from
     * the "tag" extra in onCreate, and read again by onServiceReady if still null. applyGameStatus
     * is the only place in this activity that changes the status, and onInRoomRsp overwrites the
     * session with each new response.
     */
    private GameRoomInfo roomInfo;
    /**
     * The latest room entry response. It starts as the "INGAMEROOMRSP" extra and every onInRoomRsp
     * replaces it. Its isPrivate, session, createUin, right type and prop activity link decide the
     * chat room type, the invitation tips, the game login and how leaving works.
     */
    private InGameRoomRsp roomRsp;
    /**
     * Game metadata from the "GAMEINFO" extra. Its id decides prop-game behaviour through
     * GameType.isPropType, and its game type decides the Draw, Sound, voice and LorneNo branches
     * throughout the activity.
     */
    private GameInfo gameInfo;

    /**
     * Voice room manager built in onCreate with the room's game type. It joins the voice room,
     * publishes this user's stream, plays other users' streams and keeps a map from uid to stream
     * name. onDestroy leaves, releases and nulls it, which is why most callers first check it for
     * null.
     */
    private GameRoomManager2 gameRoomService;

    /**
     * Adapter of the room chat list, created in initRoomViews. appendGameMessage pushes new
     * entries into it. Several result handlers walk it from the newest item to the oldest and
     * change cards in place with updateMessage.
     */
    private GameMsgAdapter chatAdapter;
    /**
     * Set true once onServiceReady has reported the first resume. onResume repeats
     * GameRoomActivityOnResume only while it is true, and a GAME_BEGIN with a zero countdown sets
     * it back to false, so later resumes stop being reported.
     */
    private boolean isFirstEnter = false;
    /**
     * Set only by onRestoreInstanceState. When it is true, onServiceReady asks the service to
     * enter the room again with the reconnect flag, because a restored instance may have missed
     * room state.
     */
    private boolean gameFinished = false;

    /**
     * Read when a reconnect fails in a LorneNo game, where it chooses status 2 for
     * handleCloseRoom. It is also passed to the seat layout's meIsPlayint when seat and
     * social-status queries are answered.
     */
    private boolean isAutoUpMic = false;

    /**
     * Starts true. It is cleared when this user did not create the room, or when the tip's cancel
     * image is tapped. After a private-room game ends, it decides whether the click hint and the
     * invite tip come back.
     */
    private boolean inviteEnabled = true;

    /**
     * Guard against a second oil request while one is in flight. Tapping an oil notice sets it.
     * The oil-list result clears it on every failure path, and the add-oil result always clears
     * it.
     */
    private boolean addingOil = false;
    /**
     * Passed to the status layout when a LorneNo room is set up in initRoomViews.
     */
    private long lastSeatTime;

    /**
     * Static, so its value outlives a single activity instance. Its code is sent as "flag" each
     * time the dessert list is requested, and onDestroy resets it to null so the next room does
     * not inherit it.
     */
    public static RamadanGoodsType currentRamadanGoodsType;

    private String tagText;
    /**
     * Badge that appendGameMessage shows when a message arrives while the list is scrolled up.
     * Tapping it scrolls to the end of the list, and a scroll that settles on the last item hides
     * it again.
     */
    @BindView(R.id.have_new_msg)
    HaveNewMsgTextView haveNewMsg;
    /**
     * Intent flag. When it is true, onCreate dismisses the seat, mic-up and looker guide tip
     * points. It is also passed to every seat guide build.
     */
    private boolean extendInfo;

    /**
     * Holds the topshow surprise dialog or the topshow result dialog. A new one opens only while
     * this is null or no longer showing, and sendTopShowReward applies the same test before it
     * asks the service for a reward.
     */
    private MDFullScreenDialogFragment loadingDialog;
    /**
     * The latest bottom dialog: game result, upgrade, prop victory, failed or onlooker, prop
     * change-room, or the onlookers confirmation. dismissLoadingDialog closes it, but only while
     * it is showing.
     */
    private MDFullScreenDialogFragment bottomDialog;
    /**
     * Hint image that bounces while visible, driven by toggleClickHint. It is hidden whenever a
     * game starts and when the tip is dismissed.
     */
    @BindView(R.id.id_click_img)
    ImageView clickImg;

    @BindView(R.id.id_tips_text)

    TextView tipsText;
    /**
     * A seat-down notice held back because it targets the seat that a flower-guide user just left.
     * removeFlowerGuideUser adds it to the seat layout once the guide ends. It is dropped if the
     * same user stands up again before that happens.
     */
    private GameMsgSeatOnOffNty seatOnOffMsg;
    /**
     * Seat number that the flower-guide user left. Later seat-down notices are compared with it to
     * decide whether they must be held back.
     */
    private int seatIndex = 0;
    /**
     * The intent's "flag" extra, passed unchanged to CocosGameService.launchGame at every game
     * login.
     */
    private boolean flag;
    /**
     * Built in onCreate with 10 as its argument. Each loadSound result is kept in clickSoundId,
     * and onDestroy stops that sound and releases the player before the field is cleared.
     */
    private SoundEffectPlayer soundPlayer;
    private String lorneNoTag;
    /**
     * The one tracked alert: the leave, exit, seat-up and change-room tips. Answers come back
     * through onDialogResult, refreshAlertDialog updates its countdown, and dismissAlertDialog
     * closes it before a game starts or ends.
     */
    private GameAlertDialog alertDialog;
    /**
     * The infinite bounce started by toggleClickHint. It is cancelled when the tip is dismissed
     * and in onDestroy.
     */
    private ObjectAnimator animator;
    /**
     * True when the last game-end notice listed this user in supriseGiftUinsList. The
     * TOP_SHOW_REWARD event passes it to sendTopShowReward, which does nothing at all when it is
     * false.
     */
    private boolean hasSupriseGift;
    private boolean inPower;

    /**
     * True between onResume and onPause. It is passed to the falling flower view, so the sunflower
     * count only advances while the screen is in front.
     */
    private boolean isFlowerCountEnabled;
    /**
     * Id of the last sound loaded through soundPlayer. Every load overwrites it, so onDestroy
     * stops only the most recent sound before the player is released.
     */
    private int clickSoundId;

    @BindView(R.id.id_tips_linear)
    LinearLayout tipsContainer;

    /**
     * User card opened when the service answers a profile query. reportUser dismisses it before
     * the report tip, and kick-outs started from it come back through onKickOut.
     */
    private GameUserInfoInRoomDialog userInfoDialog;

    /**
     * Keyboard bar opened by tapping the input field. While it is non-null, appendGameMessage also
     * feeds it every new message. hideKeyBoardBarFragment hides it and clears the field before a
     * result dialog opens.
     */
    private GameMsgKeyBoardBarFragment keyBoardBarFragment;

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.id_game_user_view)
    GameRoomUserLayout gameRoomUserLayout;

    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;

    @BindView(R.id.id_game_room_view)
    GameSizeFrameLayout gameSizeFrameLayout;

    @BindView(R.id.id_game_message_layout)
    GameRoomSlideMessageLayout gameRoomSlideMessageLayout;      // 滑动消息布局

    @BindView(R.id.id_game_room_gift_layout_vs)
    GameGiftLayout giftLayoutVs;           // 礼物动画布局

    /**
     * Shared stub for the virus fall, the virus hit effects, the snatch labels and the sunflower
     * fall view. Many animation handlers below look their views up through it.
     */
    @BindView(R.id.id_game_room_lantern_animation_vs)
    GameViewStub lanternAnimationLayoutVs;

    @BindView(R.id.id_game_room_draw_guide_layout_vs)
    GameViewStub drawGuideLayoutVs;

    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;        // 旁观者用户头像列表

    @BindView(R.id.id_game_room_spectate_toast_vs)
    GameViewStub gameRoomSpectateToastLayoutVs; // 旁观者用户列表提示

    @BindView(R.id.id_ramadan_view_vs)
    GameViewStub ramadanViewVs;                 // 斋月节日动画图片展示

    @BindView(R.id.id_ramadan_view_text_vs)
    GameViewStub ramadanViewTextVs;             // 斋月节日动画文字展示

    @BindView(R.id.id_game_room_give_flowers_guide_vs)
    GameViewStub flowersGuideLayoutVs;          // 提示房主丢花


    @BindView(R.id.id_game_room_dessert_layout)
    GameViewStub gameRoomRamadanLayoutVs;        // 斋月送礼物播报ParentLayout

    @BindView(R.id.id_game_room_unlock_flowers_vs)
    GameViewStub unlockFlowersLayoutVs;          // 解锁送花功能布局

    @BindView(R.id.id_game_room_seat_guide_layout_vs)
    GameViewStub gameRoomSeatGuideLayoutVs;

    @BindView(R.id.id_game_room_kickout_animation_vs)
    GameViewStub kickOutAnimationVs;

    @BindView(R.id.id_game_room_prop_lottery_layout_vs)
    GameViewStub propLotteryLayoutVs; // 道具抽奖活动

    @BindView(R.id.id_game_room_prop_guide_layout_vs)
    GameViewStub propGuideLayoutVs; // 初次玩法介绍

    @BindView(R.id.id_game_room_prop_layout_vs)
    GameViewStub propLayoutVs; // 道具

    @BindView(R.id.id_game_room_prop_guide_shadow_layout_vs)
    GameViewStub propGuideShadowLayoutVs; // 玩法介绍遮罩

    @BindView(R.id.id_game_room_prop_guide_1_layout_vs)
    GameViewStub propGuide1LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_2_layout_vs)
    GameViewStub propGuide2LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_2_1_layout_vs)
    GameViewStub propGuide2_1LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_3_layout_vs)
    GameViewStub propGuide3LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_4_layout_vs)
    GameViewStub propGuide4LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_5_layout_vs)
    GameViewStub propGuide5LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_6_layout_vs)
    GameViewStub propGuide6LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_7_layout_vs)
    GameViewStub propGuide7LayoutVs;

    @BindView(R.id.id_game_room_prop_guide_8_layout_vs)
    GameViewStub propGuide8LayoutVs;

    @BindView(R.id.id_game_room_car_frame_layout_vs)
    GameViewStub carFrameLayoutVs;

    @BindView(R.id.id_game_room_prop_power_double_vs)
    GameViewStub powerDoubleAnimVs;

    /**
     * Number of successful stand-ups in the current round. onSeatOnOffResult raises it, a
     * GAME_BEGIN with no countdown resets it to 0, and SEAT_UP_REQUEST refuses another stand-up
     * once it reaches 2.
     */
    private int standUpCount;

    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;

    @BindView(R.id.game_room_msg_count_view)
    NewTipsCountView gameMsgCountView;

    @BindView(R.id.id_game_mic_up_view)
    GameMicLayout gameMicUpView;

    @BindView(R.id.id_game_room_input_send)
    View sendMsgView;

    /**
     * True from a GAME_BEGIN with a zero countdown until GAME_END. In LorneNo rooms, a seat-down
     * with fewer than two seated users starts the 10-second ready countdown only while this is
     * false.
     */
    private boolean gameRunning;

    /**
     * Uid of the flower-guide user who left their seat while the guide was active. It is
     * meaningful only while flowerGuideUserPending is true, and removeFlowerGuideUser resets it to
     * 0.
     */
    private long flowerGuideUid;
    /**
     * True from the moment the flower-guide user stands up until removeFlowerGuideUser runs. While
     * it is true, a seat-down into the seat they left is held in seatOnOffMsg instead of being
     * applied.
     */
    private boolean flowerGuideUserPending;

    // The seated user the flower guide points at, from the latest flower-guide result.
    private long flowerGuideGoodsId;

    @BindView(R.id.id_game_room_msg_drag_layout)
    GameMsgDragLayout gameMsgDragLayout;

    @BindView(R.id.chatting_messages_lv)
    LiveMessageListView liveMessageListView;

    /**
     * Posted five seconds after a flower-guide result. It hides the unlock prompt and shows the
     * flower guide aimed at flowerGuideGoodsId. Tapping the unlock prompt does the same at once
     * and removes this post; onDestroy removes it too.
     */
    protected Runnable hideFlowersGuideRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout rs = (RelativeLayout) GameRoomRamadanViews.getClickableView(unlockFlowersLayoutVs, unlockFlowersCallback, false);
            ViewVisibleUtils.setVisibleGone(rs, false);

            GameRoomRamadanViews.showFlowerGuide(flowersGuideLayoutVs, getActiveUserLayout(), flowerGuideGoodsId, flowersGuideCallback);
        }
    };

    @BindView(R.id.id_bottom_input_view)
    View bottomInputView;

    @BindView(R.id.id_bottom_line_view)
    View bottomMsgLineView;

    @BindView(R.id.id_bottom_msg_content_view)
    View bottomMsgContentView;

    /**
     * Sunflower gift messages waiting while one fall animation runs. Each animation end takes the
     * oldest entry, so gifts play one after another in the order they arrived.
     */
    private List<GameMsgEntity> pendingFlowerMsgs = new ArrayList<>();

    /**
     * Dessert give notices waiting while another notice is on screen. ramadanHideRunnable shows
     * them one at a time, oldest first.
     */
    private List<RamadanGiveGoodsBean> pendingRamadanGifts = new ArrayList<>();

    /**
     * Runs when a give-goods notice should close. It fades the notice out over 500 ms. Once the
     * notice is hidden, it shows the oldest queued notice, or, with an empty queue, lets
     * queryRamadanGoods refresh the dessert list.
     */
    public Runnable ramadanHideRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout noticeView = GameRoomRamadanViews.getDessertNoticeView(gameRoomRamadanLayoutVs);
            
            // The notice's alpha goes from fully opaque to fully transparent; the view is set to
            // GONE only in onAnimationEnd, after the fade has finished.
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(noticeView, "alpha", 1.0F, 0.0F);
            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    ViewVisibleUtils.setVisibleGone(noticeView, false);
                    // 队列中还有待播报的礼物则继续展示，否则重新查询
                    if (pendingRamadanGifts.size() > 0) {
                        RamadanGiveGoodsBean ramadanGiveGoodsBean = pendingRamadanGifts.get(0);
                        pendingRamadanGifts.remove(0);
                        showRamadanGiveGoods(ramadanGiveGoodsBean);
                    } else {
                        queryRamadanGoods();
                    }
                }
            });
            hideAnim.setDuration(500L);
            hideAnim.start();
        }
    };

    // Sends a welcome message for accounts created within the last day.
    private Runnable greetNewUserRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long createTime = MeExtendPref.getMeCreateTime();
                long now = System.currentTimeMillis();
                long diff = now - createTime;
                // 86,400,000 ms is 24 hours. An account created 23 hours ago (diff 82,800,000)
                // gets the greeting; one created 25 hours ago (diff 90,000,000) returns here.
                if (diff > 86400000L) {
                    return;
                }

                // Private rooms and LorneNo rooms never send the greeting, whatever the account
                // age.
                if (roomRsp.isPrivate) {
                    return;
                }

                if (GameType.isLorneNo(roomInfo.gameType)) {
                    return;
                }

                Gendar gendar = MeService.getMeGendar();
                String arText, enText;
                // Only Female selects the "her" texts; Male and any other value use the "him"
                // texts.
                if (gendar == Gendar.Female) {
                    arText = ResUtils.getStringOrEmpty(R.string.string_greet_her_ar);
                    enText = ResUtils.getStringOrEmpty(R.string.string_greet_her_en);
                } else {
                    arText = ResUtils.getStringOrEmpty(R.string.string_greet_him_ar);
                    enText = ResUtils.getStringOrEmpty(R.string.string_greet_him_en);
                }

                // Both greetings are formatted with this user's name and the gendered text, so the
                // service receives a finished English and Arabic pair.
                String arGreeting = ResUtils.getFormattedString(R.string.string_greet_new_user_ar, MeService.getMeUserName(), arText);
                String enGreeting = ResUtils.getFormattedString(R.string.string_greet_new_user_en, MeService.getMeUserName(), enText);

                // The greeting and the short text are each sent as a JSON object string with "en"
                // and "ar" keys, tagged with the WELCOME top-top type code, under the room's
                // identity.
                sendBizMessage(GameMessengerType.sendWelcomeMsg.value(),
                        GameRoomBundles.chatClickArgs(
                                roomInfo.gameRoomIdentity,
                                "{\"en\":\"" + enGreeting + "\",\"ar\":\"" + arGreeting + "\"}",
                                "{\"en\":\"" + enText + "\",\"ar\":\"" + arText + "\"}",
                                ToptopMsgTypeEnum.WELCOME.code));
            } catch (Throwable e) {
                // Any failure inside the delayed run is logged and not rethrown, so the posted
                // greeting cannot crash the screen.
                AppLogger.e(e);
            }
        }
    };

    /**
     * Receives hits from the virus fall that ROOM_SPRINKLE_VIRUS_START starts. A hit that counts
     * becomes a snatch request to the service; a showOnly hit is only animated here.
     */
    FallingView.OnFallObjectListener fallObjectListener = new FallingView.OnFallObjectListener() {
        @Override
        public void onFallObjectEliminateListener(int giftId, long goodsId, ArrayList<VirusInfo> virusList, boolean isFull, int relation, boolean showOnly, int giftPrice) {
            // The click sound is loaded only when at least one virus was hit.
            if (virusList.size() > 0) {
                clickSoundId = soundPlayer.loadSound(R.raw.click_gift, 1);
            }

            if (!showOnly) {
                // The snatch request carries the room identity, gift id, goods id, hit count, hit
                // list and gift price. The count is the list size, so three hit viruses send count
                // 3.
                Bundle bundle = new Bundle();
                bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
                bundle.putInt("id", giftId);
                bundle.putLong("goodsId", goodsId);
                bundle.putInt("count", virusList.size());
                bundle.putSerializable("list", virusList);
                // relation and the "flag" marker are sent only when the hit filled the view
                // (isFull).
                if (isFull && ObjectUtils.isNotNull(relation)) {
                    bundle.putBoolean("flag", true);
                    bundle.putInt("relation", relation);
                }
                bundle.putInt("price", giftPrice);
                sendBizMessage(GameMessengerType.gameRoomSnatchGiftRequest.value(), bundle);
            } else {


                // showOnly: every hit virus is drawn at its own x and y, and nothing is sent to
                // the service.
                for (int i = 0; i < virusList.size(); i++) {
                    VirusInfo info = virusList.get(i);
                    GameRoomRamadanViews.showVirusFall(lanternAnimationLayoutVs, GameRoomActivity.this, info.virusType, true, info.x, info.y);
                }
                long animationTime = System.currentTimeMillis();
                // The gift animation is stamped with the current time; the last argument says
                // whether any virus was hit.
                GiftAnimationManager.showGiftAnimation(animationTime, goodsId, giftLayoutVs, false, lanternAnimationLayoutVs, virusList.size() > 0);
            }
        }

        @Override
        public void onFallObjectEndListener(int giftId) {

            // When the fall ends, the service is told which gift finished, and the fall view is
            // reset for the next one.
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            bundle.putInt("id", giftId);
            sendBizMessage(GameMessengerType.gameRoomSprinkleGiftEndRequest.value(), bundle);
            GameRoomRamadanViews.resetFallView(lanternAnimationLayoutVs, false);
        }
    };

    /**
     * Called when one sunflower fall finishes. It hides the view, then plays the oldest queued
     * sunflower gift, if there is one.
     */
    FallingFlowerView.OnFallObjectEndListener flowerFallEndListener = new FallingFlowerView.OnFallObjectEndListener() {
        @Override
        public void onFallObjectEndListener(FallingFlowerView fallingFlowerView) {

            ViewVisibleUtils.setVisibleGone(fallingFlowerView, false);

            GameLogger.d("give_flower", "give flower end GONE: " + (fallingFlowerView.getVisibility() == View.GONE));

            // The head of the queue is removed even when it is not a sunflower; only a sunflower
            // restarts the view and shows its chat line.
            if (pendingFlowerMsgs.size() > 0) {
                GameMsgEntity entity = pendingFlowerMsgs.get(0);
                RoomGiveGoodsBean bean = (RoomGiveGoodsBean) entity.content;
                pendingFlowerMsgs.remove(0);

                if (bean.type == FlowerGoodsType.SUNFLOWER) {
                    appendGameMessage(entity, true); // 展示送花
                    ViewVisibleUtils.setVisibleGone(fallingFlowerView, true);
                    fallingFlowerView.reset();
                    // The count comes from the queued gift. isFlowerCountEnabled tells the view
                    // whether the screen is currently resumed.
                    fallingFlowerView.setCount(null, GameRoomActivity.this, isFlowerCountEnabled, bean.count);
                }
            }
        }

    };

    /**
     * Tap on the flower guide: it reports that the guide was shown, hides it, and returns the seat
     * layout to normal through removeFlowerGuideUser.
     */
    private RecyclerClickListener flowersGuideCallback = new RecyclerClickListener(this) {
        @Override
        protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
            sendBizMessage(GameMessengerType.gameRoomReportShowFlowerGuideRequest.value(), (Bundle) null);
            RelativeLayout rs = (RelativeLayout) ViewStubUtils.getLayout(flowersGuideLayoutVs, false);
            ViewVisibleUtils.setVisibleGone(rs, false);
            removeFlowerGuideUser();
        }
    };

    /**
     * Tap on the unlock prompt: it hides the prompt, shows the flower guide at once, and removes
     * the pending hideFlowersGuideRunnable so the guide is not shown a second time.
     */
    private RecyclerClickListener unlockFlowersCallback = new RecyclerClickListener(this) {
        @Override
        protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
            RelativeLayout rs = (RelativeLayout) ViewStubUtils.getLayout(unlockFlowersLayoutVs, false);
            ViewVisibleUtils.setVisibleGone(rs, false);

            GameRoomRamadanViews.showFlowerGuide(flowersGuideLayoutVs, getActiveUserLayout(), flowerGuideGoodsId, flowersGuideCallback);
            commonToolbar.removeCallbacks(hideFlowersGuideRunnable);
        }
    };

    private String roomExtra;


    /**
     * Seat layout callback saying whether all seats are taken. Only public Draw and Sound rooms
     * outside a running game react: the hint image shows while seats are free and hides once every
     * seat is full.
     */
    @Override
    public void isAllSeatUser(boolean on) {
        if (!roomRsp.isPrivate) {
            GameType gameType = roomInfo.gameType;
            if (gameType == GameType.Draw || gameType == GameType.Sound) {
                if (roomInfo.getGameStatus() != GameStatus.Ongoing) {
                    ViewVisibleUtils.setVisibleGone(clickImg, !on);
                }
            }
        }
    }


    /**
     * 每20秒向服务器发起一次心跳请求
     */
    private void startHeartbeat() {
        // Any older task is cancelled first, so a repeated room entry never doubles the heartbeat.
        cancelTimerTask();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                sendBizMessage(GameMessengerType.HEART.value(), null);
            }
        };
        ensureTimer();
        // Delay 0 sends the first heartbeat at once, and the period is 5 * 1000 * 4 = 20,000 ms
        // after that.
        heartbeatTimer.schedule(heartbeatTask, 0, 5 * 1000 * 4);
    }


    /**
     * Closes bottomDialog only while it is showing, and clears the field only in that case; any
     * error from the fragment manager is logged.
     */
    private void dismissLoadingDialog() {
        try {
            if (ObjectUtils.isNotNull(bottomDialog)) {
                if (bottomDialog.isDialogShowing()) {
                    bottomDialog.dismiss();
                    bottomDialog = null;
                }
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }


    /**
     * Hides the keyboard bar only when it is attached. The field is cleared at the same time, so
     * appendGameMessage stops mirroring messages into it.
     */
    private void hideKeyBoardBarFragment() {
        try {
            if (ObjectUtils.isNotNull(keyBoardBarFragment)) {
                if (keyBoardBarFragment.isAdded()) {
                    keyBoardBarFragment.hideInput();
                    keyBoardBarFragment = null;
                }
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }


    /**
     * Runs once from onCreate, after the layout and the Cocos view exist and before
     * gameRoomService is created. It wires the prop bar, the toolbar and status layout, the seat
     * layout, the chat list and its click handlers, and the invitation tips.
     */
    private void initRoomViews() {
        if (GameType.isPropType(gameInfo.getId())) {
            // Prop games get the prop bar. Its mic button calls onMicViewClickListener, the same
            // method as the normal mic view.
            PropGuideManager.getInstance().setupPropBar(commonToolbar, bottomMsgLineView, bottomMsgContentView, bottomInputView,
                    getActiveMicLayout(), gameRoomUserLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMicViewClickListener();
                        }
                    });
            PropGuideManager.getInstance().loadPropInfos();
            PropGuideHelper.setSelectSweetTipsVisible(propLayoutVs, false);
        }
        // The start drawer stays locked closed for the whole room; only the end drawer is ever
        // unlocked, by handleSingleChatMsgInfo.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);

        // LorneNo rooms use their own toolbar model and status layout mode, and the active seat
        // layout is hidden.
        if (GameType.isLorneNo(gameInfo.getGameType())) {
            commonToolbar.setGameRoomLorneNoModel();
            gameStatusLayout.setLorneNo(true, lastSeatTime, lorneNoTag);
            ViewVisibleUtils.setVisibleGone(getActiveUserLayout(), false);
        }

        // Guide mode in the status layout applies only to prop games during a guide round.
        gameStatusLayout.setPropGuideRoom(GameType.isPropType(gameInfo.getId()) && PropGuideManager.getInstance().isPropGuideRound);

        // Only debug builds follow the room's isGcc flag for the toolbar theme; release builds
        // always use the dark theme.
        if (AppInfoUtils.INSTANCE.isDebug()) {
            if (roomRsp.isGcc) {
                commonToolbar.setThemeToDark();
            } else {
                commonToolbar.setThemeToLight();
            }
        } else {
            commonToolbar.setThemeToDark();
        }

        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 21");

        commonToolbar.setToolbarClickListener(this);
        gameStatusLayout.initGameInfo(gameInfo);
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 22");
        gameStatusLayout.setGameSizeFrameLayout(gameSizeFrameLayout);
        gameStatusLayout.setGamingBgView(gameInfo.getGameType());
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 23");
        // The invitation button shares onExtraFirstOptionClick with the toolbar, so both open the
        // same debounced share dialog.
        gameStatusLayout.setInvitationClickListener(new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                onExtraFirstOptionClick();
            }
        });

        // The seat layout learns the room's seat count and game type, and reports back to this
        // activity as its callback.
        getActiveUserLayout().setMaxUserLimit(roomInfo.maxUserCount, this, gameInfo.getGameType());

        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 25");
        liveMessageListView.setOnChatMsgScrollListener(this);
        // A tap on a chat item starts adding oil only for a view-type-1 NOTIFY_ADD_OIL_IN_ROOM
        // notice whose AddOilInRoomBean still allows it, and only while no oil request is in
        // flight. The bean and room id then go to oilListMsgRequest, whose result decides the next
        // step.
        chatAdapter = new GameMsgAdapter(this, liveMessageListView, new RecyclerClickListener(GameRoomActivity.this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameMsgEntity gameMsg = ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(gameMsg) && gameMsg.getViewType() == 1
                        && gameMsg.msgType == GameMsgType.NOTIFY_ADD_OIL_IN_ROOM
                        && ObjectUtils.isNotNull(gameMsg.content)
                        && gameMsg.content instanceof GameNotifyMsg) {
                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsg.content;
                    if (gameNotifyMsg.extendInfo instanceof AddOilInRoomBean) {
                        AddOilInRoomBean data = (AddOilInRoomBean) gameNotifyMsg.extendInfo;
                        if (data.isCanAddOil() && !addingOil) {
                            addingOil = true;
                            Bundle args = new Bundle();
                            args.putSerializable("key", data);
                            args.putLong("roomId", roomInfo.gameRoomIdentity.roomId);
                            sendBizMessage(GameMessengerType.oilListMsgRequest.value(), args);
                        }
                    }
                }
            }
        }, roomRsp.isPrivate ? GameRoomType.GamePrivate : GameRoomType.Game);
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 28");
        chatAdapter.setListener(new GameMsgHostContext(this));
        chatAdapter.setHolderClickListener(new RecyclerClickListener(GameRoomActivity.this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameMsgEntity gameMsg = ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(gameMsg)) {
                    // A shield guard message shows progress when roomHelper exists and then
                    // requests the shield. Any other message opens the sender's card.
                    if (gameMsg.msgType == GameMsgType.ROOM_KICK_OUT_SHIELD_GUARD) {//守护-踢出全部
                        // The progress dialog is shown only when roomHelper exists;
                        // requestShieldInGameRoomResult closes it again.
                        if (ObjectUtils.isNotNull(roomHelper)) {
                            ProgressDialog.showSafely(roomHelper);
                        }
                        sendBizMessage(GameMessengerType.requestShieldInGameRoomRequest.value(), null);
                    } else {
                        GameRoomEvents.onChatUserClick();
                        GameUserInfo senderInfo = new GameUserInfo(gameMsg.fromId);
                        senderInfo.userName = gameMsg.fromName;
                        senderInfo.userAvatar = gameMsg.avatar;
                        sendQueryOfficialMsg(senderInfo, false);
                    }
                }
            }
        });
        // Sending stays disabled until updateSendButton sees text, and the drag layout starts at
        // its initial position.
        liveMessageListView.setAdapter(chatAdapter);
        ViewUtil.setEnabled(sendMsgView, false);
        gameMsgDragLayout.initPosition();

        // Private rooms are titled with the game name and offer a room invitation; public rooms
        // use the room name and a play-with-friends title.
        if (roomRsp.isPrivate) {
            commonToolbar.setTitle(gameInfo.getGameName());
            gameStatusLayout.setInviteTitle(R.string.string_game_room_invitation);
        } else {
            commonToolbar.setTitle(roomInfo.roomName);
            gameStatusLayout.setInviteTitle(R.string.string_play_with_friends);
        }

        // When the right type number is 2 or 3, the creator invite tip and the bounce hint show
        // for any user, creator or not.
        if (roomRsp.gamePrivateRoomRightType.getNumber() == 2
                || roomRsp.gamePrivateRoomRightType.getNumber() == 3) {
            TextViewUtils.setText(tipsText, R.string.game_room_creater_invite_tips);
            toggleClickHint(true);
            ViewVisibleUtils.setVisibleGone(tipsContainer, true);
        } else {
            // A user who did not create the room gets no tip and loses invites. They see the
            // bounce hint only in public Draw or Sound rooms.
            if (!isSelfUid(roomRsp.createUin)) {
                ViewVisibleUtils.setVisibleGone(tipsContainer, false);
                if (!roomRsp.isPrivate) {
                    if (roomInfo.gameType == GameType.Draw || roomInfo.gameType == GameType.Sound) {
                        toggleClickHint(true);
                    } else {
                        toggleClickHint(false);
                    }
                } else {
                    toggleClickHint(false);
                }
                inviteEnabled = false;
            } else {
                // The creator sees the invite tip together with the bounce hint.
                TextViewUtils.setText(tipsText, ResUtils.getStringOrEmpty(R.string.game_room_creater_invite_tips));
                toggleClickHint(true);
                ViewVisibleUtils.setVisibleGone(tipsContainer, true);
            }
        }
        GameRoomRamadanViews.hideVipUpgradeFrame(kickOutAnimationVs);
    }


    /**
     * 是否拥有连麦权限
     */
    private boolean hasLinkMicPermission() {
        // Checks the same link-mic permission that requestSitDown and onMicViewClickListener
        // request.
        return PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC);
    }


    private void updateUserSeatState() {
        // Re-runs the flower-guide check with the current seated count and the seated uids.
        sendFlowerGuideRequest(getActiveUserLayout().numberOfUser(), getActiveUserLayout().userIdOfUserInSeat());
    }


    private void showViewerGuide() {
        // The looker guide opens the viewer list once. Both prefs must still allow it, and in
        // either branch where the apk-level tip point is still set, that point is dismissed, so
        // the guide does not return.
        if (GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_LOOKER")
                && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER")) {
            GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER");
            GameViewerLayout viewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true);
            if (ObjectUtils.isNotNull(viewerLayout)) {
                viewerLayout.showViewers(commonToolbar.getGameRoomViewerView());
            }
            sendBizMessage(GameMessengerType.sendGameViewersReq.value(), GameRoomBundles.identityArgs(roomInfo.gameRoomIdentity));
        } else if (!GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_LOOKER")
                && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER")) {
            GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER");
        }
    }


    private long disableTime;


    /**
     * Runs after a notice closes with nothing queued. It reloads the dessert list only when
     * GameRoomRamadanViews.dessertListShown is set, and clears that flag, so each time it is set
     * causes a single reload.
     */
    private void queryRamadanGoods() {
        if (GameRoomRamadanViews.dessertListShown) {
            View viewerLayout = GameRoomRamadanViews.getDessertListView(gameRoomRamadanLayoutVs);
            ProgressBar dounutProgressBar = GameRoomRamadanViews.getDessertEnterProgress(gameRoomRamadanLayoutVs);

            if (ObjectUtils.isNotNull(viewerLayout)) {
                // The progress bar shows only when the list view exists, and the request goes out
                // only then; onRamadanGoodsListHandlerResult hides the bar again.
                ViewVisibleUtils.setVisibleGone(dounutProgressBar, true);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", currentRamadanGoodsType.code);
                sendBizMessage(GameMessengerType.queryRamadanGoodsListRequest.value(), bundle);
            }
            GameRoomRamadanViews.dessertListShown = false;
        }
    }


    private boolean isVoiceGame() {
        return GameType.isGameVoiceType(roomInfo.gameType);
    }


    @Override
    public void drawRoundChange(long uid) {
        // Draw callback: while a game runs and this user is seated but is not the drawer, the
        // input hint turns into the draw guide; in every other case the normal hint comes back.
        if (GameStatus.Ongoing == roomInfo.getGameStatus() && !MeService.isMe(uid) && getActiveUserLayout().isMeSeated()) {
            TextViewUtils.setHint(inputRoomEt, R.string.string_draw_guide_tip);
        } else {
            TextViewUtils.setHint(inputRoomEt, R.string.string_game_room_input_hit);
        }
    }


    private void requestLinkMic() {
        // Toggles this user's mic. It asks the service for the opposite of the current mic state
        // on this user's own seat, and shows a loading view until onMicOnOffResult. Without a
        // seat, nothing is sent.
        GameSeatInfo gameSeatInfo = getActiveUserLayout().findMeSeatInfo();
        if (ObjectUtils.isNotNull(gameSeatInfo)) {
            GameLogger.d("上下麦 requestLinkMic");
            getActiveMicLayout().showLoadingView();
            sendBizMessage(GameMessengerType.sendGameRoomMicOnOffReq.value(),
                    GameRoomBundles.positionArgs(roomInfo.gameRoomIdentity, gameSeatInfo.seatNum, !getActiveMicLayout().isMicUp()));
        } else {
            GameLogger.d("上下麦 requestLinkMic gameSeatInfo is null");
        }
    }


    @Override
    public void finish() {
        // After the base finish, the window drops full screen; a failure here is logged only.
        super.finish();
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }


    private boolean isBackground;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // GooglePayService consumes its own purchase results; any result it does not handle goes
        // to the base class.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    private long targetUid;

    private long msgId;

    private String country;


    private String targetName;

    /**
     * Makes the prop lottery open at most once per activity, however often the engine asks.
     */
    private boolean propLotteryShown;


    /**
     * Reads every room parameter from the intent and closes at once when any is missing or the
     * room config is invalid. Otherwise it inflates the layout, starts the Cocos bridge, sets up
     * views and the voice manager, and starts the game path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBusHelper.register(this);
        this.country = getIntent().getStringExtra("country");
        this.roomInfo = (GameRoomInfo) getIntent().getSerializableExtra("tag");
        this.gameInfo = (GameInfo) this.getIntent().getSerializableExtra("GAMEINFO");
        this.extendInfo = getIntent().getBooleanExtra("extendInfo", false);
        // This static receives the "balance" extra, 0 when absent. Later coin balances from
        // service results overwrite it, and dessert and black-store purchases compare prices
        // against it.
        SensitiveWordFilter.lastCheckedUid = getIntent().getLongExtra("balance", 0L);
        GameSensitiveInfo sensitiveInfo = (GameSensitiveInfo) this.getIntent().getSerializableExtra("sensitive");
        // Ignored conversation ids and the two sensitive-tip switches come from the intent extras.
        SensitiveWordFilter.loadIgnoredConvIds(sensitiveInfo);
        SensitiveWordFilter.sensitiveEnabled = getIntent().getBooleanExtra("showFlag1", false);
        SensitiveWordFilter.notifyEnabled = getIntent().getBooleanExtra("showFlag2", false);
        // When the voice-type tip is marked as ignored, its tip point is dismissed; otherwise it
        // is reset so the tip can show again in this room.
        boolean voiceTypeTipIsIgnore = getIntent().getBooleanExtra("VOICE_GAME_TYPE_TIP_IS_IGNORE", false);

        roomRsp = (InGameRoomRsp) getIntent().getSerializableExtra("INGAMEROOMRSP");
        // PropGuideManager gets the room data before any views exist, including whether this is a
        // guide round and whether the room was opened from H5.
        PropGuideManager.getInstance().setRoomData(roomRsp, gameInfo, roomInfo, getIntent().getBooleanExtra("isPropGuide", false), this.getIntent().getBooleanExtra("FROM_H5", false));
        this.flag = getIntent().getBooleanExtra("flag", false);
        this.msgId = getIntent().getLongExtra("msgId", 0);
        this.targetUid = getIntent().getLongExtra("uid", 0);
        this.targetName = getIntent().getStringExtra("name");
        // A room whose type and seat count are not accepted closes right away
        if (ObjectUtils.isNull(roomInfo) || ObjectUtils.isNull(roomRsp) || ObjectUtils.isNull(gameInfo) || ViewStubUtils.isRoomConfigInvalid(roomInfo.gameType, roomInfo.maxUserCount, true)) {
            // Missing room data, response or game info, or a type and seat-count pair that
            // ViewStubUtils rejects, logs and finishes before any view is inflated.
            GameLogger.d("intent info is null");
            finish();
        } else {

            if (extendInfo) {
                //上麦、坐下、围观三个提示已经弹过
                GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_SEAT");
                GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_MIC_UP");
                GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER");
            }

            if (voiceTypeTipIsIgnore) {
                GameTipPointPref.dismissTipPoint("GAME_VOICE_TIP_ROOM_TIP");
            } else {
                GameTipPointPref.resetTipPoint("GAME_VOICE_TIP_ROOM_TIP");
            }

            // The screen stays on while the room is open.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 7");
            setContentView(R.layout.activity_game_game_room_layout);

            // This call comes after setContentView; the view stubs it receives belong to that
            // layout.
            PropGuideManager.getInstance().bindViews(roomHelper, propLayoutVs, propGuideLayoutVs, propGuide1LayoutVs, propGuide2LayoutVs, propGuide2_1LayoutVs, propGuide3LayoutVs, propGuideShadowLayoutVs, propGuide4LayoutVs, propGuide5LayoutVs, propGuide6LayoutVs, propGuide7LayoutVs, propGuide8LayoutVs);

            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 9");
            long startTime = System.currentTimeMillis();
            // Bridge for calls coming from the Cocos engine. The callbacks that mark loading
            // finished or show the draw guide move to the UI thread with runOnUiThread before
            // touching any view.
            CocosGameBridge apiHandler = new CocosGameBridge(gameInfo.getGameType()) {
                @Override
                public void onGameInitFinish() {
                    // Ignored until a room response exists.
                    if (ObjectUtils.isNull(roomRsp)) return;
                    GameLogger.d("GameEvent onGameInitFinish");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Marks loading finished with the room's current status, but only
                            // while roomInfo and the status layout still exist.
                            if (ObjectUtils.isNotNull(roomInfo) && ObjectUtils.isNotNull(gameStatusLayout)) {
                                gameStatusLayout.loadGameFinished(roomInfo.getGameStatus());
                            }
                        }
                    });
                }

                //展示引导
                @Override
                public void onShowAnswerGuidance() {
                    // Only Draw games show the answer guide, and it hides itself again after 5000
                    // ms.
                    if (GameType.Draw == gameInfo.getGameType()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final View view = GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, GameRoomActivity.this, true);
                                ViewVisibleUtils.setVisibleGone(view, true);
                                if (ObjectUtils.isNull(view)) return;
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewVisibleUtils.setVisibleGone(view, false);
                                    }
                                }, 5000L);
                            }
                        });
                    }
                }

                @Override
                public void onCocosInitFinish() {
                    // The engine is ready, so the game logs in with the room session. Games
                    // without a pre-event mark loading finished here instead of waiting for
                    // onGameInitFinish.
                    if (ObjectUtils.isNull(roomRsp)) return;
                    String handle = roomRsp.session;
                    GameLogger.d("GameEvent onCocosInitFinish login game session:" + handle);
                    loginGameSession(handle);
                    if (!GameType.isHasPreEvent(gameInfo.getGameType())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ObjectUtils.isNotNull(roomInfo) && ObjectUtils.isNotNull(gameStatusLayout)) {
                                    gameStatusLayout.loadGameFinished(roomInfo.getGameStatus());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onUserM3Swap(boolean selected) {
                    super.onUserM3Swap(selected);
                    // While the swap is selected, props cannot be used.
                    PropGuideManager.getInstance().isCanUseProp = !selected;
                }

                @Override
                public void onAvatarInit(long uid, HashMap<Long, GameDrawAvatar> avatars) {
                    // The avatar, score and quit callbacks change seats only in Draw games.
                    if (ObjectUtils.isNotNull(getActiveUserLayout()) && GameType.Draw == gameInfo.getGameType()) {
                        getActiveUserLayout().avatarInit(uid, avatars);
                    }
                }

                @Override
                public void onScoreChange(long userId, int score, int addscore, boolean isShow) {
                    if (ObjectUtils.isNotNull(getActiveUserLayout()) && GameType.Draw == gameInfo.getGameType()) {
                        getActiveUserLayout().scoreChange(userId, score, addscore, isShow);
                    }
                }

                @Override
                public void onRoundChange(long userId, boolean showPainterTag) {
                    if (ObjectUtils.isNotNull(getActiveUserLayout())) {
                        if (GameType.Draw == gameInfo.getGameType()) {
                            // Draw: the painter badge moves to userId, and when it is this user's
                            // turn the draw guide closes.
                            getActiveUserLayout().painterChange(userId, showPainterTag);
                            //划回合，关闭引导
                            if (MeService.isMe(userId)) {
                                View view = GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, GameRoomActivity.this, false);
                                ViewVisibleUtils.setVisibleGone(view, false);
                            }
                        } else if (GameType.PropCandyBoom == gameInfo.getGameType()) {
                            //动态刷新当前道具使用轮次 - 我是否是当前道具用户
                            PropGuideManager.getInstance().isMeRound = MeService.isMe(userId);
                            // PropCandyBoom: the manager tracks whether this user's round is
                            // current, and the start of this user's round always re-enables props.
                            if (PropGuideManager.getInstance().isMeRound) {
                                PropGuideManager.getInstance().isCanUseProp = true;
                            }
                            //关闭正常使用道具引导
                            if (!PropGuideManager.getInstance().isPropGuideRound && !PropGuideManager.getInstance().isMeRound) {
                                // Outside a guide round, the use-prop guide hides whenever it is
                                // someone else's round.
                                PropGuideHelper.hideUsePropGuide(propLayoutVs, PropGuideManager.getInstance().isPropGuideRound, PropGuideManager.getInstance().isMeRound);
                            }
                            //关闭新手引导
                            if (!PropGuideManager.getInstance().isMeRound) {
                                if (ObjectUtils.isNotNull(PropGuideHelper.findRelativeLayout(propGuideShadowLayoutVs, false))) {
                                    ViewVisibleUtils.setVisibleGone(PropGuideHelper.findRelativeLayout(propGuideShadowLayoutVs, false), false);
                                }
                                // When the round is not this user's, the guide shadow and the prop
                                // mask are hidden as well.
                                PropGuideHelper.setPropMaskVisible(propLayoutVs, false);
                            }

                        }
                    }
                }

                @Override
                public void onUserQuit(long userId) {
                    if (ObjectUtils.isNotNull(getActiveUserLayout()) && GameType.Draw == gameInfo.getGameType()) {
                        getActiveUserLayout().userQuit(userId);
                    }
                }

                @Override
                public void onPropAnimationEnd(int goodsType, int guideId, int changeCount) {
                    // The finished animation's changeCount is added to the cached count. For
                    // example, addHpCount 2 with changeCount 1 updates CandyAddHp to 3.
                    super.onPropAnimationEnd(goodsType, guideId, changeCount);
                    if (GameType.PropCandyBoom == gameInfo.getGameType()) {
                        GameLogger.d("xq_prop_count_2", "goodsType: " + goodsType + " changeCount: " + changeCount + " propAddHpCount: " + PropGuideManager.getInstance().addHpCount + " propEliminateColCount: " + PropGuideManager.getInstance().eliminateColCount + " propEliminateCubeCount: " + PropGuideManager.getInstance().eliminateCubeCount);
                        if (goodsType == GoodsType.CandyAddHp.value()) {
                            PropGuideManager.getInstance().updatePropCount(GoodsType.CandyAddHp, PropGuideManager.getInstance().addHpCount + changeCount, true, true, false);
                        } else if (goodsType == GoodsType.CandyEliminateCol.value()) {
                            PropGuideManager.getInstance().updatePropCount(GoodsType.CandyEliminateCol, PropGuideManager.getInstance().eliminateColCount + changeCount, true, true, false);
                        } else if (goodsType == GoodsType.CandyEliminateCube.value()) {
                            PropGuideManager.getInstance().updatePropCount(GoodsType.CandyEliminateCube, PropGuideManager.getInstance().eliminateCubeCount + changeCount, true, true, false);
                        }
                    }
                }

                @Override
                public void onShowGuide(int guideId, String hp_change, long uid) {
                    // Engine guide requests matter only in prop games during a guide round; each
                    // guide id maps to a single PropGuideManager step.
                    if (GameType.isPropType(gameInfo.getId()) && PropGuideManager.getInstance().isPropGuideRound) {
                        //引导
                        GameLogger.d("xq_msgprop", "游戏调用客户端的gid: " + guideId + " hp_change: " + hp_change);
                        if (guideId == PropGuideType.PropGuide504301.value) {
                            PropGuideManager.getInstance().showCubeGuide();
                        } else if (guideId == PropGuideType.PropGuide504304.value) {
                            PropGuideManager.getInstance().setGuide(PropGuideType.PropGuide504304);
                        } else if (guideId == PropGuideType.PropGuide504305.value || guideId == PropGuideType.PropGuide504404.value || guideId == PropGuideType.PropGuide504703.value) {
                            if (ObjectUtils.isNotBlank(hp_change)) {
                                // Text guides wait 1000 ms and use the gender of the user seated
                                // as uid; a blank hp_change shows nothing at all.
                                commonToolbar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PropGuideManager.getInstance().showTextGuide(hp_change, guideId, getActiveUserLayout().findSeatUser(uid).gameUserInfo.gendar);
                                    }
                                }, 1000);
                            }
                        } else if (guideId == PropGuideType.PropGuide504401.value) {
                            PropGuideManager.getInstance().showCubeBuyGuide();
                        } else if (guideId == PropGuideType.PropGuide504403.value) {
                            PropGuideManager.getInstance().setGuide(PropGuideType.PropGuide504403);
                        } else if (guideId == PropGuideType.PropGuide504701.value) {
                            PropGuideManager.getInstance().showAddHpGuideTask();
                        } else if (guideId == PropGuideType.PropGuide504605.value) {
                            PropGuideManager.getInstance().setGuide(PropGuideType.PropGuide504605);
                        } else if (guideId == PropGuideType.PropGuide504606.value) {
                            PropGuideManager.getInstance().switchGuide(guideId);
                        }
                    }
                }

                @Override
                public void onSelectRandomProp(int count) {
                    super.onSelectRandomProp(count);
                    // Only seated users get the prop lottery.
                    if (!getActiveUserLayout().isMeSeated()) {
                        return;
                    }
                    // A positive count opens the lottery once; propLotteryShown stops later calls
                    // from opening it again.
                    if (count > 0 && !propLotteryShown) {
                        propLotteryShown = true;
                        // The stub is inflated by hand before the layout is looked up.
                        PropGuideHelper.inflatePropStub(propLotteryLayoutVs);//手动加载
                        PropLotteryLayout propLotteryLayout = PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs);
                        if (ObjectUtils.isNotNull(propLotteryLayout)) {
                            ViewVisibleUtils.setVisibleGone(propLotteryLayout, GameType.isPropType(gameInfo.getId()));
                            propLotteryLayout.updateCountDownTime(count);
                            // If the user does nothing, the selection is sent automatically after
                            // count seconds plus 1200 ms, as long as the layout is still visible.
                            // For example, count 5 gives 6200 ms.
                            propLotteryLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (propLotteryLayout.getVisibility() == View.VISIBLE) {
                                        Bundle data = new Bundle();
                                        data.putSerializable("room_identity", roomInfo.gameRoomIdentity);
                                        sendBizMessage(GameMessengerType.propSelectRequest.value(), data);
                                        ViewVisibleUtils.setVisibleGone(propLotteryLayout, false);
                                    }
                                }
                            }, count * 1000 + 1200);

                            // A tap sends the cup selection and hides the layout 700 ms later.
                            propLotteryLayout.setOnPropLotteryClickListener(new PropLotteryLayout.OnPropLotteryClickListener() {
                                @Override
                                public void onPropLotteryClickListener() {
                                    GameLogger.d("propLotteryLayout", "click 发送选杯子结果的请求");
                                    Bundle data = new Bundle();
                                    data.putSerializable("room_identity", roomInfo.gameRoomIdentity);
                                    sendBizMessage(GameMessengerType.propSelectRequest.value(), data);
                                    propLotteryLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewVisibleUtils.setVisibleGone(propLotteryLayout, false);
                                        }
                                    }, 700);
                                }
                            });
                            // When the countdown ends, the selection is sent only if the layout
                            // reports that it has not been sent yet.
                            propLotteryLayout.setOnCountdownEndListener(new PropLotteryLayout.OnPropLotteryEndListener() {
                                @Override
                                public void onPropLotteryEndListener(boolean sendPropSelect) {
                                    GameLogger.d("propLotteryLayout", "end 是否发送选杯子结果的请求: " + !sendPropSelect);
                                    if (!sendPropSelect) {
                                        Bundle data = new Bundle();
                                        data.putSerializable("room_identity", roomInfo.gameRoomIdentity);
                                        sendBizMessage(GameMessengerType.propSelectRequest.value(), data);
                                        propLotteryLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ViewVisibleUtils.setVisibleGone(propLotteryLayout, false);
                                            }
                                        }, 700);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onSetPropUiEnabled(boolean bEnabled) {
                    super.onSetPropUiEnabled(bEnabled);
                    GameLogger.d("prop_setPropUiEnabled", "bEnabled: " + bEnabled);
                    // The engine can enable or disable the prop views only during a guide round.
                    if (PropGuideManager.getInstance().isPropGuideRound) {
                        PropGuideHelper.setPropViewEnabled(propLayoutVs, bEnabled);
                    }
                }
            };
            // The bridge is handed to Cocos before the GL view is attached to the activity.
            CocosGameApi.initCocos(apiHandler);

            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 10");

            // The extra message handlers registered here are removed in onDestroy.
            GameRoomMsgHandlers.registerExtraHandlers(this);

            setmGLSurfaceView((Cocos2dxGLSurfaceView) this.findViewById(R.id.cocos2dxGLSurfaceView));
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 20");

            // Views are set up before gameRoomService exists, so nothing in initRoomViews may use
            // it.
            initRoomViews();

            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 29");

            // The voice manager is created here; it joins the voice room later, in onInRoomRsp.
            gameRoomService = new GameRoomManager2(this, roomInfo.gameType);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 30");

            // Starts the game from the intent's "path" extra.
            startGamePath(getIntent().getStringExtra("path"), "");
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 40");

            soundPlayer = new SoundEffectPlayer(10);

            GameRoomRamadanViews.refreshRamadanTopImages(ramadanViewVs, ramadanViewTextVs);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 50");
        }
    }

    private String extraInfo;

    private long enterRoomTime;


    @Override
    protected void onDestroy() {
        // Teardown runs after super: the event bus, caches and message handlers first, then the
        // pending posts, layouts and animations, the voice room, the heartbeat, sounds and timers.
        super.onDestroy();
        com.lanvalix.eventbus.EventBusHelper.unregister(this);
        com.game.util.log.GameLogger.i("GameRoom onDestroy");
        // Cached user info from this room is dropped.
        com.game.ui.gameroom.msg.GameUserInfoCache.clearCache();
        GameRoomMsgHandlers.unregisterExtraHandlers(this);
        if (ObjectUtils.isNotNull(gameStatusLayout)) {
            gameStatusLayout.releaseView();
        }
        if (ObjectUtils.isNotNull(commonToolbar)) {
            // Removes the pending toolbar runnables so they cannot run against views that have been
            // destroyed.
            commonToolbar.removeCallbacks(greetNewUserRunnable);
            commonToolbar.removeCallbacks(hideFlowersGuideRunnable);
        }
        if (ObjectUtils.isNotNull(getActiveMicLayout())) {
            getActiveMicLayout().releaseView();
        }
        // The gift animation and the seat guide tip are released before the voice room is left.
        com.game.ui.gameroom.msg.GameRoomRamadanViews.stopGiftAnimation(giftLayoutVs);
        com.game.ui.gameroom.msg.GameRoomRamadanViews.releaseSeatGuideTip(gameRoomSeatGuideLayoutVs, this, false);
        if (ObjectUtils.isNotNull(gameRoomService)) {
            // Playback stops and the voice room is left before the service is released.
            gameRoomService.leaveRoom();
            gameRoomService.release();
            gameRoomService = null;
        }
        // Only the heartbeat task is cancelled; the Timer object stays referenced by
        // heartbeatTimer.
        cancelTimerTask();
        // Pending log output is flushed before the activity goes away.
        base.common.logger.MicoLogger.flush();
        if (ObjectUtils.isNotNull(animator)) {
            animator.cancel();
        }
        if (ObjectUtils.isNotNull(soundPlayer)) {
            // Stops the last sound loaded by a purchase and releases the player before it is dropped.
            soundPlayer.stopAndRelease(clickSoundId);
            soundPlayer = null;
        }
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (ObjectUtils.isNotNull(PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs))) {
            PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs).onRelease();
        }
        com.game.ui.gameroom.msg.GameRoomRamadanViews.cancelAnimators();
        // Reset so that a later room starts without a dessert type.
        currentRamadanGoodsType = null;
    }


    @Override
    public void onExtraSecondOptionClick(View view) {
        // Second toolbar option: it opens the viewer list anchored to the tapped view and asks the
        // service for a fresh list.
        com.game.ui.gameroom.msg.GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).showViewers(view);
        sendBizMessage(GameMessengerType.sendGameViewersReq.value(), GameRoomBundles.identityArgs(roomInfo.gameRoomIdentity));
        // Debug builds also show the room id as a toast.
        if (AppInfoUtils.INSTANCE.isDebug()) {
            //debug模式下展示房间号
            ToastUtils.showToast("房间号：" + this.roomInfo.gameRoomIdentity.roomId);
        }
    }


    public void onGameRoomInResult(GameRoomInHandler.Result result) {
        // Room entry result. It is ignored unless the active seat layout exists and the result's
        // room id matches this room.
        if (ObjectUtils.isNotNull(getActiveUserLayout())) {
            if (ObjectUtils.isNotNull(roomInfo) && ObjectUtils.isNotNull(roomInfo.gameRoomIdentity) && roomInfo.gameRoomIdentity.roomId == result.gameRoomIdentity.roomId) {
                if (result.flag) {
                    // On success, the new response is applied with isEndGame set to the reconnect
                    // flag, and the game logs in again with the new session.
                    onInRoomRsp(result.inGameRoomRsp, false, result.isReConnectRoom);
                    loginGameSession(result.inGameRoomRsp.session);
                } else {
                    // On a failed first entry the kick error is shown and the room is closed.
                    if (!result.isReConnectRoom) {
                        GameErrorHandler.handleKickError(result.errorCode);
                        closeRoom(true);
                    } else {
                        // A failed reconnect closes the room only on a room error. In a LorneNo
                        // room with isAutoUpMic set, the close is reported with status 2.
                        if (GameErrorHandler.isRoomError(result.errorCode)) {
                            if (GameType.isLorneNo(gameInfo.getGameType()) && isAutoUpMic) {
                                handleCloseRoom(2, true);
                            } else {
                                closeRoom(true);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Volume keys change the music stream volume, showing the system UI and playing a
            // sound, and the key is consumed. Other keys, or any audio failure, fall through to
            // the base class.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(2131296989)
    public void onMicViewClickListener() {
        com.game.util.log.GameLogger.d("上下麦");
        // Fast repeated taps are ignored.
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }
        // This method is also the prop bar's mic handler, wired in initRoomViews.
        getActiveMicLayout().hideMicTipView(true);
        GameRoomUserLayout activeUserLayout = getActiveUserLayout();
        GameSeatInfo gameSeatInfo = activeUserLayout.findMeSeatInfo();
        //语音房且已在麦上时，提示用户保持连麦
        if (isVoiceGame() && getActiveMicLayout().isMicUp()) {
            // In a voice game with the mic already on, the mic is not turned off here; the
            // keep-link dialog opens instead.
            GameRoomVoiceTypeKeepLinkTipDialog.showDialog4(getSupportFragmentManager());
        } else {
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                com.game.util.log.GameLogger.d("上下麦 gameSeatInfo:" + gameSeatInfo.toString());

                // With the link-mic permission the mic toggles at once. Otherwise it toggles only
                // after the user grants the permission.
                if (PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC)) {
                    com.game.util.log.GameLogger.d("上下麦 已经有了权限");
                    requestLinkMic();
                } else {
                    com.game.util.log.GameLogger.d("上下麦 请求权限");
                    PermissionHelper.requestPermission(this, PermissionSource.GAME_LINK_MIC, new PermissionCallback(this) {
                        @Override
                        public void onPermissionResult(Activity activity, boolean isGaintSuccess, boolean mustTip, PermissionSource permissionSource) {
                            com.game.util.log.GameLogger.d("上下麦 请求权限 onResult isGaintSuccess:" + isGaintSuccess);
                            if (isGaintSuccess) {
                                requestLinkMic();
                            }
                        }
                    });
                }

            } else {
                // A user without a seat cannot toggle the mic; the tap is only logged.
                com.game.util.log.GameLogger.d("上下麦 gameSeatInfo is null");
            }
        }
    }


    @OnClick(R.id.have_new_msg)
    public void onNewMsgViewClickListener() {
        // Scrolls to the adapter's item count, which is the end of the list.
        liveMessageListView.smoothScrollToPosition(chatAdapter.getCount());
    }


    @Override
    public void onNumberOfUserInSeat(int num, List<Long> userIds) {
        // Seat layout callback. Each change in the seated users re-runs the flower-guide check.
        sendFlowerGuideRequest(num, userIds);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Flower counting and falling animations stop while the screen is paused, and the service
        // is told about the pause.
        isFlowerCountEnabled = false;
        if (ObjectUtils.isNotNull(fallingViewListener)) {
            fallingViewListener.onFallingViewVisibleListener(false);
        }
        sendBizMessage(GameMessengerType.GameRoomActivityOnPause.value(), (Bundle) null);
    }


    /**
     * Step in the dessert recharge chain. The product chosen for pendingRamadanGoodsId is bought,
     * and doPurchaseWithRamadanResult then buys the dessert itself. When no product matches, the
     * progress dialog just closes.
     */
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        if (result.flag) {
            ProductPayModel productPayModel = com.game.ui.gameroom.msg.RamadanCountdown.selectProductByCoin(result.productPayModelList, pendingRamadanGoodsId);
            if (ObjectUtils.isNotNull(productPayModel)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("flag", productPayModel);
                sendBizMessage(GameMessengerType.doPurchaseWithRamadanRequest.value(), bundle);
            } else {
                ProgressDialog.dismissSafely(roomHelper);
            }
        } else {
            ProgressDialog.dismissSafely(roomHelper);
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    @com.squareup.otto.Subscribe
    public void onPurchaseGoodsHandlerResult(PurchaseGoodsHandler.Result result) {
        if (result.flag) {
            if (ObjectUtils.isNotNull(result)) {
                // A successful purchase plays the buy sound and updates the dessert's count in the
                // list.
                clickSoundId = soundPlayer.loadSound(R.raw.buy_prop, 1);
                com.game.ui.gameroom.msg.GameRoomRamadanViews.updateGoods(gameRoomRamadanLayoutVs, false, result.ramadanGoodsBean);
            }
            // 300 ms later the bought dessert is used, with relation -1.
            commonToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    useRamadanItem(result.ramadanGoodsBean.goodsId, false, -1, result.ramadanGoodsBean.price);
                }
            }, 300);
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    public void onRamadanGoodsListHandlerResult(RamadanGoodsListHandler.Result result) {
        // Dessert list answer; the progress spinner hides in every case, success or not.
        ProgressBar ramadanProgressBar = com.game.ui.gameroom.msg.GameRoomRamadanViews.getDessertEnterProgress(gameRoomRamadanLayoutVs);
        if (ObjectUtils.isNotNull(ramadanProgressBar)) {
            ViewVisibleUtils.setVisibleGone(ramadanProgressBar, false);
        }

        if (result.flag) {
            if (ObjectUtils.isNotNull(result.ramadanGoodsBeanList) && ObjectUtils.isNotEmptyCollection(result.ramadanGoodsBeanList)) {
                // Tapping a dessert uses it when the user owns at least one. With a count of 0, it
                // is bought first through purchaseRamadanGoods.
                com.game.ui.gameroom.msg.GameRoomRamadanViews.showDessertList(this, gameRoomRamadanLayoutVs, false, result, new RecyclerClickListener(this) {
                    @Override
                    protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity parentActivity) {
                        RamadanGoodsBean ramadanGoodsBean = (RamadanGoodsBean) ViewUtil.getTag(view, R.id.info_tag);
                        if (ObjectUtils.isNotNull(ramadanGoodsBean)) {
                            if (ramadanGoodsBean.count > 0) {
                                useRamadanItem(ramadanGoodsBean.goodsId, false, -1, ramadanGoodsBean.price);
                            } else {
                                purchaseRamadanGoods(ramadanGoodsBean.price, ramadanGoodsBean.goodsId);
                            }
                        }
                    }
                });
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    /**
     * Answer to the share-count query that purchaseRamadanGoods sends when coins run short.
     */
    public void onRemainPresentationSweetCountHandlerResult(RemainPresentationSweetCountHandler.Result result) {
        if (result.flag) {
            SensitiveWordFilter.lastCheckedUid = result.coinBalance;
            // When share times remain and there are candidate users, the share dialog opens.
            // Otherwise the product list is requested, with progress shown, to start a recharge.
            if (result.remainingTimes > 0 && ObjectUtils.isNotEmptyCollection(result.shareGoodsUserInfoList)) {
                ShareRamadanGoodsDialog.newInstance(getSupportFragmentManager(), result.shareGoodsUserInfoList, true, result.goodsImg, result.totalTimes, result.remainingTimes,
                        result.goodsId, result.roomId, result.price);
            } else {
                ProgressDialog.showSafely(roomHelper);
                sendBizMessage(GameMessengerType.sendPayProductListWithRamadanRequest.value(), (Bundle) null);
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        com.game.util.log.GameLogger.d("GameRoomActivity onRestoreInstanceState");
        // Marks the instance as restored, so onServiceReady enters the room again with the
        // reconnect flag.
        gameFinished = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Flower counting and falling animations resume with the screen.
        isFlowerCountEnabled = true;
        if (ObjectUtils.isNotNull(fallingViewListener)) {
            fallingViewListener.onFallingViewVisibleListener(true);
        }
        // The voice room resumes only if onStop paused it.
        if (ViewStubUtils.isNotNull(getActiveUserLayout()) && ObjectUtils.isNotNull(gameRoomService) && gameRoomService.isPaused()) {
            gameRoomService.resume();
        }
        // The service hears about resumes only after onServiceReady has run once.
        if (isFirstEnter) {
            sendBizMessage(GameMessengerType.GameRoomActivityOnResume.value(), (Bundle) null);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        com.game.util.log.GameLogger.d("GameRoomActivity onSaveInstanceState");
        // Saved under the same keys as the intent extras.
        outState.putSerializable("tag", roomInfo);
        outState.putSerializable("GAMEINFO", gameInfo);
        outState.putSerializable("INGAMEROOMRSP", roomRsp);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (ObjectUtils.isNull(liveMessageListView)) {
            return;
        }
        // Once scrolling stops, reaching the last item hides the badge. With 20 items, a last
        // visible position of 19 hides it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int last = liveMessageListView.getLastVisiblePosition();
            if (last >= liveMessageListView.getCount() - 1) {
                //滑动到了最后一条信息，隐藏掉新消息
                haveNewMsg.hide();
            }
        }
    }


    @OnClick(2131297019)
    public void onSendFakeTextMsg() {
        // Opening the keyboard closes the draw guide.
        ViewVisibleUtils.setVisibleGone(com.game.ui.gameroom.msg.GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, this, false), false);

        com.game.util.log.GameLogger.d("onSendFakeTextMsg GameMsgKeyBoardBarFragment");
        // The keyboard bar gets the game, room type, room id and guide-round state, then the
        // current input text and the chat so far.
        keyBoardBarFragment = GameMsgKeyBoardBarFragment.newInstance(gameInfo, roomRsp.isPrivate ? GameRoomType.GamePrivate : GameRoomType.Game, roomInfo.gameRoomIdentity.roomId, com.game.ui.gameroom.service.PropGuideManager.getInstance().isPropGuideRound);

        keyBoardBarFragment.setInputText(inputRoomEt.getText());
        keyBoardBarFragment.setMessages(chatAdapter.getMessages(), liveMessageListView.getHeight());
        keyBoardBarFragment.showWithListener(getSupportFragmentManager(), this);
    }


    @OnClick({R.id.id_game_room_input_send, R.id.id_game_room_msg_drag_layout})
    public void onSendText(View view) {
        int i = view.getId();
        // The send button closes the draw guide and sends the input; the drag layout opens the end
        // drawer with conversations.
        if (i == R.id.id_game_room_input_send) {
            ViewVisibleUtils.setVisibleGone(com.game.ui.gameroom.msg.GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, this, false), false);
            updateSendButton(true);
        } else if (i == R.id.id_game_room_msg_drag_layout) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }


    @Override
    protected void onStop() {
        try {
            // The service is told before super.onStop runs; any failure is logged.
            sendBizMessage(GameMessengerType.GameRoomActivityOnStop.value(), (Bundle) null);
            super.onStop();
        } catch (Throwable throwable) {
            com.game.util.log.GameLogger.e(throwable);
        }
        // The voice room pauses while the screen is stopped, and onResume resumes it.
        if (ViewStubUtils.isNotNull(getActiveUserLayout()) && ObjectUtils.isNotNull(gameRoomService)) {
            gameRoomService.pause();
        }
    }


    public void onUseFirecrackerHandlerResult(UseFirecrackerHandler.Result result) {
        // Result of using a firecracker or dessert. Success plays the gift animation and lowers
        // the local count. When the use started from a give notice, it also updates that notice's
        // relation buttons.
        if (result.flag) {
            app.game.download.GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), result.goodsId, giftLayoutVs, false,
                    lanternAnimationLayoutVs, false);
            com.game.ui.gameroom.msg.GameRoomRamadanViews.consumeGoods(gameRoomRamadanLayoutVs, false, result.goodsId);
            if (result.fromNoticeUseGoods) {
                com.game.ui.gameroom.msg.GameRoomRamadanViews.updateRelationButtons(gameRoomRamadanLayoutVs, false, result.relation, ramadanHideRunnable);
            }
        } else {
            if (result.fromNoticeUseGoods) {
                // A failed use from a notice shows the use-now button again.
                com.game.ui.gameroom.msg.GameRoomRamadanViews.showUseNowButton(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
            }
            // 4117: 道具不足，转为购买
            if (result.errorCode == 4117) {
                purchaseRamadanGoods(result.price, result.goodsId);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
            // After any failure, the notice is scheduled to close through ramadanHideRunnable.
            com.game.ui.gameroom.msg.GameRoomRamadanViews.postNoticeDismiss(gameRoomRamadanLayoutVs, ramadanHideRunnable);
        }
    }

    /**
     * Single chat dialog. handleChattingEvent forwards new chat events to it while it is showing,
     * and game-end result dialogs are skipped while it is showing.
     */
    private GameRoomSingleChatFragment singleChatFragment;



    /**
     * Makes sendFlowerGuideRequest ask at most once. A guide result saying the flower was already
     * used, or an error, clears it so a later check may ask again.
     */
    private boolean flowerGuideSent;



    @Override
    public Class<? extends Service> getServiceClass() {
        // The service that sendBizMessage talks to is GameMessengerService.
        return GameMessengerService.class;
    }


    @Override
    protected void onServiceReady() {
        // Runs once the bound service is ready. It reports a resume, sends ONCREATE_CODE with the
        // room identity and type, applies the intent's room response as a first entry, sets up the
        // slide messages, re-enters the room if restored, and schedules the new-user greeting.
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 70");
        // From here on, LogDispatcher output goes through print to the service.
        LogDispatcher.setCallback(this);
        UserProfileVO userProfileVO = MeService.getThisUser();
        if (ObjectUtils.isNotNull(userProfileVO)) {
            String name = userProfileVO.getDisplayName();
            GameLogger.d("zego sdk setUser, uid:" + userProfileVO.getUid() + ",name:" + name);
        }
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 707");

        sendBizMessage(GameMessengerType.GameRoomActivityOnResume.value(), (Bundle) null);
        isFirstEnter = true;
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 708");
        Bundle bundle = new Bundle();
        // roomInfo is read from the intent again if it is still null.
        if (ObjectUtils.isNull(roomInfo)) {
            roomInfo = (GameRoomInfo) getIntent().getSerializableExtra("tag");
        }
        if (ObjectUtils.isNotNull(roomInfo)) {
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            bundle.putInt("type", roomInfo.gameType.value);
        }


        sendBizMessage(GameMessengerType.ONCREATE_CODE.value(), bundle);

        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 709");
        // The intent's room response is applied with isUpdateStat true and not as a reconnect,
        // which builds the guides and joins the voice room.
        onInRoomRsp((InGameRoomRsp) getIntent().
                getSerializableExtra("INGAMEROOMRSP"), true, false);

        gameRoomSlideMessageLayout.initMessageLayout(getSupportFragmentManager());
        GameLogger.d("GameRoomActivity onServerConnect isRestoreInstanceState:" + gameFinished);
        if (gameFinished) {
            sendBizMessage(GameMessengerType.sendGameRoomInReq.value(),
                    GameRoomBundles.reconnectArgs(
                            roomInfo.gameRoomIdentity, true));
        }
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 710");
        // The greeting waits for the delay from the pref and is removed in onDestroy if still
        // pending.
        commonToolbar.postDelayed(greetNewUserRunnable, GameActivityPref.getWelcomeMsgDelay());
    }


    @Override
    public void closeActivity() {
        // Back closes the end drawer when it is open; otherwise it leaves the room the same way
        // as the toolbar's back button.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);//close Drawer
        } else {
            onNavigationClick();
        }
    }



    protected void cancelTimerTask() {
        // Cancels and clears the heartbeat task only; ensureTimer keeps reusing the same Timer.
        if (ObjectUtils.isNotNull(heartbeatTask)) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }


    //屏蔽用户
    @Override
    public void onKickOut(long kickOutUid) {
        // Called after a user card blocks or unblocks someone. The seat and viewer badges update,
        // a chat line records the change, the service is told, and the user's stream is started or
        // stopped.
        if (ObjectUtils.isNotNull(getActiveUserLayout())) {
            getActiveUserLayout().updateShieldedUserState(kickOutUid);
        }
        final GameViewerLayout gameRoomViewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);
        if (ObjectUtils.isNotNull(gameRoomViewerLayout)) {
            gameRoomViewerLayout.updateShieldedStatus(kickOutUid);
        }

        // When findUserInfo finds nothing for the uid in the seat layout, only the badges change:
        // no chat line, no service message and no stream change.
        GameUserInfo info = GameRankUtils.findUserInfo(kickOutUid, getActiveUserLayout());
        if (ObjectUtils.isNotNull(info)) {
            GameMsgEntity gameMsgEntity = new GameMsgEntity();
            gameMsgEntity.fromName = info.userName;
            gameMsgEntity.fromId = info.uid;


            // Whether GameRoomManager holds the uid at this moment chooses ADD or REMOVE, and the
            // same value is sent to the service as the block flag.
            boolean isRemove = GameRoomManager.getInstance().containsUserId(kickOutUid);
            if (isRemove) {
                gameMsgEntity.msgType = GameMsgType.GAME_ROOM_SHIELDED_ADD;
            } else {
                gameMsgEntity.msgType = GameMsgType.GAME_ROOM_SHIELDED_REMOVE;
            }

            sendBizMessage(GameMessengerType.onBlockUserReq.value(),
                    GameRoomBundles.roomUidFlagArgs(roomInfo.gameRoomIdentity.roomId, kickOutUid, isRemove));

            appendGameMessage(gameMsgEntity, true);
            // Stream playback follows the new block state.
            togglePlayStream(kickOutUid);
        }
    }


    @Override
    public void onNavigationClick() {
        // Prop games: a seated player sees the admit-defeat dialog during a game and the
        // no-continue dialog otherwise. A viewer may get the activity link, which opens only while
        // the room is not ready and the link is not blank, and then the room is closed. All
        // other games exit the room.
        if (GameType.isPropType(gameInfo.getId())) {
            if (getActiveUserLayout().isMeSeated()) {
                if (roomInfo.getGameStatus() == GameStatus.Ongoing) {
                    AdmitDefeatDialog.newInstance(getSupportFragmentManager());
                } else {
                    NoContinueParticipatePropDialog.newInstance(getSupportFragmentManager());
                }
            } else {
                if (!PropGuideManager.getInstance().isRoomReady &&
                        ObjectUtils.isNotBlank(roomRsp.gamePropActivityLink)) {
                    WebLinkOpener.openNativeWebLink(this, roomRsp.gamePropActivityLink);
                }
                closeRoom(true);
            }
        } else {
            handleNavigationBack(ExitRoomToOtherActivityEnum.EXIT);
        }
    }


    @Override
    public void onExtraFirstOptionClick() {
        // Debounced; opens the room share dialog with this room and game.
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }

        ShareDialogs.showRoomShareDialog(this, ShareSource.GAME_ROOM, roomInfo, gameInfo.getGameType(), gameInfo);
    }


    @OnClick(R.id.id_cancle_tips_image)
    public void oncancleTipsClick() {
        // Clearing inviteEnabled keeps the tip and hint hidden, even after a private game ends.
        inviteEnabled = false;

        ViewVisibleUtils.setVisibleGone(tipsContainer, false);
        ViewVisibleUtils.setVisibleGone(clickImg, false);
        if(ObjectUtils.isNotNull(animator)){
            animator.cancel();
        }

    }


    private void removeFlowerGuideUser() {
        // Ends the flower guide. If the guided user left their seat, they are removed from it and
        // any held seat-down notice is applied. flowerGuideGoodsId is cleared in every case.
        GameLogger.d("flowerGuideEndRemoveUser()");
        if (flowerGuideUserPending && !ObjectUtils.isZeroLong(flowerGuideUid)) {
            // For example, the guided user sat in seat 3, so seat 3 is cleared. A result of -1
            // means they no longer show in the layout, and nothing is removed.
            int seatNum = getActiveUserLayout().findSeatUserPosition(flowerGuideUid);
            if (seatNum != -1) {
                getActiveUserLayout().removeGameRoomUser(seatNum);
            }
            GameLogger.d("flowerGuideEndRemoveUser needRemoveUid: " + flowerGuideUid + " seatNum: " + seatNum);
            flowerGuideUserPending = false;
            flowerGuideUid = 0;
            // The seat-down held in seatOnOffMsg is added now; this method does not clear that
            // field.
            if (ObjectUtils.isNotNull(seatOnOffMsg)) {
                getActiveUserLayout().addGameRoomUser(seatOnOffMsg.gameSeatInfo, false);
            }
        }
        flowerGuideGoodsId = 0;
    }


    //默认座位布局不可见时,取道具房布局中的座位布局
    private GameRoomUserLayout getActiveUserLayout() {

        // The default seat layout wins while visible. The prop layout's seats are used only when
        // they are reported visible and actually exist; in every other case the default is
        // returned.
        if (gameRoomUserLayout.getVisibility() == View.VISIBLE) {
            return gameRoomUserLayout;
        }
        if (PropGuideHelper.isGamePropRoomUserLayoutVisible(propLayoutVs)) {
            if (ObjectUtils.isNull(PropGuideHelper.getGameRoomUserLayout(propLayoutVs))) {
                return gameRoomUserLayout;
            } else {
                return PropGuideHelper.getGameRoomUserLayout(propLayoutVs);
            }
        }
        return gameRoomUserLayout;

    }


    //默认麦位布局不可见时,取道具房布局中的麦位布局
    private GameMicLayout getActiveMicLayout() {
        // Same rule for the mic view: the default while visible, the prop layout's mic view when
        // it is visible and exists, and otherwise the default.
        if (gameMicUpView.getVisibility() == View.VISIBLE) {
            return gameMicUpView;
        }
        if (PropGuideHelper.isMicUpViewVisible(propLayoutVs)) {
            if (ObjectUtils.isNull(PropGuideHelper.getMicUpView(propLayoutVs))) {
                return gameMicUpView;
            } else {
                return PropGuideHelper.getMicUpView(propLayoutVs);
            }
        }
        return gameMicUpView;
    }


    private void dismissAlertDialog() {
        // Dismisses alertDialog only when it is attached, and clears it then; errors are logged.
        try {
            if (ObjectUtils.isNotNull(alertDialog)) {
                if (alertDialog.isAdded()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }



    private void updateSendButton(boolean status) {
        // Missing or blank input returns without any change. status true disables the button and
        // sends the text, as a looker when this user has no seat; status false only enables the
        // button.
        if (ObjectUtils.isNotNull(inputRoomEt) && ObjectUtils.isNotNull(inputRoomEt.getText())) {
            String message = inputRoomEt.getText().toString();
            if (!ObjectUtils.isNotBlank(message)) {
                return;
            }

            if (status) {
                ViewUtil.setEnabled(sendMsgView, false);
                sendBizMessage(GameMessengerType.sendMsg.value(), GameRoomBundles.lookersMsgArgs(roomInfo.gameRoomIdentity,
                        message, ObjectUtils.isNull(getActiveUserLayout().findMeSeatInfo()), gameInfo.getGameType(), roomRsp.isPrivate));
            } else {
                ViewUtil.setEnabled(sendMsgView, true);
            }
        }
    }


    @Override
    public void onUserSelect(GameSeatInfo gameSeatInfo, int seatIndex) {
        // Seat tap. During a game, a tap on an occupied seat opens that user's card. Outside a
        // game, an empty seat starts sitting down for an unseated user, and an occupied seat opens
        // the card.
        if (ObjectUtils.isNull(roomInfo)) {
            return;
        }
        if (GameStatus.Ongoing == roomInfo.getGameStatus()) {
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                // The flower guide's visibility is passed along, so the card knows whether it was
                // opened from the guide.
                sendQueryOfficialMsg(gameSeatInfo.gameUserInfo, flowersGuideLayoutVs.isVivibility());
            }
        } else {
            //空麦位
            if (ObjectUtils.isNull(gameSeatInfo)) {
                // A seated user tapping an empty seat does nothing here.
                if (!getActiveUserLayout().isMeSeated()) {
                    //判断有没有选中语音房弹窗
                    if (!GameRoomVoiceTypeTipDialog.showVoiceTypeTip(getSupportFragmentManager(), roomInfo, null,
                            seatIndex, true, this)) {
                        // When the voice-type tip does not open, voice games sit down through
                        // requestSitDown, prop games first check tickets, and all other games
                        // request the seat directly.
                        if (isVoiceGame()) {
                            requestSitDown(seatIndex);
                        } else {
                            if (GameType.isPropType(gameInfo.getId())) {//道具游戏先查询道具票数
                                Bundle bundle = new Bundle();
                                bundle.putInt("seatNum", seatIndex);
                                sendBizMessage(GameMessengerType.propTicketCountRequest.value(), bundle);
                            } else {
                                requestSeatOnOff(seatIndex, true, false, true);
                            }
                        }

                    }
                }
            } else {
                sendQueryOfficialMsg(gameSeatInfo.gameUserInfo, flowersGuideLayoutVs.isVivibility());

            }
        }
        // The flower guide turns invisible after any seat tap.
        ViewVisibleUtils.setVisibleInVisible(ViewStubUtils.findVisibleView(flowersGuideLayoutVs, false), false);
    }


    private void sendFlowerGuideRequest(int guideNum, List<Long> userIds) {
        // Asks the service for the flower guide at most once. Every condition must hold: user
        // level at least 3, two or more seated, hasAtLeastTwoMissingUsers true for the seat list,
        // and not sent yet. On top of that, the user must be seated outside the Ongoing and Ready
        // states, or not seated at all.
        UserLevel userLevel = MeService.getMeUserLevel();
        // Without a level the user counts as level 0, which never qualifies.
        int level = 0;
        if (ObjectUtils.isNotNull(userLevel)) {
            level = userLevel.level;
        }

        GameLogger.d("sendRoomFlowerGuideRequest1 number: " + guideNum + " norobot: " + GameRankUtils.hasAtLeastTwoMissingUsers(userIds)
                + " level: " + level + " meseat: " + getActiveUserLayout().isMeSeated() + " gamestatus: " + roomInfo.getGameStatus()
                + " userids: " + userIds);

        if (level >= 3 && guideNum >= 2 && GameRankUtils.hasAtLeastTwoMissingUsers(userIds) && !flowerGuideSent &&
                (getActiveUserLayout().isMeSeated() && ObjectUtils.isNotNull(roomInfo.getGameStatus()) &&
                GameStatus.Ongoing != roomInfo.getGameStatus() && GameStatus.Ready != roomInfo.getGameStatus() || !getActiveUserLayout().isMeSeated())) {
            flowerGuideSent = true;
            GameLogger.d("sendRoomFlowerGuideRequest2 number: " + guideNum + " norobot: " + GameRankUtils.hasAtLeastTwoMissingUsers(userIds)
                    + " meseat: "
                    + getActiveUserLayout().isMeSeated() + " gamestatus: " + roomInfo.getGameStatus());
            Bundle bundle = new Bundle();
            // List.toString without its brackets: [11, 22] becomes "11, 22".
            bundle.putString("flag", userIds.toString().replaceAll("\\[", "").replaceAll("]", ""));
            sendBizMessage(GameMessengerType.gameRoomFlowerGuideRequest.value(), bundle);
        }
    }


    private void toggleClickHint(boolean status) {
        // true shows the hint and starts a new infinite bounce; false only hides it.
        if (status) {
            ViewVisibleUtils.setVisibleGone(clickImg, true);
            //ofFloat() 第一个参数为对象，第二个参数为我们要对该对象进行的操作(这里是y轴的位移)，第三个参数为属性值，y轴位移0到20
            animator = ObjectAnimator.ofFloat(clickImg, "translationY", 0, 20);
            // translationY runs from 0 to 20 px in 400 ms and then back, so one full bounce takes
            // 800 ms.
            animator.setRepeatCount(ObjectAnimator.INFINITE);

            //ValueAnimator.RESTART	                正序重放。   默认值，重复执行时，会每次都从开始值执行到结束值。
            //ValueAnimator.REVERSE	                倒序回放。   重复执行会从结束值执行到开始值。
            animator.setRepeatMode(ObjectAnimator.REVERSE);

            //动画时长400毫秒
            animator.setDuration(400);

            //开始动画
            animator.start();
        } else {
            ViewVisibleUtils.setVisibleGone(clickImg, false);
        }
    }


    private boolean isSelfUid(long uid) {
        return MeService.isMe(uid);
    }


    private void reportUser(final long uid) {
        // Report flow. It closes the user card, asks for confirmation and, in public rooms only,
        // opens the reason dialog with recent chat attached as evidence.
        if (ObjectUtils.isNotNull(userInfoDialog) && userInfoDialog.isDialogShowing()) {
            userInfoDialog.dismiss();
        }

        GameAlertDialogs.showReportTip(GameRoomActivity.this, new DialogResultListener() {
            @Override
            public void onDialogResult(int requestCode, DialogWhich dialogWhich, Object o) {
                if (DialogWhich.DIALOG_POSITIVE == dialogWhich) {
                    if (!roomRsp.isPrivate) {
                        StringBuilder builder = null;
                        int count = 0;
                        // Walks newest first. count is checked before it is raised, so up to 51
                        // plain text messages are collected.
                        for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                            GameMsgEntity entity = chatAdapter.getItem(i);
                            if (ObjectUtils.isNotNull(entity) && count <= 50 &&
                                    entity.msgType == GameMsgType.LIVE_PLAIN_TEXT) {
                                if (ObjectUtils.isNull(builder)) {
                                    builder = new StringBuilder("[");
                                }else{
                                    builder.append(",");
                                }
                                JsonBuilder paramMap = new JsonBuilder();
                                paramMap.put("uid", entity.fromId);
                                count++;
                                // Sensitive messages are reported with their original text, not
                                // the filtered one.
                                if (!((GameMsgTextEntity) entity.content).isSensitive) {
                                    paramMap.put("content", ((GameMsgTextEntity) entity.content).content);
                                } else {
                                    paramMap.put("content", ((GameMsgTextEntity) entity.content).originContent);
                                }

                                paramMap.put("type", entity.msgType.value);
                                paramMap.put("time", entity.timestamp);
                                paramMap.build();
                                builder.append(paramMap.toString());
                            }
                        }
                        // With no messages collected, the evidence is the empty array "[]".
                        if (ObjectUtils.isNull(builder)) {
                            builder = new StringBuilder("[");
                        }
                        builder.append("]");
                        ReportReasonDialog.show(getSupportFragmentManager(), uid, builder.toString());
                    }
                }
            }
        });
    }


    private void refreshAlertDialog(long value) {
        // Updates the countdown only on an alert that is attached, counting down and not hidden.
        try {
            if (ObjectUtils.isNotNull(alertDialog) && alertDialog.isAdded() && alertDialog.isCountingDown()
                    && !alertDialog.isHidden()) {
                alertDialog.updateCountDown(value);
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }



    private boolean isSingleChatShowing() {
        // True only while the single chat dialog exists and is showing.
        if (ObjectUtils.isNotNull(singleChatFragment)) {
            if (singleChatFragment.isDialogShowing()) {
                return true;
            }
        }
        return false;
    }


    private void ensureTimer() {
        // Creates the heartbeat Timer on first use.
        if (ObjectUtils.isNull(heartbeatTimer)) {
            heartbeatTimer = new Timer();
        }
    }



    /**
     * Central dispatcher for results from the game service. The base class handles the message
     * first. Many results are only re-posted to MicoSocketManager listeners such as dialogs and
     * fragments. Results that carry a coin balance write SensitiveWordFilter.lastCheckedUid before posting,
     * so listeners read the new value.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Each case reads its payload from the message Bundle, mostly under the key "data".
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
                // Sent-message acknowledgement. A sensitive-text code resets the send state and
                // shows a warning. A successful or missing response appends the text message and,
                // in Draw games, passes it to the game. A ban code shows the banned toast.
                MsgRspEntity baseRsp = null;
                GameMsgEntity entity = null;
                try {
                    Bundle data = msg.getData();
                    baseRsp = (MsgRspEntity) data.getSerializable("MSG_RSP");
                    entity = (GameMsgEntity) (data.getSerializable("GAME_MSG"));
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
                if (ObjectUtils.isNotNull(baseRsp) && baseRsp.rspHeadEntity.code == RspHeadEntity.RetCode.kTextSensive.code) {
                    //内容敏感
                    ViewStubUtils.updateSendState(sendMsgView, inputRoomEt, false);
                    ToastUtils.showToast(ResUtils.getResources2().getString(R.string.string_content_sensitive_tips));
                } else if (entity.content != null && entity.content instanceof GameMsgTextEntity) {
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
                processMessage(entity);
                break;
            }
            case liveSendMsgError:
                ViewStubUtils.updateSendState(sendMsgView, inputRoomEt, false);
                ToastUtils.showToast(R.string.string_world_message_send_failed);
                break;
            case socketConnectStatusChange: {
                // Without a room service or a valid room there is nothing to rejoin, so the room is
                // closed. Returning here ends onMessage, just as break would.
                if (ObjectUtils.isNull(gameRoomService) || !ViewStubUtils.isRoomValid(roomInfo)) {
                    closeRoom(true);
                    return;
                }
                // With a network, the room is entered again with the reconnect flag and the voice
                // room is rejoined. Without one, nothing happens until the next status change.
                if (NetworkStatus.isNetworkConnected()) {
                    sendBizMessage(GameMessengerType.sendGameRoomInReq.value(), GameRoomBundles.reconnectArgs(roomInfo.gameRoomIdentity, true));
                    gameRoomService.joinRoom(String.valueOf(roomInfo.gameRoomIdentity.roomId), true);
                }
                break;
            }
            case loadPageBackEvent: {
                GameLogger.d("onPageBack onRecvMessage loadPageBackEvent");
                closeRoom(true);
                break;
            }
            case onGameViewersResult: {
                GameRoomViewerListHandler.Result result = (GameRoomViewerListHandler.Result) msg.getData().getSerializable("data");
                onViewerListResult(result);
                break;
            }
            case onFriendsListResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.MSG_GAME_FRIENDS_LIST, new Object[]{msg.getData().getSerializable("data")});
                break;
            case onUserRelationResult: {
                RelationGetHandler.Result result = (RelationGetHandler.Result) msg.getData().getSerializable("data");
                // Relation answers not started from a chat card go to listeners. Answers started
                // from a card update every type 2 top-top card for that uid.
                if (!result.isFromRoomMsgListClick) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_RELATION_RESULT, new Object[]{msg.getData().getSerializable("data")});
                } else {
                    if (result.flag) {
                        for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                            GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                            if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType == GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG) {
                                if (gameMsgEntity.content instanceof TopTopMsgBean) {
                                    TopTopMsgBean bean = (TopTopMsgBean) gameMsgEntity.content;
                                    if (bean.type == 2 && bean.uid == result.toUid) {
                                        // Already friends: the card shows the friends label and
                                        // can no longer be tapped.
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
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_USER_PROFILE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case onUserRelationModifyResult: {
                // Relation change answer. It is passed on to listeners, then applied to the chat
                // cards.
                RelationModifyHandler.Result result = (RelationModifyHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_RELATION_MODIFY_RESULT, new Object[]{msg.getData().getSerializable("data")});
                GameLogger.d("RelationModifyHandler_game", "11111 gameBuddyRelationOpt: " + result.gameBuddyRelationOpt + " gameBuddyRelationStatus: " + result.gameBuddyRelationStatus + " errorCode: " + result.errorCode);
                // A sensitive-word unbuddy reason hides the progress dialog.
                if (PbGameBuddy.GameBuddyUnbuddyReason.kUnbuddyReasonSensitiveWord == result.gameBuddyUnbuddyReason) {
                    ProgressDialog.hideSafely(roomHelper);
                }

                if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kAccept) {
                    // Accept failures with codes other than 1, 2 and 3 show the error and return,
                    // which ends onMessage.
                    if (!result.flag && (result.errorCode != 2 && result.errorCode != 1 && result.errorCode != 3)) {
                        ApiErrorHandler.showApiError(result.errorCode);
                        return;
                    }

                    // Codes 2 and 1 mark the matching friend cards overdue or at the friend limit;
                    // any other code marks them as friends.
                    for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                        GameMsgEntity gameMsgEntity = chatAdapter.getItem(i);
                        if (ObjectUtils.isNotNull(gameMsgEntity)) {
                            if (gameMsgEntity.msgType == GameMsgType.GAME_FRIENDS_APPLY) {
                                GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                                if (result.toUid == gameNotifyMsg.uid) {
                                    if (result.errorCode == 2) {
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
                        // Code 2 also sends a new friend request to that user; code 1 shows the
                        // limit toast only when showFlag is set.
                        sendBizMessage(GameMessengerType.sendFriendRequest.value(), GameRoomBundles.uidGameArgs(result.toUid, gameInfo.getId()));
                    } else if (result.errorCode == 1) {
                        if (result.showFlag) {
                            ToastUtils.showToast(R.string.string_friend_number_exceeded);
                        }
                    }
                } else if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kApply) {
                    // A non-zero goodsId means the apply came from a dessert notice. Success, code
                    // 3 and code 1 refresh the list and mark the add-friend button done; other
                    // errors are shown and the button is reset.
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
                                ApiErrorHandler.showApiError(result.errorCode);
                                GameRoomRamadanViews.updateAddFriendButton(gameRoomRamadanLayoutVs, false, false, ramadanHideRunnable);
                            }
                        }
                    }
                    //添加成功直接修改状态
                    if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
                        // A new buddy status marks the matching apply cards as friends.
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
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_LOAD_MSG_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSingleChatLoadHistoryMsgResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSingleChatMsgRefreshResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_MSG_REFRESH_RESULT, new Object[]{msg.getData().getSerializable("data")});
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
                // The seat layout's meIsPlayint answer is sent together with the social status.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_SOCIAL_STATUS_RESULT, msg.getData().getSerializable("data"), getActiveUserLayout().meIsPlayint(isAutoUpMic));
                break;
            case sendKickOutPeopleResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.KICK_PEOPLE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case sendPayProductResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_PRODUCT_LIST_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case sendPayOrderCreateResult: {
                RoomChargeType type = (RoomChargeType) msg.getData().getSerializable("tag");
                PayCreateOrderHandler.Result result = (PayCreateOrderHandler.Result) msg.getData().getSerializable("data");
                // Order creation for prop and dessert charges starts the Google Play purchase flow
                // here. Every other charge type goes to listeners.
                if (type == RoomChargeType.CHARGE_FOR_BUY_PROP || type == RoomChargeType.CHARGE_FOR_RAMADAN) {
                    ProgressDialog.dismissSafely(roomHelper);
                    if (result.flag) {
                        GooglePayFlow.startPurchaseSetup(result.productIdResult, this, new PurchaseListener(result.productIdResult, "", true) {
                            @Override
                            public void onPaymentFinished(boolean success) {

                            }
                        });
                    } else {
                        ApiErrorHandler.showApiError(result.errorCode);
                    }
                } else {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_CREATE_ORDER_RESULT, new Object[]{result});
                }
                break;
            }
            case sendPayRechargeResult: {
                PayRechargeHandler.Result payRechargeResult = (PayRechargeHandler.Result) msg.getData().getSerializable("data");
                // Recharge: the new balance is stored, and this user's VIP level is updated on the
                // seats and in the viewer list before listeners are told.
                SensitiveWordFilter.lastCheckedUid = payRechargeResult.balance;
                getActiveUserLayout().updateVipLevel(MeService.getMeUid(), payRechargeResult.toVipLevel);
                GameRoomRamadanViews.updateViewerVipLevel(gameRoomViewerLayoutVs, this, false, MeService.getMeUid(), payRechargeResult.toVipLevel);

                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_RECHARGE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            }
            case sendUserCoinChange:
                // Coin changes update the stored balance before listeners are told.
                SensitiveWordFilter.lastCheckedUid = msg.getData().getLong("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.COIN_BALANCE_CHANGE);
                break;
            case gameRoomReturnOfficialMsg: {
                boolean isFromSeaght = msg.getData().getBoolean("flag");
                GameUserInfo gameUserInfo = (GameUserInfo) msg.getData().getSerializable("gameUserInfo");
                // Profile answer; it opens the user card. The second argument is true when the
                // user is on a seat or in the viewer list.
                if (getActiveUserLayout().findSeatUserPosition(gameUserInfo.uid) == -1 && !GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).isContainViewr(gameUserInfo.uid)) {
                    userInfoDialog = (GameUserInfoInRoomDialog) GameUserInfoBaseDialog.newInstance(gameUserInfo, false, true, gameInfo, roomInfo.gameRoomIdentity.roomId, getSupportFragmentManager(), isFromSeaght, PropGuideManager.getInstance().isPropGuideRound);
                } else {
                    userInfoDialog = (GameUserInfoInRoomDialog) GameUserInfoBaseDialog.newInstance(gameUserInfo, true, true, gameInfo, roomInfo.gameRoomIdentity.roomId, getSupportFragmentManager(), isFromSeaght, PropGuideManager.getInstance().isPropGuideRound);
                }
                // For this user's own card, the card also learns the game status and whether they
                // are seated.
                if (MeService.isMe(gameUserInfo.uid)) {
                    userInfoDialog.setSeatState(roomInfo.getGameStatus(), getActiveUserLayout().isMeSeated());
                }
                userInfoDialog.setKickOutListener(this);
                break;
            }
            case ramadanConfigResult: {
                RamadanConfigHandler.Result ramadanResult = (RamadanConfigHandler.Result) msg.getData().getSerializable("data");
                handleRamadanConfig(ramadanResult);
                break;
            }
            case gameRoomLanternBalanceResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LANTERN_BALANCE_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomSprinkleGiftResult:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SPRINKLE_LANTERN_RESULT, new Object[]{msg.getData().getSerializable("data")});
                break;
            case gameRoomPurchaseLanternResult: {
                PurchaseLanternHandler.Result result = (PurchaseLanternHandler.Result) msg.getData().getSerializable("data");
                // A successful lantern purchase only stores the balance; only failures are posted
                // to listeners.
                if (result.flag) {
                    SensitiveWordFilter.lastCheckedUid = result.coinBalance;
                } else {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PURCHASE_LANTERN_FAILED);
                }
                break;
            }
            case gameRoomSnatchGiftResult: {
                SnatchGiftHandler.Result snatchResult = (SnatchGiftHandler.Result) msg.getData().getSerializable("data");
                View fallView = GameRoomRamadanViews.getFallGiftView(lanternAnimationLayoutVs);
                // Virus hit animations play only while the fall view is visible.
                if (ObjectUtils.isNotNull(fallView) && fallView.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < snatchResult.virusInfoList.size(); i++) {
                        VirusInfo virusInfo = snatchResult.virusInfoList.get(i);
                        GameRoomRamadanViews.showVirusFall(lanternAnimationLayoutVs, this, virusInfo.virusType, snatchResult.flag, virusInfo.x, virusInfo.y);
                    }
                }
                // Success from a notice updates its relation buttons; firecrackers and sweet food
                // also lower the local count.
                if (snatchResult.flag) {
                    if (snatchResult.fromNoticeUseGoods) {
                        GameRoomRamadanViews.updateRelationButtons(gameRoomRamadanLayoutVs, false, snatchResult.relation, ramadanHideRunnable);
                    }
                    if (GoodsType.isFireCracker(snatchResult.giftId) || GoodsType.isSweetFood(snatchResult.giftId)) {
                        GameRoomRamadanViews.consumeGoods(gameRoomRamadanLayoutVs, false, snatchResult.giftId);
                    }
                } else {
                    if (snatchResult.fromNoticeUseGoods) {
                        GameRoomRamadanViews.showUseNowButton(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
                    }
                    // Error code 4115 turns into a purchase of the gift at the returned price.
                    if (snatchResult.errorCode == 4115) {
                        purchaseRamadanGoods(snatchResult.price, snatchResult.giftId);
                    }
                }
                // Firecrackers and sweet food always animate, whether the snatch succeeded or not.
                if (GoodsType.isFireCracker(snatchResult.giftId) || GoodsType.isSweetFood(snatchResult.giftId)) {
                    GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), snatchResult.giftId, giftLayoutVs, false, lanternAnimationLayoutVs, ObjectUtils.isNotEmptyCollection(snatchResult.virusInfoList));
                }
                break;
            }
            case gameGiftDownloadResult: {
                GameGiftDownloadHandler.Result downloadResult = (GameGiftDownloadHandler.Result) msg.getData().getSerializable("data");
                // Downloaded gift animations are checked for firecracker use.
                if (downloadResult.flag) {
                    GameRoomRamadanViews.checkFireCrackerGift(giftLayoutVs, downloadResult.giftAnimationEntity);
                }
                break;
            }
            case gameRoomEquipmentShieldResult: {
                ShieldEquipHandler.Result equipResult = (ShieldEquipHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SHIELD_EQUIP_RESULT, new Object[]{equipResult});
                break;
            }
            case gameRoomBuyAndGiveResult: {
                ShieldGuardFriendHandler.Result buyAndGiveResult = (ShieldGuardFriendHandler.Result) msg.getData().getSerializable("data");
                if (buyAndGiveResult.flag) {
                    SensitiveWordFilter.lastCheckedUid = buyAndGiveResult.balance;
                }
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BUY_AND_GIVE_RESULT, new Object[]{buyAndGiveResult});
                break;
            }
            case gameRoomGuardListResult: {
                ShieldListHandler.Result shieldListRsult = (ShieldListHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SHIELD_LIST_RESULT, new Object[]{shieldListRsult});
                break;
            }
            case userUpdateProfileResult: {
                UserProfileHandler.Result userProfileResult = (UserProfileHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_PROFILE_RESULT, new Object[]{userProfileResult});
                break;
            }
            case propTicketResult:
                PropGuideManager.getInstance().onBuyTicketResult((BuyPropTicketInGameRoomHandler.Result) msg.getData().getSerializable("data"));
                break;
            case propPurchaseResult:
                PropGuideManager.getInstance().onPropPurchased((PropPurchaseHandler.Result) msg.getData().getSerializable("data"));
                break;
            case buyTimeThiefOrStrengthenInGameRoomResult: {
                BlackStorePurchaseHandler.Result storeHandlerResult = (BlackStorePurchaseHandler.Result) msg.getData().getSerializable("data");
                ProgressDialog.dismissSafely(roomHelper);
                // Black-store purchase: the balance is stored on success, and the error is shown
                // otherwise.
                if (storeHandlerResult.flag) {
                    SensitiveWordFilter.lastCheckedUid = storeHandlerResult.balance;
                } else {
                    ApiErrorHandler.showApiError(storeHandlerResult.errorCode);
                }
                break;
            }
            case requestBlackStreetMsgInGameRoomResult: {
                ProgressDialog.dismissSafely(roomHelper);
                SingleBlackStreetStoreHandler.Result result1 = (SingleBlackStreetStoreHandler.Result) msg.getData().getSerializable("data");
                String endTime = result1.endTime;
                BlackStoreGoods.PriceBean maybeNull = result1.priceBean;
                // Shows the charge confirmation with the goods type, the price bean as returned,
                // the end time and the server time.
                TimeThiefChargeConfirmDialog.newInstance(getSupportFragmentManager(), GoodsType.valueOf(result1.goodsId), maybeNull, true, true, endTime, result1.systemCurrentTime, PaySource.BlackStreet);
                break;
            }
            case requestShieldInGameRoomResult: {
                if (ObjectUtils.isNotNull(roomHelper)) {
                    ProgressDialog.dismissSafely(roomHelper);
                }
                UserProfileHandler.Result compareShieldResult = (UserProfileHandler.Result) msg.getData().getSerializable("data");
                // Users who own shields see the equipment dialog; all others get the buy prompt.
                if (compareShieldResult.flag) {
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
                ProgressDialog.dismissSafely(roomHelper);
                FlowerInfoHandler.Result resultFlower = (FlowerInfoHandler.Result) msg.getData().getSerializable("data");
                // Flower info opens the give dialog for the target user and room.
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
                    SensitiveWordFilter.lastCheckedUid = flowerResultInRoom.coinBalance;
                }
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GIVE_FLOWER_RESULT, new Object[]{flowerResultInRoom});
                break;
            }
            case rechargeListResult: {
                PayProductListHandler.Result handlerResult = (PayProductListHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_PRODUCT_LIST_RESULT, new Object[]{handlerResult});
                break;
            }
            case setHeadframeResult: {
                SetHeadframeHandler.Result headResult = (SetHeadframeHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_HEADFRAME_RESULT, new Object[]{headResult});
                break;
            }
            case addOilInRoom1Result: {
                AddOilInRoomHandler.Result addOilInRoomResult = (AddOilInRoomHandler.Result) msg.getData().getSerializable("data");
                // The in-flight guard clears for any result.
                addingOil = false;
                if (addOilInRoomResult.flag) {
                    // Only the newest oil notice is disabled; the loop stops at the first one
                    // found from the end.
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
                    // With oil available, adding oil is requested, and addingOil stays set until
                    // that result arrives. With none, the newest notice is disabled and a toast
                    // says there is not enough oil.
                    if (oilListResult.totalOil > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("roomId", oilListResult.roomId);
                        sendBizMessage(GameMessengerType.addOilInRoom1Request.value(), bundle);
                    } else {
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
                FlowerGuideHandler.Result flowerGuideResult = (FlowerGuideHandler.Result) msg.getData().getSerializable("data");
                if (flowerGuideResult.flag) {
                    // The guide is offered only when the flower has not been used yet. The unlock
                    // prompt shows, the guide follows after 5000 ms, and latetUid becomes the
                    // guided user.
                    if (!flowerGuideResult.isUsedFlower) {
                        flowerGuideSent = true;
                        commonToolbar.postDelayed(hideFlowersGuideRunnable, 5000L);
                        ViewVisibleUtils.setVisibleGone(GameRoomRamadanViews.getClickableView(unlockFlowersLayoutVs, unlockFlowersCallback, true), true);
                        flowerGuideGoodsId = flowerGuideResult.latetUid;
                    } else {
                        // Used flowers and errors reset flowerGuideSent, so a later check can ask
                        // again.
                        flowerGuideSent = false;
                    }
                } else {
                    flowerGuideSent = false;
                    ApiErrorHandler.showApiError(flowerGuideResult.errorCode);
                }
                break;
            }
            case queryPropTicketResult: {
                PropTicketPriceHandler.Result queryPropTicketResult = (PropTicketPriceHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_PRICE_RESULT, new Object[]{queryPropTicketResult});
                break;
            }
            case queryPropChargeGearPositionResult: {
                PayRechargeHandler.Result result11 = (PayRechargeHandler.Result) msg.getData().getSerializable("data");
                // "goods" names the prop waiting for this charge; after the charge, the purchase
                // is sent for that prop in this room.
                int goods = msg.getData().getInt("goods");
                if (ObjectUtils.isNotNull(result11)) {
                    SensitiveWordFilter.lastCheckedUid = result11.balance;
                    getActiveUserLayout().updateVipLevel(MeService.getMeUid(), result11.toVipLevel);
                    GameRoomRamadanViews.updateViewerVipLevel(gameRoomViewerLayoutVs, this, false, MeService.getMeUid(), result11.toVipLevel);

                    sendBizMessage(GameMessengerType.propPurchaseRequest.value(), GameRoomBundles.goodsRoomArgs(goods, roomInfo.gameRoomIdentity.roomId));
                } else {
                    ApiErrorHandler.showApiError(result11.errorCode);
                    ProgressDialog.dismissSafely(roomHelper);
                    PropGuideManager.getInstance().clearBuyingFlag(GoodsType.valueOf(goods));
                }
                break;
            }
            case propTicketRefundResult: {
                ReturnPropTicketHandler.Result propTicketRefundResult = (ReturnPropTicketHandler.Result) msg.getData().getSerializable("data");
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_RETURN_PROP_TICKET, new Object[]{propTicketRefundResult});
                break;
            }
            case propTicketCountResult: {
                PropTicketCountHandler.Result propTicketCountResult1 = (PropTicketCountHandler.Result) msg.getData().getSerializable("data");
                // A valid seat number means this was a seat probe. Any free or paid ticket sits
                // down (free 0 plus paid 1 is enough); with none, the join dialog opens with the
                // ticket price.
                if (propTicketCountResult1.flag && propTicketCountResult1.seatNum != -1) {
                    if (propTicketCountResult1.freeTicketCount + propTicketCountResult1.ticketCount > 0) {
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
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_COUNT_RESULT, new Object[]{propTicketQueryResult});
                break;
            }
            case gameRoomTopshowRewardResult: {
                TopshowGiftBoxHandler.Result topshowResult = (TopshowGiftBoxHandler.Result) msg.getData().getSerializable("data");
                if (topshowResult.flag) {
                    if (!topshowResult.hasReceived) {
                        // A surprise gift dialog opens only if no topshow dialog is showing.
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
                    // The result dialog follows the same rule, and listeners get the topshow id
                    // either way.
                    if (loadingDialog == null || !loadingDialog.isDialogShowing()) {
                        loadingDialog = TopshowGiftResultDialog.newInstance(getSupportFragmentManager(), true, receivehandler.isThirdGameEnd, receivehandler.topshowFid);
                    }
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_TOP_SHOW_RESULT, new Object[]{receivehandler.topshowFid});
                } else {
                    ApiErrorHandler.showApiError(receivehandler.errorCode);
                }

                break;
            }
            case SensitiveInfoChange: {
                GameSensitiveInfo gameSensitiveInfo = (GameSensitiveInfo) msg.getData().getSerializable("data");
                // Sensitive conversation state is copied into GameRoomCache.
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
                // The balance is stored before the handler uses the result.
                SensitiveWordFilter.lastCheckedUid = result1111.coinBalance;
                onPurchaseGoodsHandlerResult(result1111);
                break;
            }
            case queryRemainPresentationSweetCountResult:
                onRemainPresentationSweetCountHandlerResult((RemainPresentationSweetCountHandler.Result) msg.getData().getSerializable("data"));
                break;
            case presentSweetResult: {
                PresentSweetHandler.Result result1111 = (PresentSweetHandler.Result) msg.getData().getSerializable("data");
                SensitiveWordFilter.lastCheckedUid = result1111.coinBalance;
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PRESENT_SWEET_RESULT, new Object[]{result1111});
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
                // Every non-null result closes the progress dialog.
                if (ObjectUtils.isNotNull(purchaseRsp)) {
                    ProgressDialog.dismissSafely(roomHelper);
                    if (purchaseRsp.flag) {
                        // after a successful recharge, buy the goods that was waiting for it
                        if (pendingRamadanGoodsId != 0) {
                            Bundle data = new Bundle();
                            data.putLong("goodsId", pendingRamadanGoodsId);
                            sendBizMessage(GameMessengerType.purchaseRamadanGoodsRequest.value(), data);
                            pendingRamadanGoodsId = 0;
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

//是否有惊喜礼物
    private int currentSeatIndex = 0;


    public void togglePlayStream(long uid) {
        // Starts or stops a user's stream after a block change. The name comes from the
        // uid-to-stream map that handleStreamPlay fills; no name means no stream yet, and nothing
        // changes.
        if (ObjectUtils.isNotNull(gameRoomService)) {
            String name = gameRoomService.getName(uid);
            if (ObjectUtils.isNotBlank(name)) {
                // A block in either direction stops the stream; otherwise it is played.
                if (GameRoomManager.getInstance().containsUserId(uid) || GameRoomManager.getInstance().containsSpecialUserId(uid)) {
                    GameLogger.d("屏蔽或者被屏蔽用户uid:" + uid + ", 停止拉流:" + name);
                    gameRoomService.stopPlaying(name);
                } else {
                    GameLogger.d("取消屏蔽或缺被屏蔽用户uid:" + uid + ", 开始拉流:" + name);
                    gameRoomService.startPlaying(name, null, false);
                }
            }
        }
    }


    private void loginGameSession(String session) {
        // This requires roomInfo and gameInfo to be set. The room session is passed to the Cocos
        // game login together with the room id, the current uid and the country extra.
        CocosGameService.launchGame(
                roomInfo.gameRoomIdentity.roomId,
                MeService.getMeUid(),
                session,
                gameInfo,
                flag,
                PropGuideManager.getInstance().isPropGuideRound,
                country);
    }


    protected void handleZegoStreamUpdate(ZegoStreamUpdateEvent event) {
        // Stream removal. Every removed stream of this room is stopped and its uid mapping
        // dropped; zero uids are skipped and other rooms are ignored.
        if (null == gameRoomService){
            return;
        }
        if (!event.isSameRoom(roomInfo) || ObjectUtils.isNull((Object) event.listStream)) return;
        for (ZegoStreamInfo info : event.listStream) {
            long uid = NumberParser.parseLong(info.userID);
            if (ObjectUtils.isZeroLong(uid)) continue;
            sendLinkMicMessage(uid, info.streamID);
            gameRoomService.removeName(uid);
        }
    }


    public void showBeingKickedOut(String name) {
        // Asks the service to report that this user was kicked by a rebound, with the given name.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        sendBizMessage(GameMessengerType.gameRoomBeingKickOutByRebound.value(), bundle);
    }


    /**
     * 停止播放该uid的流
     */
    public void stopPlayLvUser(long uid) {
        // Stops a user's stream only when the uid has a recorded name.
        if (ObjectUtils.isNotNull(gameRoomService)) {
            String name = gameRoomService.getName(uid);
            if (ObjectUtils.isNotBlank(name)) {
                GameLogger.d("stopPlayLvUser uid:" + uid + ", 停止拉流:" + name);
                gameRoomService.stopPlaying(name);
            }
        }
    }


    private void handleGameEndNty(GameMsgEntity message) {
        // Game end. It resets round state, sets the status, closes the alert, chooses the result
        // or upgrade dialog, posts the status change, appends upgrade, rank and break messages,
        // restores the tips, and stores prices and the surprise gift flag.
        Object result = message.content;
        if (result instanceof GameMsgEndNty) {
            gameRunning = false;
            GameMsgEndNty gameMsgEndNty = (GameMsgEndNty) result;
            currentSeatIndex = 0;
            GameLogger.d("gameMsgEndNty.propOnceAgain: " + gameMsgEndNty.propOnceAgain);
            drawGuideLayoutVs.setVisibility(false);
            gameRoomViewerLayoutVs.setVisibility(false);
            dismissAlertDialog();
            // A positive countdown means the next round is already counting down (Ready);
            // otherwise the status is End.
            applyGameStatus(gameMsgEndNty.countDown > 0 ? GameStatus.Ready : GameStatus.End);
            getActiveUserLayout().gameEnd();
            gameStatusLayout.updateCountDownTime(gameMsgEndNty.countDown, roomInfo.getGameStatus());
            PropGuideHelper.setRewardCoinVisible(propLayoutVs, false);
            // Ranks are filtered to users found in the seat layout before any dialog uses them.
            List<GameRank> list = GameRankUtils.filterRanksWithUsers(gameMsgEndNty.gameRankList, getActiveUserLayout());
            // No result dialog is shown while the seat guide is visible, the Cocos activity is
            // hidden or a single chat is open; only the flower check and close handling run.
            if (ViewUtil.isVisibility(GameRoomRamadanViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, false)) || !Cocos2dxHelper.isActivityVisible() || isSingleChatShowing()) {//正在座位引导中
                updateUserSeatState();
                // For non-LorneNo rooms, handleCloseRoom with success false changes nothing;
                // LorneNo rooms report the result code and finish.
                handleCloseRoom(LorneNoInviteHelper.getGameResultCode(list), false);
            } else {
                // With upgrade info, outside LorneNo: normal games show the upgrade dialog, and
                // prop games show the victory, failed or onlooker dialog.
                if (ObjectUtils.isNotNull(gameMsgEndNty.meGameUpgradeInfo) && !GameType.isLorneNo(gameInfo.getGameType())) {
                    hideKeyBoardBarFragment();
                    if (!GameType.isPropType(gameInfo.getId())) {
                        bottomDialog = GameUpgradeDialogFragment.newInstance(gameMsgEndNty.meGameUpgradeInfo);
                        bottomDialog.showDialog(getSupportFragmentManager());
                    } else {
                        GameRank gameRank = GameRankUtils.findRankByUid(list, gameMsgEndNty.propWinUid);
                        GameLogger.d("gameEnd winner uid: " + gameMsgEndNty.propWinUid + " gameRank: " + gameRank);

                        // In prop games the first ranked user is the winner. This user ranked
                        // first gives victory, listed but not first gives failed, and not listed
                        // at all gives the onlooker view.
                        if (GameRankUtils.containsMe(list)) {
                            if (list.get(0).uid == MeService.getMeUid()) {
                                if (ObjectUtils.isNotNull(gameRank))
                                    bottomDialog = RoomPropVictoryDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            } else {
                                // The failed dialog shows the coins parsed from the prop layout's
                                // text.
                                bottomDialog = RoomPropFailedDialog.newInstance(getSupportFragmentManager(), gameRank, Integer.valueOf(PropGuideHelper.getPropCoins(propLayoutVs)).intValue(), gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            }
                        } else {
                            if (ObjectUtils.isNotNull(gameRank)) {
                                bottomDialog = RoomPropOnlookersDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain);
                            }
                        }
                        getActiveUserLayout().findAllSeatUser(true);
                        handleCloseRoom(LorneNoInviteHelper.getGameResultCode(list), false);
                        updateUserSeatState();//游戏结束后状态改变
                    }

                } else {
                    // Without upgrade info, normal games show the result dialog, or run the close
                    // handling if no dialog can be built.
                    if (!GameType.isPropType(gameInfo.getId())) {
                        bottomDialog = BaseGameResultDialogFragment.create(list, gameInfo.getGameType());
                        if (ObjectUtils.isNotNull(bottomDialog)) {
                            hideKeyBoardBarFragment();
                            bottomDialog.showDialog(getSupportFragmentManager());
                        } else {
                            getActiveUserLayout().findAllSeatUser(true);
                            handleCloseRoom(LorneNoInviteHelper.getGameResultCode(list), false);
                        }
                    } else {
                        GameRank gameRank = GameRankUtils.findRankByUid(list, gameMsgEndNty.propWinUid);
                        if (GameRankUtils.containsMe(list)) {
                            if (list.get(0).uid == MeService.getMeUid()) {
                                if (ObjectUtils.isNotNull(gameRank))
                                    bottomDialog = RoomPropVictoryDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            } else {
                                bottomDialog = RoomPropFailedDialog.newInstance(getSupportFragmentManager(), gameRank, Integer.valueOf(PropGuideHelper.getPropCoins(propLayoutVs)).intValue(), gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            }
                        } else {
                            if (ObjectUtils.isNotNull(gameRank)) {
                                bottomDialog = RoomPropOnlookersDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain);
                            }
                        }
                    }
                }
            }

            // Listeners get the new status and whether this user is seated.
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GAME_STATUS_CHANGED, roomInfo.getGameStatus(), getActiveUserLayout().isMeSeated());
            GameLogger.i("游戏结束通知:" + gameMsgEndNty.toString());
            // 游戏升级消息 --------------------------------------------------------------------
            if (ObjectUtils.isNotNull((Object) gameMsgEndNty.gameUpgradeInfos) && !GameType.isLorneNo(gameInfo.getGameType())) {
                GameMsgEntity entity;
                for (GameUpgradeInfo info : gameMsgEndNty.gameUpgradeInfos) {
                    // Each upgrade message carries the upgraded user's info from the seat layout.
                    info.gameUserInfo = GameRankUtils.findUserInfo(info.uid, getActiveUserLayout());
                    entity = new GameMsgEntity();
                    entity.msgType = GameMsgType.GAME_ROOM_GRADE_UP;
                    entity.fromId = info.uid;
                    entity.content = info;
                    GameLogger.i("游戏结束通知, 升级称号:" + entity);
                    appendGameMessage(entity, true);
                }
            }
            // 游戏结果消息 --------------------------------------------------------------------
            if (ObjectUtils.isNotNull(gameMsgEndNty) && ObjectUtils.isNotEmptyCollection(gameMsgEndNty.gameRankList) && ObjectUtils.isNotNull(gameMsgEndNty.gameRankList.get(0)) && ObjectUtils.isNotNull(gameMsgEndNty.gameRankList.get(0).gameUserInfo)) {
                //展示榜单
                appendGameMessage(message, true);

                //展示休息时间
                GameMsgEntity entity = new GameMsgEntity();
                // After the rank list, a take-a-break message uses the first ranked user's gender.
                entity.msgType = GameMsgType.GAME_END_TAKE_A_BREAK;
                entity.content = gameMsgEndNty.gameRankList.get(0).gendar;
                appendGameMessage(entity, true);
            } else if (AppInfoUtils.INSTANCE.isDebug()) {
                // Debug builds show a plain end message when there is no usable rank list.
                GameMsgEntity entity = new GameMsgEntity();
                String content = "游戏结束,倒计时" + gameMsgEndNty.countDown + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                entity.msgType = GameMsgType.TEXT;
                entity.content = content;
                appendGameMessage(entity, true);
            }


            // Private rooms restore the hint and tip as far as inviteEnabled allows.
            if (roomRsp.isPrivate) {
                ViewVisibleUtils.setVisibleGone(clickImg, inviteEnabled);
                ViewVisibleUtils.setVisibleGone(tipsContainer, inviteEnabled);
            }

            // Public Draw and Sound rooms always show the hint again.
            if (!roomRsp.isPrivate) {
                if (roomInfo.gameType == GameType.Draw || roomInfo.gameType == GameType.Sound) {
                    ViewVisibleUtils.setVisibleGone(clickImg, true);
                }
            }

            PropGuideManager.getInstance().updatePropPrices(gameMsgEndNty.gamePropPriceList);
            PropGuideHelper.hidePropMaskForPropGame(propLayoutVs, gameInfo);


            // Decides whether the next TOP_SHOW_REWARD event requests a reward.
            hasSupriseGift = gameMsgEndNty.supriseGiftUinsList.contains(MeService.getMeUid());
        }
    }


    /**
     * 正式播放流地址
     */
    private void handleZegoPlayStream(ZegoStreamUpdateEvent event) {
        // The initial streams after the voice room login are played one by one.
        if (ObjectUtils.isNull((Object) event.listStream)) return;
        for (ZegoStreamInfo info : event.listStream) {
            GameLogger.d("正式播放流地址 普通连麦 handleZegoPlayStreamInfo:" + info);
            handleStreamPlay(info);  // 处理加载流
        }
    }


    // 随机选择一条欢迎语
    private String randomWelcomeText(String name) {
        String textResOne = ResUtils.getFormattedString(R.string.string_welcome_1, name);
        String textResTwo = ResUtils.getFormattedString(R.string.string_welcome_2, name);
        String textResThr = ResUtils.getFormattedString(R.string.string_welcome_3, name);
        String textResFour = ResUtils.getFormattedString(R.string.string_welcome_4, name);
        String textRes = textResOne;
        // nextInt(4) yields 0 to 3, and 0 keeps the first text, so each of the four texts is
        // picked with equal chance.
        switch (new Random().nextInt(4)) {
            case 1:
                textRes = textResTwo;
                break;
            case 2:
                textRes = textResThr;
                break;
            case 3:
                textRes = textResFour;
                break;
        }
        return textRes;
    }


    private void closeRoom(boolean requireFetch) {
        // Leaves the room screen (see handleCloseRoom); -1 stands in for a result code derived
        // from the rank list.
        handleCloseRoom(-1, requireFetch);
    }


    private void showTipDialog(Bundle bundle) {
        // Shows the sensitive content tip, with this activity as its listener.
        GameAlertDialogs.showSensitiveTip(this, this, bundle);
    }


    public void handleSingleChatMsgInfo(GameRoomSingleChatMsgInfo msgInfo) {
        // Unread single chat count. It sets the badge, shakes the drag layout when the count
        // rises, and unlocks the end drawer while there is anything to show.
        if (ObjectUtils.isNotNull(msgInfo) && ObjectUtils.isNotNull(gameMsgCountView)) {
            // Users who cannot chat are saved, so openSingleChat can refuse them later.
            HashSetPref.saveNotSupportChatUsers(msgInfo.notSupportUserChat);
            int oldCounts = gameMsgCountView.getTipCount();
            // Only a rise outside creation shakes: 2 to 3 shakes, while 3 to 3, or any creation
            // update, does not.
            if (!msgInfo.isCreate && oldCounts < msgInfo.unReadCount) {//消息列表不是创建时，如果新的有消息，传入的消息条数比原有的还多的场合
                ViewAnimUtil.shakeHorizontal(gameMsgDragLayout).start();
            }
            gameMsgCountView.setTipsCount(msgInfo.unReadCount);
            ViewVisibleUtils.setVisibleGone(gameMsgCountView, msgInfo.unReadCount > 0);
            // Unread messages or any conversation show the drag layout and unlock the end drawer;
            // otherwise the layout hides and all drawers lock closed.
            if (msgInfo.unReadCount > 0 || ObjectUtils.isNotEmptyCollection(msgInfo.mdConvInfos)) {
                ViewVisibleUtils.setVisibleGone(gameMsgDragLayout, true);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            } else {
                ViewVisibleUtils.setVisibleGone(gameMsgDragLayout, false);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }


    @Override
    public void onSend(CharSequence content, boolean hasContent) {
        // Keyboard bar send: its text is copied to the input, then sent when it had content, or
        // the button is just enabled.
        TextViewUtils.setText(inputRoomEt, content);
        updateSendButton(hasContent);
    }


    @Override
    public void onSelected(GameRoomInfo info, int seat, boolean ignoreTip, GameInfo gameInfo) {
        // Voice-type dialog choice. Seat 0 is ignored, and ignoreTip tells the service not to show
        // the tip again.
        if (seat == 0) {
            return;
        }
        if (ignoreTip) {
            sendBizMessage(GameMessengerType.ignoreVoiceTip.value(), (Bundle) null);
        }
        requestSitDown(seat);
    }


    private void sendQueryOfficialMsg(GameUserInfo gameUserInfo, boolean HeroType) {
        // Asks for a user profile. "flag" comes back unchanged in gameRoomReturnOfficialMsg as the
        // from-seat flag.
        if (ObjectUtils.isNotNull(gameUserInfo)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameUserInfo", gameUserInfo);
            bundle.putBoolean("flag", HeroType);
            sendBizMessage(GameMessengerType.gameRoomQueryOfficialMsg.value(), bundle);
        }
    }


    private void requestSitDown(int seatIndex) {
        // Sits down in a voice game, asking for the mic permission first when it is missing.
        if (PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC)) {
            GameLogger.d("游戏房间想坐下 已经有了权限");
            //如果座位上已经有人
            if (ObjectUtils.isNotNull(getActiveUserLayout().findSeatUser(seatIndex))) {
                // A taken seat only warns, and only when every seat is full. A free seat is
                // requested outside a running game, with auto-playing on.
                if (getActiveUserLayout().isAllSeatUser()) ToastUtils.showToast(R.string.string_game_voice_room_late);
            } else {
                if (GameStatus.Ongoing != roomInfo.getGameStatus()) {
                    requestSeatOnOff(seatIndex, true, true, true);
                }
            }
        } else {
            GameLogger.d("游戏房间想坐下 请求权限");
            PermissionHelper.requestPermission(this, PermissionSource.GAME_LINK_MIC, new PermissionCallback(this) {
                @Override
                public void onPermissionResult(Activity activity, boolean gaintSuccess, boolean retry,
                              PermissionSource source) {
                    GameLogger.d("游戏房间想坐下 请求权限 onResult isGaintSuccess:" + gaintSuccess);
                    if (gaintSuccess) {
                        //如果座位上已经有人
                        if (ObjectUtils.isNotNull(getActiveUserLayout().findSeatUser(seatIndex))) {
                            if (getActiveUserLayout().isAllSeatUser())
                                ToastUtils.showToast(R.string.string_game_voice_room_late);
                        } else {
                            if (GameStatus.Ongoing != roomInfo.getGameStatus()) {
                                requestSeatOnOff(seatIndex, true, true, true);
                            }
                        }
                    } else {
                        // Without the permission the user cannot sit down in a voice game.
                        ToastUtils.showToast(R.string.string_game_voice_room_no_permission);
                    }
                }
            });
        }

    }

    /**
     * 请求上坐下坐
     */
    private void requestSeatOnOff(int seatNum, boolean isSeat, boolean isAutoPlaying, boolean isNeedSendMsg) {
        // Seat change request carrying the seat number, sit or stand, auto-playing, and whether a
        // notice should go out.
        sendBizMessage(GameMessengerType.sendGameSeatOnOffReq.value(),
                GameRoomBundles.roomStateArgs(roomInfo.gameRoomIdentity, seatNum, isSeat, isAutoPlaying, isNeedSendMsg));
    }


    public void onSeatOnOffResult(GameRoomSeatOnOffHandler.Result result) {
        // Any successful stand-up shows the spectator toast, whichever room the answer came from.
        if (result.flag && !result.isSeat) {
            GameRoomRamadanViews.fadeDessertNotice(gameRoomSpectateToastLayoutVs, true);
        }
        // Only answers for the current room change seats.
        if (ViewStubUtils.matchesRoom(roomInfo, result.gameRoomIdentity)) {
            if (result.flag) {
                if (result.isSeat) {
                    // A seat-down adds the seat user built for that seat number.
                    getActiveUserLayout().addGameRoomUser(ViewStubUtils.seatUserOf(result.seatNum), false);
                } else {
                    // Counts successful stand-ups; the seat-up limit below checks it.
                    standUpCount++;
                    getActiveUserLayout().removeGameRoomUser(result.seatNum);
                }

                boolean isLinkMic = false;
                if (result.isSeat) {
                    // Sitting down in a voice game with the permission turns the mic on.
                    if (isVoiceGame() && hasLinkMicPermission()) {
                        requestLinkMic();
                        isLinkMic = true;
                    }
                } else {
                    // Standing up with the mic on turns it off and stops publishing.
                    if (getActiveMicLayout().isMicUp()) {
                        getActiveMicLayout().setMicUp(false);

                        if (ObjectUtils.isNotNull(gameRoomService)) {
                            gameRoomService.stopPushing();
                        }
                    }
                }

                getActiveMicLayout().setIsSeated(result.isSeat);
                // Outside LorneNo and prop games, seated users get the seat guide and other users
                // the looker guide.
                if (!GameType.isLorneNo(gameInfo.getGameType()) && !GameType.isPropType(gameInfo.getGameType())) {
                    if (getActiveUserLayout().isMeSeated()) {
                        GameRoomRamadanViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, true).buildGuideView(roomInfo.maxUserCount,
                                gameMicUpView, extendInfo, isLinkMic, false, gameStatusLayout, getActiveUserLayout());
                    } else {//不在坐时提示
                        showViewerGuide();
                    }
                }
            } else {
                // The room is closed only when the error handler returns true. Otherwise the
                // local seat view is left as it was.
                if (GameErrorHandler.handleRoomErrorMessage(result.errorCode, ResUtils.getStringOrEmpty(result.isSeat ? R.string.string_game_seat_down_failed : R.string.string_game_seat_up_failed))) {
                    closeRoom(true);
                }
            }
        }
    }


    public void onMicOnOffResult(GameRoomMicOnOffHandler.Result result) {
        // Mic change answer; only this room's answers are used.
        if (ViewStubUtils.matchesRoom(roomInfo, result.gameRoomIdentity) && ObjectUtils.isNotNull(getActiveUserLayout())) {
            if (result.flag) {

                long userUid = MeService.getMeUid();
                if (!ObjectUtils.isZeroLong(userUid)) {
                    // This user's seat stores the new stream id and mic state, and the seat layout
                    // shows the new mic state.
                    int seatNum = getActiveUserLayout().findSeatUserPosition(userUid);
                    GameSeatInfo seatInfo = getActiveUserLayout().findSeatUser(userUid);
                    if (ObjectUtils.isNotNull(seatInfo)) {
                        seatInfo.streamId = result.gameMicOnOffRsp.streamId;
                        seatInfo.isMic = result.isUpMic;

                        getActiveUserLayout().updateMicStatic(MeService.getMeUid(), result.isUpMic);

                        if (result.isUpMic) {
                            //上麦
                            JsonBuilder paramBuilder = new JsonBuilder();
                            // The seat index is sent as "number" in the publish extra info. For
                            // example, seat 2 gives a JsonBuilder holding number=2.
                            paramBuilder.put("number", seatNum);
                            gameRoomService.startPublish(seatInfo.streamId, paramBuilder.toString());
                        }

                    } else {
                        GameLogger.debug("没在座位上");
                    }
                } else {
                    GameLogger.debug("没找到本地用户UID");
                }

                // Turning off stops publishing even when this user's seat was not found.
                if (!result.isUpMic) {
                    //下麦
                    gameRoomService.stopPushing();
                }

                // The mic view follows the result.
                getActiveMicLayout().setMicUp(result.isUpMic);

            } else {
                // On failure the loading view is hidden in every case. The room is closed only
                // when the kick-error handler returns true.
                getActiveMicLayout().hieLoadingView();
                if (GameErrorHandler.handleKickError(result.errorCode)) {
                    closeRoom(true);
                }
            }
        }
    }


    private void onLinkVoiceEvent(LinkVoiceEvent event) {
        // Voice level event. The uid comes from the stream name map when missing, the seat layout
        // shows the level, and voice games also receive this user's own level.
        if (ObjectUtils.isNotNull(event) && ObjectUtils.isNotNull(getActiveUserLayout())) {
            if (ObjectUtils.isZeroLong(event.uid)) {
                event.uid = gameRoomService.getUidByName(event.streamId);
            }
            getActiveUserLayout().updateVoice(event);

            if (GameType.isGameVoiceType(roomInfo.gameType) && MeService.isMe(event.uid)) {
                CocosGameService.sendVoiceLevel(event.voiceLevel);
            }
        }
    }


    private void sendRoomOutStat(StatPoint statPoint) {
        // Exit dialog statistics are reported through the service.
        Bundle bundle = new Bundle();
        bundle.putInt("type", statPoint.code);
        sendBizMessage(GameMessengerType.sendRoomDialogOutStat.value(), bundle);
    }


    private void handleNavigationBack(ExitRoomToOtherActivityEnum type) {
        // Leave flow shared by back, the weapon shop and the VIP page. Seated users get a dialog
        // whose answer reaches onDialogResult; unseated users leave at once.
        GameLogger.info("onNavigationClick back finish 0");
        // Seated in Ready with a countdown at or above zero: the countdown leave tip.
        if (getActiveUserLayout().isMeSeated() && GameStatus.Ready == roomInfo.getGameStatus() && gameStatusLayout.getCurrentCountDownTime() >= 0) {
            //在倒计时时间内离开房间
            GameLogger.info("onNavigationClick back finish 1");
            alertDialog = GameAlertDialogs.showGetOutTimeTip(this, this, (int) gameStatusLayout.getCurrentCountDownTime(), type);
        } else {
            boolean isOn = getActiveUserLayout().isMeSeated() ? true : false;
            if (isOn) {
                // During a game, the exit tip is shown and counted as Room_Out_Show. Its last
                // argument is true only for public non-LorneNo rooms.
                if (GameStatus.Ongoing == roomInfo.getGameStatus()) {
                    GameLogger.info("onNavigationClick back finish 2");
                    //游戏中退出房间时的弹窗
                    sendRoomOutStat(StatPoint.Room_Out_Show);
                    alertDialog = GameAlertDialogs.showExitGameRoomTip(this, this, type, !roomRsp.isPrivate && !GameType.isLorneNo(roomInfo.gameType));
                } else {
                    //未开始游戏退出房间所需要的弹窗
                    GameLogger.info("onNavigationClick back finish 3");
                    alertDialog = GameAlertDialogs.showGetOutTip(this, this, type);
                }
            } else {
                // An unseated user gets no dialog. The user is sent straight to the chosen page,
                // if any, and then the room is closed.
                GameLogger.info("onNavigationClick back finish 4 finish");
                // The destination page opens before the room closes.
                if (type.code == ExitRoomToOtherActivityEnum.TOWEAPON.code) {
                    //去武器商店
                    GameNavigator.openWeaponShop(this);
                } else if (type.code == ExitRoomToOtherActivityEnum.TOVIPDETAIL.code) {
                    //去会员详情页
                    GameNavigator.openVipDetail(this);
                }
                closeRoom(true);
            }
        }
    }



    public void setFallingViewListener(FallingViewListener fallingViewListener1) {
        this.fallingViewListener = fallingViewListener1;
    }


    protected void sendLinkMicMessage(long uId, String streamId) {
        // Stops playing the given stream once uid, stream id and service are all present.
        if (ObjectUtils.isZeroLong(uId)) {
            return;
        }
        if (ObjectUtils.isBlank(streamId)) {
            return;
        }
        if (ObjectUtils.isNull(gameRoomService)) {
            return;
        }
        gameRoomService.stopPlaying(streamId);
    }


    protected void onZegoStreamUpdate(ZegoStreamUpdateEvent event) {

        // Stream add: every new stream of this room is played through handleStreamPlay.
        if (gameRoomService == null) return;

        if (event.isSameRoom(roomInfo) && !ObjectUtils.isNull((Object) event.listStream)) {
            ZegoStreamInfo[] listStr = event.listStream;
            for (ZegoStreamInfo streamInfo : listStr) {
                // 流新增
                handleStreamPlay(streamInfo);
            }
        }
    }


    protected void handleStreamPlay(ZegoStreamInfo zegoStreamInfo) {
        // Records the stream for its uid and plays it, unless either user has blocked the other.
        if (ObjectUtils.isNull(zegoStreamInfo)) {
            return;
        }

        long uId = NumberParser.parseLong(zegoStreamInfo.userID);

        if (ObjectUtils.isZeroLong(uId)) {
            return;
        }

        if (ObjectUtils.isBlank(zegoStreamInfo.streamID)) {
            return;
        }

        // The mapping is stored before the block check, so togglePlayStream can start the stream
        // after an unblock.
        gameRoomService.putName(uId, zegoStreamInfo.streamID);

        if (GameRoomManager.getInstance().containsUserId(uId)
                || GameRoomManager.getInstance().containsSpecialUserId(uId)) {
            GameLogger.debug("被屏蔽或者屏蔽用户上麦, userUin:" + uId);
            return;
        }

        GameLogger.d("linkMic", "handleStreamPlay：连麦者：uin=" + uId + ",streamID=" + zegoStreamInfo.streamID + ",name=" + zegoStreamInfo.userName);
        gameRoomService.startPlaying(zegoStreamInfo.streamID, null, false);
    }



    public void appendGameMessage(GameMsgEntity message, boolean autoScroll) {
        // Adds one message to the room chat and mirrors it into the keyboard bar when open. Prop
        // games show no room chat at all.
        if (GameType.isPropType(gameInfo.getId())) {
            return;
        }

        // autoScroll pins the list to the bottom; without it, the reader keeps their place.
        if (autoScroll) {
            liveMessageListView.setAutoScrollBottom(true);
        }

        // Messages that arrive while the list is scrolled up show the new-message badge.
        if (!liveMessageListView.inBottom()) {
            haveNewMsg.show();
        }

        if (ObjectUtils.isNotNull(keyBoardBarFragment)) {
            keyBoardBarFragment.addMessage(message);
        }

        chatAdapter.pushMessage(message, autoScroll);
    }

    private String pendingTip;


    protected void processMessage(GameMsgEntity gameMsgEntity) {
        // Handles one room broadcast by message type: it updates seats, status, animations and
        // guides, and decides what reaches the chat. Messages the handlers mark as ignorable stop
        // here.
        if (GameRoomMsgHandlers.isIgnorableMessage(gameMsgEntity)) {
            return;
        }

        GameLogger.info("processLiveRoomMsg, gameMsgEntity.msgType:" + gameMsgEntity.msgType.name());
        switch (gameMsgEntity.msgType) {
            // -------------------------------
            // 请求斋月配置
            // -------------------------------
            case ROOM_START_REQUEST_FOR_BOMB:
                // Only a message with content asks for the dessert config.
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
                    if (!MeService.isMe(useGoodsBean.uid)) {
                        // 别人使用时播放动画
                        GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), useGoodsBean.goodsId, giftLayoutVs, false, lanternAnimationLayoutVs, false);
                    }
                    // The use message always reaches the chat; only other users' uses animate.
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
                        // The dessert count updates at once, even while the notice waits in the
                        // queue.
                        GameRoomRamadanViews.setGoodsCount(gameRoomRamadanLayoutVs, false, giveGoodsBean.goodsId, giveGoodsBean.count);
                    }
                }
                break;
            case PASS_THROUGH_TEXT_MSG:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    // Pass-through text shows only when its extra is a String.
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
                // non-blank. The room is closed either way in prop games.
                if (GameType.isPropType(gameInfo.getId())) {
                    // 道具类型游戏，房间被关闭了
                    if (!PropGuideManager.getInstance().isRoomReady && ObjectUtils.isNotBlank(roomRsp.gamePropActivityLink)) {
                        WebLinkOpener.openNativeWebLink(this, roomRsp.gamePropActivityLink);
                    }
                    closeRoom(true);
                }
                break;
            case PROP_ROOM_POWER_DOUBLE:
                // Power-double refreshes the prop data and plays the animation once.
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
                        if (ObjectUtils.isNull(flowerFallView)) {
                            // Without a fall view, sunflowers are not handled; the return ends
                            // processing.
                            return;
                        }
                        GameLogger.d("give_flower", "size: " + pendingFlowerMsgs.size() + " visible: " + (flowerFallView.getVisibility() == View.GONE ? true : false));
                        // 动画播放中或有排队消息时，先排队
                        if (pendingFlowerMsgs.size() > 0 || flowerFallView.isRunning()) {
                            pendingFlowerMsgs.add(gameMsgEntity);
                            break;
                        } else {
                            appendGameMessage(gameMsgEntity, true);
                        }
                        // The first sunflower plays at once, with its own count.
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
                    // Expiring-goods and consumption messages show only for time thief and strong
                    // goods.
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
                    // Add-oil notices reach the chat 5000 ms later; the bean type is checked only
                    // when that post runs.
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
                    // A kicked user's stream stops, unless that user is this one.
                    if (kickPeopleWithShieldGuardBean.kickOut && !MeService.isMe(kickPeopleWithShieldGuardBean.bUid)) {
                        stopPlayLvUser(kickPeopleWithShieldGuardBean.bUid);
                    }
                    // Trigger and broken kick types end here, without animation.
                    if (kickPeopleWithShieldGuardBean.kickType == KickType.TriggerTrapShieldOrGuard
                            || kickPeopleWithShieldGuardBean.kickType == KickType.TriggerReboundShieldOrGuard
                            || kickPeopleWithShieldGuardBean.kickType == KickType.ShieldOrGuardBroken) {
                        break;
                    }
                    DebugLogger.debug("KickPeopleWithShieldGuardBean: " + kickPeopleWithShieldGuardBean);
                    GameRoomRamadanViews.showKickOutAnimation(this, kickOutAnimationVs, kickPeopleWithShieldGuardBean);
                    // This user's own broken trap or rebound shields are also written to the chat.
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
                    // Only welcome (type 1) cards from other users are shown, and they are made
                    // clickable.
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
                    // Being kicked shows a toast and leaves the room.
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
                    // The kill animation plays with the message's timestamp.
                    GiftAnimationManager.showGiftAnimation(gameMsgEntity.timestamp, kickVirusRsp.goodsId, giftLayoutVs, true, null, true);

                    View fallGiftView = GameRoomRamadanViews.getFallGiftView(lanternAnimationLayoutVs);
                    if (ObjectUtils.isNotNull(fallGiftView) && fallGiftView.getVisibility() == View.VISIBLE) {
                        String userName;
                        // 被屏蔽的用户显示为屏蔽用户名
                        if (GameRoomManager.getInstance().containsUserId(kickVirusRsp.uid)) {
                            userName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                        } else {
                            userName = kickVirusRsp.name;
                        }
                        // While the fall view shows, each killed virus adds one snatch label, so a
                        // count of 3 adds three labels.
                        if (kickVirusRsp.count > 0) {
                            for (int i = 0; i < kickVirusRsp.count; i++) {
                                GameRoomRamadanViews.showSnatchLantern(lanternAnimationLayoutVs, this, userName, 1);
                            }
                        }
                    }
                    if (!MeService.isMe(kickVirusRsp.uid)) {
                        // Another user's sweet food clears a virus while the fall is visible, or
                        // plays its animation otherwise.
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

                    // The fall view resets when the sprinkle ends.
                    GameRoomRamadanViews.resetFallView(lanternAnimationLayoutVs, false);

                    if (snatchVirusEndResp.myKillVirusCount > 0) {
                        GameMsgEntity entity = new GameMsgEntity();
                        entity.content = snatchVirusEndResp;
                        entity.msgType = GameMsgType.ROOM_SNATCH_LANTERN_COUNT;
                        appendGameMessage(entity, true);
                    }

                    // A total of 0 shows the no-kill tip. A remaining count of 0 shows the over
                    // tip with the time span; otherwise the not-over tip is shown.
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
                    // The sound plays and the virus fall starts, with fallObjectListener receiving
                    // the hits.
                    clickSoundId = soundPlayer.loadSound(R.raw.show_ufo, 1);
                    GameRoomRamadanViews.startVirusAttack(lanternAnimationLayoutVs, null, this, rsp, fallObjectListener);
                }
                break;
            case VIP_LEVEL_CHANGE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof VipLevelChangeRsp) {
                    VipLevelChangeRsp changeRsp = (VipLevelChangeRsp) gameMsgEntity.content;
                    // Only quarter VIP changes count. Seats update, and the chat shows upgrades
                    // above level 0.
                    if (changeRsp.isQuarterVip) {
                        // 更新Vip等级
                        getActiveUserLayout().updateVipLevel(changeRsp.uid, changeRsp.quarterVipLevel);
                        getActiveUserLayout().updateVipLevel(changeRsp.uid, changeRsp.quarterVipLevel);

                        // 被屏蔽的用户显示为屏蔽用户名
                        if (GameRoomManager.getInstance().containsUserId(gameMsgEntity.fromId)) {
                            changeRsp.name = getResources().getString(R.string.string_game_blocked_user_name);
                            gameMsgEntity.content = changeRsp;
                        }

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
                    // Head frames update on the seats and in the viewer list.
                    getActiveUserLayout().updateHeadframe(changeBean.uid, changeBean.headframeFid);
                    GameViewerLayout viewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);
                    if (ObjectUtils.isNotNull(viewerLayout)) {
                        viewerLayout.updateHeadframe(changeBean.uid, changeBean.headframeFid);
                    }
                }
                break;
            case ROOM_GCC_TYPE_CHANGE: {
                // Only debug builds switch the toolbar theme when the GCC state changes.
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
                    // The toolbar shows the viewer count, a visible list refreshes, and a null
                    // list hides the layout.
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
                            if (viewerLayout.getVisibility() == View.VISIBLE)
                                viewerLayout.updateViewerData(rsp.gameUserInfoList);
                        } else {
                            ViewVisibleUtils.setVisibleGone(viewerLayout, false);
                        }
                    }
                    // Viewer changes re-run the flower-guide check.
                    sendFlowerGuideRequest(getActiveUserLayout().numberOfUser(), getActiveUserLayout().userIdOfUserInSeat());
                }
                break;
            case LIVE_PLAIN_TEXT:
                // Senders blocked in either direction are dropped; debug builds append the uid to
                // the text.
                GameMsgTextEntity gameMsgTextEntity = (GameMsgTextEntity) gameMsgEntity.content;
                if (ObjectUtils.isNotNull(gameMsgTextEntity)) {
                    // 屏蔽相关用户的消息不显示
                    if (GameRoomManager.getInstance().containsUserId(gameMsgEntity.fromId) || GameRoomManager.getInstance().containsSpecialUserId(gameMsgEntity.fromId)) {
                        GameLogger.info("被屏蔽或者屏蔽用户发来消息, uid:" + gameMsgEntity.fromId + ",gameMsgTextEntity.content" + gameMsgTextEntity.content);
                        return;
                    }
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        gameMsgTextEntity.content = gameMsgTextEntity.content + ",uid:" + gameMsgEntity.fromId;
                    }
                    // Plain text does not force the list to scroll.
                    appendGameMessage(gameMsgEntity, false);
                }
                break;
            case GAME_MIC_ON_OFF:
                // Mic notices update the seats; debug builds also show a line in the chat.
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgMicOnOffNty) {
                    GameMsgMicOnOffNty gameMsgMicOnOffNty = (GameMsgMicOnOffNty) gameMsgEntity.content;
                    // 更新上下麦状态
                    GameRoomMsgHandlers.handleMicOnOff(gameMsgMicOnOffNty, getActiveUserLayout());
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        String tip = "上下麦:uid" + gameMsgMicOnOffNty.uid + ",isUp:" + gameMsgMicOnOffNty.isUp + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                        gameMsgEntity.msgType = GameMsgType.TEXT;
                        gameMsgEntity.content = tip;
                        appendGameMessage(gameMsgEntity, true);
                    }
                }
                break;
            case GAME_SEAT_ON_OFF:
                // Seat notice. It decides whether to show the notice, updates game status and
                // countdown, handles the flower-guide seat, refreshes viewers and updates this
                // user's mic.
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameMsgSeatOnOffNty) {
                    boolean isNotify;
                    GameMsgSeatOnOffNty gameMsgSeatOnOffNty = (GameMsgSeatOnOffNty) gameMsgEntity.content;

                    // 游戏进行中离座视为玩家中途离开
                    if (!gameMsgSeatOnOffNty.isSeat && GameStatus.Ongoing == roomInfo.getGameStatus()) {
                        gameMsgSeatOnOffNty.gameRoomMsgNtyType = GameRoomMsgNtyType.PlayerLeaveInPlaying;
                        isNotify = true;
                    } else {
                        // Outside a running game, only notices with a known type are shown.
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
                    // LorneNo rooms never show seat notices.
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

                    if (gameMsgSeatOnOffNty.isSeat) {
                        // A countdown above 10,000 counts as no countdown: status Init and 0. Any
                        // other countdown sets Ready.
                        if (gameMsgSeatOnOffNty.countDown > 10000) {
                            gameMsgSeatOnOffNty.countDown = 0;
                            applyGameStatus(GameStatus.Init);
                        } else {
                            applyGameStatus(GameStatus.Ready);
                        }
                        // 更新倒计时状态
                        if (GameType.isLorneNo(gameInfo.getGameType())) {
                            // LorneNo countdown: with fewer than two seated users and no game
                            // running, it is 10 in Ready; otherwise 0 in Ongoing. One seated user
                            // gives 10.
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
                        // Standing up outside a game with a countdown above 10,000 resets to Init
                        // and rebuilds the guides.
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

                    boolean isGuideGoodsUser = false;
                    if (!gameMsgSeatOnOffNty.isSeat) {
                        // When the guided user stands up, their uid and seat are kept, so the seat
                        // stays shown until the guide ends.
                        if (!ObjectUtils.isZeroLong(flowerGuideGoodsId)) {
                            isGuideGoodsUser = gameMsgSeatOnOffNty.uid == flowerGuideGoodsId;
                        }
                        if (isGuideGoodsUser) {
                            flowerGuideUserPending = true;
                            flowerGuideUid = gameMsgSeatOnOffNty.uid;
                            seatIndex = gameMsgSeatOnOffNty.seatNum;
                        }
                        // A held seat-down for the same user is dropped when that user stands.
                        if (ObjectUtils.isNotNull(seatOnOffMsg) && seatOnOffMsg.uid == gameMsgSeatOnOffNty.uid) {
                            seatOnOffMsg = null;
                        }
                    }
                    // A seat-down into the guided user's seat is held back instead of being
                    // applied.
                    if (gameMsgSeatOnOffNty.isSeat && flowerGuideUserPending && seatIndex == gameMsgSeatOnOffNty.seatNum) {
                        seatOnOffMsg = gameMsgSeatOnOffNty;
                    } else {
                        GameRoomMsgHandlers.handleSeatOnOff(gameMsgSeatOnOffNty, getActiveUserLayout(), isGuideGoodsUser);
                    }

                    // 未离开房间时更新观众列表
                    if (gameMsgSeatOnOffNty.isSeat || !gameMsgSeatOnOffNty.isSeat && !gameMsgSeatOnOffNty.isLeaveRoom) {
                        // Unless a user left the room, the viewer count and the visible list
                        // refresh.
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

                    // Returning to Init closes an alert that is counting down.
                    if (GameStatus.Init == roomInfo.getGameStatus() && ObjectUtils.isNotNull(alertDialog) && alertDialog.isCountingDown()) {
                        dismissAlertDialog();
                    }

                    // 更新麦的状态
                    if (MeService.isMe(gameMsgSeatOnOffNty.uid)) {
                        // This user's own seat change turns the mic off and updates the mic and
                        // prop layouts.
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

                    // A positive countdown only sets Ready; a zero countdown starts the game.
                    if (gameMsgBeginNty.countDown > 0) {
                        applyGameStatus(GameStatus.Ready);
                    } else {
                        // Game start: the guides, tips, viewer list and dialogs all close.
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
                            guide2TipLayout.removeCallbacks(PropGuideManager.getInstance().hideColHintTask);
                        }
                        GameRoomRamadanViews.hideGuideSeatTip(gameRoomSeatGuideLayoutVs, this,
                                false, getActiveUserLayout().isMeSeated());

                        gameRoomViewerLayoutVs.setVisibility(false);
                        dismissLoadingDialog();
                        dismissAlertDialog();

                        // standUpCount is reset to 0 before it is sent with the status change.
                        standUpCount = 0;

                        // Logs the seated users at the moment the game starts.
                        List userInfos = getActiveUserLayout().getSeatUsers();
                        GameLogger.info("游戏开始通知,当前座位上的人 人数：" + userInfos.size() + ",人：" + userInfos);

                        applyGameStatus(GameStatus.Ongoing);
                        gameRunning = true;
                        ViewVisibleUtils.setVisibleGone(clickImg, false);
                        ViewVisibleUtils.setVisibleGone(tipsContainer, false);
                        // Listeners get Ongoing, whether this user is seated, and the stand-up
                        // count, now 0.
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GAME_STATUS_CHANGED, roomInfo.getGameStatus(), Boolean.valueOf(getActiveUserLayout().isMeSeated()), Integer.valueOf(standUpCount));
                        // The lottery layout returns to its initial state.
                        if (ObjectUtils.isNotNull(PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs))) {
                            PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs).restoreInitialStateBeforeGone();
                        }
                    }
                    // The countdown and any counting alert update in both cases.
                    updateCountDown(gameMsgBeginNty.countDown, roomInfo.getGameStatus());
                    refreshAlertDialog(gameStatusLayout.getCurrentCountDownTime());

                    // Notices with a known type reach the chat; others appear only in debug
                    // builds.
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
                    // A joining user's car is shown.
                    GameRoomRamadanViews.showCarInRoom(carFrameLayoutVs, gameMsgUserNewComingNty.gameCarInfo);
                }
                break;
            case GAME_CHANGE_ROOM_NTY:
                GameLogger.info("换房间通知");
                // LorneNo and private rooms ignore change notices; the return ends processing.
                if (GameType.isLorneNo(gameInfo.getGameType())) {
                    return;
                }
                if (roomRsp.isPrivate) {
                    return;
                }
                dismissAlertDialog();
                dismissLoadingDialog();
                // The change dialog is skipped during a single chat, though open dialogs still
                // close.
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
                // Prop rooms use their own change dialog.
                if (!isSingleChatShowing()) {
                    bottomDialog = PropChangeGameRoomDialog.newInstance(getSupportFragmentManager(), gameInfo.getId());
                }
                break;

            case ROOM_PROP_GUIDE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    // Only prop games in a guide round react to server guides.
                    if (!GameType.isPropType(gameInfo.getId()) || !PropGuideManager.getInstance().isPropGuideRound) {
                        return;
                    }
                    GamePropGuideNotify guideNotify = (GamePropGuideNotify) notifyMsg.extendInfo;
                    GameLogger.d("xq_msgprop", "服务端调客户端展示引导,gid: " + guideNotify.PropGuideTypeCode + " info: " + guideNotify);
                    if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504101.value) {
                        PropGuideManager.getInstance().showAddHpGuide();
                    } else if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504102.value) {
                        PropGuideManager.getInstance().showColHintGuide();
                    } else if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504601.value) {
                        // Guide 504601 needs the coin count from the info JSON.
                        if (ObjectUtils.isNotBlank(guideNotify.info)) {
                            JsonObjectWrapper jsonext = new JsonObjectWrapper(guideNotify.info);
                            int extercoins = jsonext.getInt("coins");
                            PropGuideManager.getInstance().showColBuyGuide(extercoins);
                        }
                    } else if (guideNotify.PropGuideTypeCode == PropGuideType.PropGuide504501.value) {
                        // 按座位用户的性别显示引导
                        JsonObjectWrapper jsonext = new JsonObjectWrapper(guideNotify.info);
                        // The gender guide uses the seated user named by "uin" in the info JSON.
                        long uin = jsonext.getLong("uin");
                        PropGuideManager.getInstance().showGenderGuide(getActiveUserLayout().findSeatUser(uin).gameUserInfo.gendar);
                    }
                }
                break;

            case GAME_FRIENDS_APPLY:
            case GAME_FRIENDS_AGREE:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameLogger.info("GameNotifyMsg:" + gameMsgEntity.content + ", gameMsgEntity.msgType:" + gameMsgEntity.msgType.name());
                    if (gameMsgEntity.msgType == GameMsgType.GAME_FRIENDS_APPLY) {
                        GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                        // Apply notices carry a JSON string. Its "goodsImage" value becomes the
                        // name, and its "goodsId" value the uid, of a new request card.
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
                    // Block notices for this room update the special list and the user's stream.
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
                    GamePropChangeNotify extendInfo = ((GamePropChangeNotify) (notifyMsg.extendInfo));
                    // Change code 2 is ignored.
                    if (extendInfo.code == 2) {
                        return;
                    }
                    // Code 1 moves on from two guides and never refreshes the count here.
                    if (extendInfo.code == 1) {
                        if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504601.value) {
                            ViewVisibleUtils.setVisibleGone(PropGuideHelper.findPropFrame(propGuide6LayoutVs, false), false);
                            PropGuideManager.getInstance().showCubeAddGuide();
                        } else if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504701.value) {
                            ViewVisibleUtils.setVisibleGone(PropGuideHelper.findRelativeLayout(propGuide8LayoutVs, false), false);
                        }
                    }
                    // 按变更类型延迟刷新道具数量
                    if (extendInfo.code == 5) {
                        // Counts refresh after 3000 ms for code 5 and after 1000 ms for code 4;
                        // other codes, except 1, refresh at once.
                        commonToolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PropGuideManager.getInstance().updatePropCount(GoodsType.valueOf(extendInfo.goodsId), extendInfo.balance, true, (extendInfo.code != 3), (extendInfo.code == 1));
                            }
                        }, 3000);
                    } else if (extendInfo.code == 4) {
                        commonToolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PropGuideManager.getInstance().updatePropCount(GoodsType.valueOf(extendInfo.goodsId), extendInfo.balance, true, (extendInfo.code != 3), (extendInfo.code == 1));
                            }
                        }, 1000);
                    } else if (extendInfo.code != 1) {
                        PropGuideManager.getInstance().updatePropCount(GoodsType.valueOf(extendInfo.goodsId), extendInfo.balance, true, (extendInfo.code != 3), false);
                    }

                    // Code 3 closes the prop layer, after 2000 ms for CandyAddHp.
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

                    // Code 3 for cube or column props, outside a guide round, hides the first
                    // guide.
                    if (extendInfo.code == 3 && GameType.isPropType(gameInfo.getId()) && !PropGuideManager.getInstance().isPropGuideRound
                            && (GoodsType.CandyEliminateCube.value() == extendInfo.goodsId || GoodsType.CandyEliminateCol.value() == extendInfo.goodsId)) {
                        PropGuideHelper.setPropGuideVisible1(propLayoutVs, false);
                    }
                    // Props won in the lottery animate.
                    if (extendInfo.code == PropCountChangeType.LOTTERYGETPROP.value()) {
                        PropGuideHelper.showPropLotteryAnim(propLotteryLayoutVs, extendInfo.goodsId);
                    }
                }
                break;
            case ROOM_PROP_VICTORY_REWARD_COINS:
                if (ObjectUtils.isNotNull(gameMsgEntity.content) && gameMsgEntity.content instanceof GameNotifyMsg) {
                    GameNotifyMsg notifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    GamePropVictoryRewardNotify extendInfo = ((GamePropVictoryRewardNotify) (notifyMsg.extendInfo));
                    // Reward coins. The badge shows the gain: a reward of 30 over a displayed 20
                    // shows 10.
                    PropGuideHelper.setRewardCoinVisible(propLayoutVs, extendInfo.rewardCoins > 0);
                    clickSoundId = soundPlayer.loadSound(R.raw.buy_prop, 1);
                    int currentCoin = 0;
                    // Missing or empty coin text counts as 0.
                    if (ObjectUtils.isNotNull(PropGuideHelper.getPropCoins(propLayoutVs)) && !"".equals(PropGuideHelper.getPropCoins(propLayoutVs))) {
                        currentCoin = Integer.valueOf(PropGuideHelper.getPropCoins(propLayoutVs));
                    }
                    // In guide rounds, the current guide decides where the gain badge appears.
                    if (PropGuideManager.getInstance().isPropGuideRound) {
                        // 设置引导5中的经验币数量
                        TextViewUtils.setText(PropGuideHelper.findCoinGuideText(propGuide5LayoutVs, false), extendInfo.rewardCoins + "");

                        FrameLayout frameLayout7 = PropGuideHelper.findPropFrame(propGuide7LayoutVs, true);
                        if (ObjectUtils.isNotNull(frameLayout7)) {
                            IncreaseTextView coinTv7 = (IncreaseTextView) frameLayout7.findViewById(R.id.id_prop_coin_guide_7_text);
                            coinTv7.setNum(extendInfo.rewardCoins);
                        }

                        if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504501.value && !PropGuideManager.getInstance().isGuideShowing) {
                            PropGuideManager.getInstance().isGuideShowing = true;
                            PropGuideManager.getInstance().showPropCountBadge(this, extendInfo.rewardCoins - currentCoin, PropGuideHelper.findAddAnimGuideLayout(propGuide5LayoutVs, false));
                        } else if (PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504601.value ||
                                PropGuideManager.getInstance().currentGuide == PropGuideType.PropGuide504602.value) {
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
                        // The reward text always shows the full amount.
                        PropGuideHelper.getRewardCoinsText(propLayoutVs).setNum(extendInfo.rewardCoins);
                    }
                }
                break;
            default:
                break;
        }
    }





    private void handleCloseRoom(int rspStatus, boolean success) {
        // Leaves the room. LorneNo rooms always report and finish; other rooms finish only when
        // success is true.
        if (GameType.isLorneNo(roomInfo.gameType)) {
            // A running LorneNo game always reports status 2.
            if (GameStatus.Ongoing == roomInfo.getGameStatus()) {
                rspStatus = 2;
            }
            sendBizMessage(GameMessengerType.onLorneNoCloseRoom.value(), GameRoomBundles.msgIdArgs(roomInfo.gameRoomIdentity.roomId, rspStatus));
            finish();
        } else {
            if (success) {
                finish();
            }
        }
    }



    private void applyGameStatus(GameStatus gameStatus) {
        // Sets the status on the room and on the seat layout together.
        roomInfo.setGameStatus(gameStatus);
        getActiveUserLayout().updateGameStatus(gameStatus);
    }


    public void onViewerListResult(GameRoomViewerListHandler.Result result) {
        // Viewer list answer: updates the count and the list, and closes the room on kick errors.
        if (ObjectUtils.isNotNull(result.gameRoomViewerListRsp)) {
            commonToolbar.setGameRoomViewerNum(result.gameRoomViewerListRsp.gameUserInfoList.size());
        }

        GameViewerLayout layout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);

        if (ObjectUtils.isNotNull(layout)) {
            if (ObjectUtils.isNotNull(result.gameRoomViewerListRsp)) {
                layout.updateViewerData(result.gameRoomViewerListRsp.gameUserInfoList);
            } else {
                ViewVisibleUtils.setVisibleGone(layout, false);
                // The room is closed only when the request failed and the error code is a kick
                // error.
                if (!result.flag) {

                    if (GameErrorHandler.handleKickError(result.errorCode)) {
                        closeRoom(true);
                    }
                }
            }
        }
    }







    private void onInRoomRsp(InGameRoomRsp rsp, boolean isUpdateStat, boolean isEndGame) {
        // Applies a room response. Seats, status, countdown and heartbeat refresh. On first entry
        // the guides are built, the voice room is joined and seated voice users get the mic; on
        // reconnect, only unseated users stop publishing.
        if (ObjectUtils.isNull(rsp)) {
            return;
        }
        roomRsp = rsp;

        if (GameType.isPropType(gameInfo.getId())) {
            PropGuideManager.getInstance().loadPropInfos();
        }

        // A fresh viewer list is requested.
        sendBizMessage(GameMessengerType.sendGameViewersReq.value(), GameRoomBundles.identityArgs(roomInfo.gameRoomIdentity));
        //设置用户列表
        getActiveUserLayout().inRoomInitSeatUserInfo(rsp.gameSeatInfoList);

        getActiveMicLayout().setIsSeated(getActiveUserLayout().isMeSeated());

        // The heartbeat restarts with every response.
        startHeartbeat();

        applyGameStatus(rsp.gameStatus);
        if (rsp.gameStatus == GameStatus.Ongoing) {
            ViewVisibleUtils.setVisibleGone(clickImg, false);
            ViewVisibleUtils.setVisibleGone(tipsContainer, false);
        }

        roomInfo.session = rsp.session;

        commonToolbar.setGameRoomViewerNum(rsp.viewerNum);

        // 倒计时超出范围时归零
        if (rsp.countDown > 10000) {
            // A countdown above 10,000, such as 15,000, becomes 0.
            rsp.countDown = 0;
        }

        updateCountDown(rsp.countDown, rsp.gameStatus);

        if (!isEndGame) {
            if (!GameType.isLorneNo(gameInfo.getGameType()) && !GameType.isPropType(gameInfo.getGameType())) {
                if (getActiveUserLayout().isMeSeated()) {
                    GameRoomRamadanViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, true).buildGuideView(roomInfo.maxUserCount, gameMicUpView, extendInfo, isVoiceGame(), isUpdateStat, gameStatusLayout, getActiveUserLayout());
                } else {
                    showViewerGuide();

                }
            }

            if (ObjectUtils.isNotNull(gameRoomService)) {
                gameRoomService.joinRoom(String.valueOf(roomInfo.gameRoomIdentity.roomId), false);
            }

            //旁观者入场
            if (!getActiveUserLayout().isMeSeated()) {
                GameRoomRamadanViews.fadeDessertNotice(gameRoomSpectateToastLayoutVs, true);
            } else {
                if (isVoiceGame() && hasLinkMicPermission()) {
                    GameLogger.d("游戏房间 自动上麦 已经有了权限");
                    requestLinkMic();
                }


            }
        } else {
            if (!getActiveUserLayout().isMeSeated()) {
                gameRoomService.stopPushing();
            }
        }
        // The dessert config is requested each time.
        sendBizMessage(GameMessengerType.sendRamadanConfigRequest.value(), (Bundle) null);
    }






    private void updateCountDown(long countDown, GameStatus gameStatus) {
        gameStatusLayout.updateCountDownTime(countDown, gameStatus);
    }



    private void handleDrawMsg(GameMsgTextEntity textEntity) {
        // Draw games receive sent texts as guesses.
        if (ObjectUtils.isNotNull(gameInfo)) {
            if (GameType.Draw == gameInfo.getGameType()) {
                CocosGameService.sendDrawMsg(textEntity.content);
            }
        }
    }




    //消息过滤检查
    public void checkSensitiveMessage(boolean isReportDelete) {
        long convId = GameRoomManager.getInstance().getSequence();//消息会话id
        // Without a conversation id nothing is checked.
        if (ObjectUtils.isZeroLong(convId)) {
            return;
        }

        // A report-delete check shows progress while it runs.
        if (isReportDelete) {
            ProgressDialog.showSafely(roomHelper);
        }

        GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
        msgInfo.convId = convId;
        msgInfo.isReportDelete = isReportDelete;
        sendBizMessage(GameMessengerType.gameRoomSingleChatMsgCheckHasSensitiveOpt.value(), GameRoomBundles.singleChatArgs(msgInfo));
    }




    @Override
    public void onDialogResult(int requestCode, DialogWhich which, Object extArg) {
        // 聊天发送确认弹窗点击
        if (10005 == requestCode) {
            if (DialogWhich.DIALOG_POSITIVE == which) {
                if (extArg instanceof Bundle) {
                    sendBizMessage(GameMessengerType.sendMsg.value(), (Bundle) extArg);
                }
            } else {
                ViewStubUtils.focusInput(sendMsgView, inputRoomEt, true);
            }
            return;
        }

        if (DialogWhich.DIALOG_POSITIVE == which) {
            if (10001 == requestCode) {
                int position = getActiveUserLayout().findSeatUserPosition(MeService.getMeUid());
                // Position 0 is skipped.
                if (position > 0) {
                    requestSeatOnOff(position, false, false, true);
                }
            } else if (10002 == requestCode || 10013 == requestCode) {
                if (10013 == requestCode) {
                    sendRoomOutStat(StatPoint.Room_Out_Confirm);
                }


                // EXIT is the default when extArg is not an ExitRoomToOtherActivityEnum. With
                // EXIT, the room is closed and nothing is opened.
                ExitRoomToOtherActivityEnum activityEnum = ExitRoomToOtherActivityEnum.EXIT;
                if (extArg instanceof ExitRoomToOtherActivityEnum) {
                    activityEnum = (ExitRoomToOtherActivityEnum) extArg;
                }
                // The room is closed before any shop or VIP page is opened.
                closeRoom(true);
                if (activityEnum == ExitRoomToOtherActivityEnum.TOWEAPON) {
                    GameNavigator.openWeaponShop(this);
                } else if (activityEnum == ExitRoomToOtherActivityEnum.TOVIPDETAIL) {
                    GameNavigator.openVipDetail(this);
                }
            } else if (10003 == requestCode) {
                // Change room: the service is told and the room closes.
                sendBizMessage(GameMessengerType.gameChangeRoomFinish.value(), (Bundle) null);
                closeRoom(true);
            }
        } else {
            if (10013 == requestCode) {
                sendRoomOutStat(StatPoint.Room_Out_Cancel);
            }
        }
    }

    private long recordTime;


    /**
     * ******************Socket Broadcast Event
     **/

    @Override
    public void onEvent(int messageId, Object... args) {
        // Socket events. Stream and voice events go to their handlers, and requests from dialogs
        // become service messages.
        if (messageId == MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS) {
            GameLogger.debug("普通连麦zego房间登陆成功");
            ZegoStreamUpdateEvent zegoStreamUpdateEvent = (ZegoStreamUpdateEvent) args[0];
            handleZegoPlayStream(zegoStreamUpdateEvent);
        } else if (messageId == MicoSocketManager.LIVE_ZEGO_STREAM_ADD) {
            GameLogger.info("onReceiveMsgBroadcast liveZegoStreamAdd");
            ZegoStreamUpdateEvent zegoStreamUpdateEvent = (ZegoStreamUpdateEvent) args[0];
            onZegoStreamUpdate(zegoStreamUpdateEvent);
        } else if (messageId == MicoSocketManager.LIVE_ZEGO_STREAM_DELETE) {
            GameLogger.info("onReceiveMsgBroadcast liveZegoStreamDelete");
            ZegoStreamUpdateEvent zegoStreamUpdateEvent = (ZegoStreamUpdateEvent) args[0];
            handleZegoStreamUpdate(zegoStreamUpdateEvent);
        } else if (messageId == MicoSocketManager.LINK_VOICE_EVENT) {
            LinkVoiceEvent linkVoiceEvent = (LinkVoiceEvent) args[0];
            onLinkVoiceEvent(linkVoiceEvent);
        } else if (messageId == MicoSocketManager.PUSH_MIC_RECORD_FAIL) {
            GameLogger.info("onReceiveMsgBroadcast livePushMicRecordFail");
            // Record failure with the mic on: voice games stand the user up, while other games
            // toggle the mic off.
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
            // After a voice reconnect, this user's stream is published again with its seat
            // position.
            if (ViewStubUtils.isValid(getActiveUserLayout()) && ObjectUtils.isNotNull(gameRoomService)) {
                long meUid = MeService.getMeUid();
                int userPosition = getActiveUserLayout().findSeatUserPosition(meUid);
                GameSeatInfo seatInfo = getActiveUserLayout().findSeatUser(meUid);
                if (ObjectUtils.isNotNull(seatInfo)) {
                    String pushStreamId = seatInfo.streamId;
                    if (ObjectUtils.isNotBlank(pushStreamId)) {
                        GameLogger.info("onReceiveMsgBroadcast liveZegoReConnectLoginSuccess 重新推流 pushStreamId:" + pushStreamId);

                        JsonBuilder paramJson = new JsonBuilder();
                        paramJson.put("number", userPosition);
                        gameRoomService.startPublish(pushStreamId, paramJson.toString());
                    }
                }
            }
        }else if (messageId == MicoSocketManager.FRIEND_GAME_INVITE_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameFriendGameInviteRequest");

            if (ObjectUtils.isNotNull(gameInfo) && ObjectUtils.isNotNull(roomInfo)) {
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
            // A missing third argument is sent as 0.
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
            if (GameType.isLorneNo(gameInfo.getGameType())) {
                handleCloseRoom((int) args[0], true);
            }
        } else if (messageId == MicoSocketManager.DOUBLE_GAME_WAIT_FRIEND_FINISH) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomLorneNoWaitFriendFinish");
            // Only double games close the room on this event.
            if (GameType.isLorneNo(gameInfo.getGameType())) {
                closeRoom(true);
            }
        } else if (messageId == MicoSocketManager.USER_SOCIAL_STATUS_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomUserSocialStatusRequest");
            sendBizMessage(GameMessengerType.sendgameRoomUserSocialStatusRequest.value(), GameRoomBundles.socialStatusArgs((long) args[0], (long) args[1], 0L));
        } else if (messageId == MicoSocketManager.USER_SEAT_STATE_QUERY) {
            Long queryUid = (Long) args[0];
            boolean meIsPlayint = false;
            // "Playing" means seated during a game; "in room" means seated or in the viewer list.
            if (roomInfo.getGameStatus().value() == GameStatus.Ongoing.value() && getActiveUserLayout().findSeatUserPosition(queryUid) != -1) {
                meIsPlayint = true;
            }

            boolean meIsInRoom = false;
            if (getActiveUserLayout().findSeatUserPosition(queryUid) != -1
                    || GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).isContainViewr(queryUid)) {
                meIsInRoom = true;
            }
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_KICK_CHECK, meIsPlayint, getActiveUserLayout().meIsPlayint(isAutoUpMic), meIsInRoom);
        } else if (messageId == MicoSocketManager.KICK_OUT_PEOPLE_REQUEST) {
            GameLogger.info("onReceiveMsgBroadcast kickOutPeopleRequest");
            long kickOutUid = (long) args[0];
            long kickOutRoomId = (long) args[1];
            long kickOutOperateId = (long) args[2];
            sendBizMessage(GameMessengerType.sendKickOutPeopleRequest.value(), GameRoomBundles.socialStatusArgs(kickOutUid, kickOutRoomId, kickOutOperateId));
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
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_SHOW_USER_INFO, notifyUserInfo, meIsInRoom);
        } else if (messageId == MicoSocketManager.UPLOAD_LOG) {
            GameLogger.info("onReceiveMsgBroadcast UploadLog");
            sendBizMessage(GameMessengerType.UploadLog.value(), (Bundle) null);
        } else if (messageId == MicoSocketManager.PAY_GOOGLE_FAILED) {
            GameLogger.info("onReceiveMsgBroadcast payGoogleFailed");
            ProductIdResult productIdResult = (ProductIdResult) args[0];
            // A failed Google payment for a prop purchase clears that prop's buying flag.
            if (productIdResult.paySource instanceof PaySource && GameType.isPropType(gameInfo.getId())) {
                PaySource paySource = (PaySource) productIdResult.paySource;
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
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_SEAT_STATE, roomInfo.getGameStatus(), getActiveUserLayout().isMeSeated());
        } else if (messageId == MicoSocketManager.SEAT_UP_REQUEST) {
            // At most two stand-ups are allowed per round.
            if (standUpCount >= 2) {
                ToastUtils.show(R.string.string_game_room_seat_up_limit);
            } else if (GameStatus.Ready == roomInfo.getGameStatus() && gameStatusLayout.getCurrentCountDownTime() > 0) {
                // Ready with a countdown gives the timed tip; prop games use the onlookers dialog
                // instead.
                if (!GameType.isPropType(gameInfo.getId())) {
                    alertDialog = GameAlertDialogs.showSeatUpTimeTip(this, this, (int) gameStatusLayout.getCurrentCountDownTime());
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
            ProgressDialog.showSafely(roomHelper);
            Bundle bundle = new Bundle();
            bundle.putInt("goodsId", (int) args[0]);
            sendBizMessage(GameMessengerType.requestBlackStreetMsgInGameRoomRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.REQUEST_FLOWER) {
            ProgressDialog.showSafely(roomHelper);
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
            bundle.putInt("position", objType);
            bundle.putInt("type", operType);
            sendBizMessage(GameMessengerType.setHeadframeRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.OPEN_VIP_DETAIL) {
            handleNavigationBack(ExitRoomToOtherActivityEnum.TOVIPDETAIL);
        } else if (messageId == MicoSocketManager.RECHARGE_VIP_REQUEST) {
            ProductPayModel productPayModel = (ProductPayModel) args[0];
            Bundle bundle = new Bundle();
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
            // Seat 0 is skipped.
            if (uidSeatPosition > 0) {
                requestSeatOnOff(uidSeatPosition, false, false, true);
            }
        } else if (messageId == MicoSocketManager.PROP_TICKET_REFUND) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            sendBizMessage(GameMessengerType.propTicketRefundRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.CHANGE_ROOM_FINISH) {
            // The finish is reported before the room is closed.
            sendBizMessage(GameMessengerType.gameChangeRoomFinish.value(), (Bundle) null);
            closeRoom(true);
        } else if (messageId == MicoSocketManager.CHANGE_ROOM_FINISH_NOTICE) {
            sendBizMessage(GameMessengerType.gameChangeRoomFinishAfterReceiveChangeRoomNotice.value(),(Bundle) null);
            closeRoom(true);
        } else if (messageId == MicoSocketManager.SEAT_OFF_AFTER_PROP_ALT) {
            int uidSeatPosition = getActiveUserLayout().findSeatUserPosition(MeService.getMeUid());
            if (uidSeatPosition > 0) {
                requestSeatOnOff(uidSeatPosition, false, false, true);
            }
        } else if (messageId == MicoSocketManager.PROP_ACTIVITY_LINK) {
            // The activity link opens only while PropGuideManager reports the room not ready and
            // the link is non-blank; the room is closed in every case.
            if (!PropGuideManager.getInstance().isRoomReady && ObjectUtils.isNotBlank(roomRsp.gamePropActivityLink)) {
                WebLinkOpener.openNativeWebLink(this, roomRsp.gamePropActivityLink);
            }
            closeRoom(true);
        } else if (messageId == MicoSocketManager.PROP_SEAT_OFF) {
            int seat = (int) args[0];
            requestSeatOnOff(seat, true, false, true);
        }  else if (messageId == MicoSocketManager.PARAM_SEND) {
            // A tap on a welcome (type 1) top-top card welcomes the user it names.
            String nickname = (String) args[0];
            Long uid = (Long) args[1];
            String sendMsg = randomWelcomeText(nickname);

            sendBizMessage(GameMessengerType.sendMsg.value(), GameRoomBundles.welcomeMsgArgs(roomInfo.gameRoomIdentity, sendMsg, ObjectUtils.isNull(getActiveUserLayout().findMeSeatInfo()), gameInfo.getGameType(), roomRsp.isPrivate, true, uid.longValue()));

            // 点击后刷新TopTop在屏幕中的信息消息
            for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                GameMsgEntity itemEntity = chatAdapter.getItem(i);
                if (ObjectUtils.isNotNull(itemEntity) && itemEntity.msgType == GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG) {
                    TopTopMsgBean topTopMsgBean = (TopTopMsgBean) itemEntity.content;
                    if (uid.longValue() == topTopMsgBean.uid) {
                        // Welcome cards for that uid become unclickable.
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
            // Only type 2 cards check the relation.
            if (topTopMsgBean.type == 2) {
                sendBizMessage(GameMessengerType.sendUserRelationInListRequest.value(), GameRoomBundles.uidArgs(topTopMsgBean.uid));
            }
        } else if (messageId == MicoSocketManager.REMOVE_FLOWER_GUIDE) {
            removeFlowerGuideUser();
        } else if (messageId == MicoSocketManager.TOP_SHOW_REWARD) {
            updateUserSeatState();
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
            // The apply is gone from the count and the room chat shows that the two are friends.
            if (ObjectUtils.isNotNull(gameNotifyMsg)) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", gameNotifyMsg.uid);
                sendBizMessage(GameMessengerType.onRemoveFriendApplyCount.value(), bundle);
                GameMsgEntity agreeMsg = new GameMsgEntity();
                agreeMsg.convId = roomInfo.gameRoomIdentity.roomId;
                agreeMsg.fromId = gameNotifyMsg.uid;
                agreeMsg.fromName = gameNotifyMsg.name;
                agreeMsg.timestamp = System.currentTimeMillis();
                agreeMsg.msgType = GameMsgType.GAME_FRIENDS_AGREE;
                agreeMsg.content = gameNotifyMsg;
                appendGameMessage(agreeMsg, false);
            }
            if (ObjectUtils.isNotNull(keyBoardBarFragment) && keyBoardBarFragment.isDialogShowing()) {
                keyBoardBarFragment.hideInput();
            }
        } else if (messageId == MicoSocketManager.TOPSHOW_GIFT_SELECTED) {
            String giftId = (String) args[0];
            boolean isSuccess = (boolean) args[1];
            Bundle bundle = new Bundle();
            bundle.putString("topshowFid", giftId);
            bundle.putBoolean("flag", isSuccess);
            sendBizMessage(GameMessengerType.gameRoomtopshowGiftResultRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.TOPSHOW_REWARD_ON) {
            sendTopShowReward(true, false, false);
        } else if (messageId == MicoSocketManager.TOPSHOW_UPDATE) {
            gameRoomUserLayout.updateTopshow(MeService.getMeUid());
        } else if (messageId == MicoSocketManager.QUERY_OFFICIAL_MSG) {
            GameUserInfo userInfo = (GameUserInfo) args[0];
            boolean isGuide = (boolean) args[1];
            sendQueryOfficialMsg(userInfo, isGuide);
        } else if (messageId == MicoSocketManager.MIC_TIP_SHOW) {
            GameRoomRamadanViews.hideGuideView(gameRoomSeatGuideLayoutVs, this, false);
            getActiveMicLayout().showMicTipView(isVoiceGame());
        } else if (messageId == MicoSocketManager.PROP_PURCHASE_BUNDLE_REQUEST) {
            Bundle bundle = (Bundle) args[0];
            sendBizMessage(GameMessengerType.propPurchaseRequest.value(), bundle);
        } else if (messageId == MicoSocketManager.QUERY_PROP_CHARGE_GEAR) {
            Bundle bundle = (Bundle) args[0];
            sendBizMessage(GameMessengerType.queryPropChargeGearPositionRequest.value(), bundle);
            ProgressDialog.showSafely(roomHelper);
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
            // args[0] is passed to useRamadanItem as the goods id, and args[1] as the price.
            View iconView = GameRoomRamadanViews.getDessertListView(gameRoomRamadanLayoutVs);
            if (ObjectUtils.isNotNull(iconView) && iconView.getVisibility() == View.VISIBLE){
                ViewVisibleUtils.setVisibleGone(iconView,false);
            }
            useRamadanItem(uid,false,-1,type);
        } else if (messageId == MicoSocketManager.BIZ_MESSAGE_WITH_CALLBACK) {
            GameMessengerType messageType = GameMessengerType.Unknown;
            Bundle bundle = null;
            BundleReceiver receiver = null;
            // The arguments can arrive in any order; a missing type is sent as Unknown.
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

	/**
	 * Dessert waiting for a recharge to finish; it is cleared once the purchase is sent.
	 */
	private long pendingRamadanGoodsId;



	protected void buyBlackStoreGoods(int goodsTypeValue, BlackStoreGoods.PriceBean priceBean){
		// A balance below the price opens the pay dialog: 80 against 100 opens it. A null price
		// does nothing.
		if(ObjectUtils.isNotNull(priceBean)){
			if(SensitiveWordFilter.lastCheckedUid < priceBean.coinPrice){
				BlackStoreGoodsForPay blackStoreGoodsForPay = new BlackStoreGoodsForPay();
				blackStoreGoodsForPay.goodsTypeValue = goodsTypeValue;
				blackStoreGoodsForPay.priceBean = priceBean;
				MDBasePayDialogFragment.create(getSupportFragmentManager(), true, PaySource.BlackStreet, priceBean.coinPrice, blackStoreGoodsForPay);
				return;
			}
			ProgressDialog.showSafely(roomHelper);
			Bundle args = new Bundle();
			args.putInt("blackGoodsTypeValue", goodsTypeValue);
			args.putSerializable("priceBean", priceBean);
			args.putLong("roomid", roomInfo.gameRoomIdentity.roomId);
			sendBizMessage(GameMessengerType.buyTimeThiefOrStrengthenInGameRoomRequest.value(), args);
		}
	}



    /**
     * 打开私聊
     */
    public void openSingleChat(final long uid, ConvType convType, TalkType bySource) {
        // Users that cannot chat get a toast instead of a chat; gender falls back to Male when no
        // profile is cached.
        if (HashSetPref.isNotSupportChat(uid)) {
            UserProfileVO profile = UserInfoCacheHelper.getUserInfoById(uid);
            Gendar gendar = Gendar.Male;
            String name = "";
            if (ObjectUtils.isNotNull(profile)) {
                gendar = profile.getGendar();
                name = profile.getDisplayName();
            }
            ToastUtils.show(ResUtils.getFormattedString(Gendar.Female == gendar ? R.string.string_game_chat_low_version_female : R.string.string_game_chat_low_version, name));
            return;
        }

		// The drawers close before the chat opens.
		drawerLayout.closeDrawers();
		singleChatFragment = GameRoomSingleChatFragment.
				newInstance(uid, convType, bySource, getSupportFragmentManager());
		singleChatFragment.setSendListener(this);
		sendBizMessage(GameMessengerType.gameRoomCreateSingleChatRoom.value(),
				GameRoomBundles.convIdArgs(uid));
    }


	@Override
	public void sendMessage(String content, long convId, ConvType convType, TalkType talkType) {
		sendBizMessage(GameMessengerType.sendTextMsg.value(), GameRoomBundles.chatMsgArgs(content, convId, convType, talkType));
	}


	/**
	 * 加载会话列表结果
	 */
	public void showConvList(GameRoomConvInfo roomConvInfo) {
		if (ObjectUtils.isNull(gameRoomSlideMessageLayout)) {
			return;
		}
		gameRoomSlideMessageLayout.loadConvListResult(roomConvInfo);
	}


	/**
	 * 收到新消息
	 */
	public void handleChattingEvent(ChattingEvent event) {
		if (ObjectUtils.isNull(gameRoomSlideMessageLayout)) {
			return;
		}
		gameRoomSlideMessageLayout.onChattingEvent(event);

		if (isSingleChatShowing()) {
			singleChatFragment.onChattingEvent(event);
		}
	}


    public void sendTopShowReward(boolean hasKey, boolean notice, boolean checkReport) {
        // Requests a reward only when hasKey is true, the user has no topshow fid, and no topshow
        // dialog is showing.
        if (!hasKey) {
            return;
        }

        if (ObjectUtils.isNull(MeService.getThisUser()) ||
                ObjectUtils.isNull((Object) MeService.getThisUser().getTopShowFid()) ||
                "".equals(MeService.getThisUser().getTopShowFid().trim())) {
            if (loadingDialog == null || !loadingDialog.isDialogShowing()) {
                Bundle args = new Bundle();
                args.putBoolean("flag", notice);
                args.putBoolean("position", checkReport);
                sendBizMessage(GameMessengerType.gameRoomTopshowRewardRequest.value(), args);
            }
        }
    }


	public void confirmSensitiveChat(final Bundle bundle){
		GameAlertDialogs.showSensitiveChatTip(this, new DialogResultListener() {
			@Override
			public void onDialogResult(int dialogCode, DialogWhich which, Object tag) {
				if(DialogWhich.DIALOG_POSITIVE==which){
					// A positive answer adds user_select 1 to the bundle and sends the check
					// again.
					bundle.putInt("user_select", 1);
					GameRoomActivity.this.sendBizMessage(GameMessengerType.gameRoomSingChatCheckMsgHasSensitiveOpt.value(), bundle);
				}
			}
		}, null);
	}


	/**
	 * 接受消息推送的用户信息更新
	 */
	public void updateSingleChatUser(GameRoomSingleChatMsgInfo userInfo){
		if(ObjectUtils.isNotNull(userInfo) && ObjectUtils.isNotNull(userInfo.userInfo)){
			GameLogger.d("gameRoomSingleChat gameRoomSingleChatUpdateUser");
			// The profile in the cache is refreshed; listeners are told either way.
			UserInfoCacheHelper.getUserInfo(userInfo.userInfo, false);
		}
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.gameRoomSingleChatUserUpdate);
	}



    /**
     * 将日志发送至服务器
     */
    @Override
    public void print(String content) {
        // Sent without waiting for a reply.
        this.sendBizMessageNoReply(GameMessengerType.sendLog.value(), GameRoomBundles.contentArgs(content));
    }


	private void handleRamadanConfig(RamadanConfigHandler.Result result) {
		if (result.flag) {
			View.OnClickListener dessertOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View dessertList = GameRoomRamadanViews.getDessertListView(gameRoomRamadanLayoutVs);
					ProgressBar pb = GameRoomRamadanViews.getDessertEnterProgress(gameRoomRamadanLayoutVs);
					if (ObjectUtils.isNotNull(dessertList)) {
						// The enter button toggles the dessert list; opening it shows progress and
						// requests the list.
						if (dessertList.getVisibility() == View.VISIBLE) {
							ViewVisibleUtils.setVisibleGone(dessertList, false);
						} else {
							ViewVisibleUtils.setVisibleGone(pb, true);
							Bundle args = new Bundle();
							args.putInt("flag", currentRamadanGoodsType.code);
							sendBizMessage(GameMessengerType.queryRamadanGoodsListRequest.value(), args);
						}
					}
				}
			};
			GameRoomRamadanViews.bindDessertEnter(this, gameRoomRamadanLayoutVs, true, result.gameRamadanActivityInfo, dessertOnClick);
		}
	}


	private void purchaseRamadanGoods(int price, long clickRamadanGoodsId) {
		// A balance of 50 against a price of 30 buys at once. A balance of 20 remembers the goods
		// and checks share count.
		if (SensitiveWordFilter.lastCheckedUid >= price) {
			Bundle args = new Bundle();
			args.putLong("goodsId", clickRamadanGoodsId);
			sendBizMessage(GameMessengerType.purchaseRamadanGoodsRequest.value(), args);
		} else {
			pendingRamadanGoodsId = clickRamadanGoodsId;
			Bundle args = new Bundle();
			args.putLong("goodsId", clickRamadanGoodsId);
			args.putLong("roomId", roomInfo.gameRoomIdentity.roomId);
			args.putInt("price", price);
			sendBizMessage(GameMessengerType.queryRemainPresentationSweetCountRequest.value(), args);
		}
	}


	private void showRamadanGiveGoods(final RamadanGiveGoodsBean goods) {
		// Use and add-friend buttons on a give notice.
		RamadanUseClickListener useClick = new RamadanUseClickListener(goods.goodsId) {
			@Override
			public void onClick(View v) {
				GameRoomRamadanViews.showUseLoadingOnly(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
				useRamadanItem(clickRamadanGoodsId, true, goods.relation, goods.goodsPrice);
			}
		};
		RamadanAddFriendClickListener addFriendClick = new RamadanAddFriendClickListener(goods.goodsId, goods.giverUid) {
			@Override
			public void onClick(View v) {
				GameRoomRamadanViews.showUseLoading(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
				// The apply message is an empty JSON object.
				JsonBuilder builder = new JsonBuilder();

				Bundle args = new Bundle();
				args.putLong("uid", clickToUid);

				builder.build();
				args.putString("msg", builder.toString());

				args.putLong("goodsId", clickRamadanGoodsId);
				sendBizMessage(GameMessengerType.sendApplyFriendWithRamadanRequest.value(), args);
			}
		};
		GameRoomRamadanViews.showGiveDessertNotice(gameRoomRamadanLayoutVs, false, goods, ramadanHideRunnable, useClick, addFriendClick);
	}


	private void useRamadanItem(long id, boolean over, int relation, int price) {
		// Firecrackers are sent as a use request. Sweet food either clears a virus while the fall
		// shows or is sent as a use request. Other ids do nothing.
		if(GoodsType.isFireCracker(id)){
			Bundle args = new Bundle();
			args.putLong("goodsId", id);
			args.putBoolean("flag", over);
			args.putSerializable("relation", relation);
			args.putSerializable("room_identity", roomInfo.gameRoomIdentity);
			args.putInt("price", price);
			sendBizMessage(GameMessengerType.useRamadanFirecrackerRequest.value(), args);
		}else if (GoodsType.isSweetFood(id)) {
			View fallingListView = GameRoomRamadanViews.getFallGiftView(lanternAnimationLayoutVs);
			if (ObjectUtils.isNotNull(fallingListView) && fallingListView.getVisibility() == View.VISIBLE) {
				// Sweet food is used on the visible fall view here, and no use request is sent
				// from this method.
				GameRoomRamadanViews.eliminateVirus(lanternAnimationLayoutVs, id, over, relation, false, price);
			} else {
				Bundle args = new Bundle();
				args.putLong("goodsId", id);
				args.putBoolean("flag", over);
				args.putInt("relation", relation);
				args.putSerializable("room_identity", roomInfo.gameRoomIdentity);
				args.putInt("price", price);
				sendBizMessage(GameMessengerType.useRamadanFirecrackerRequest.value(), args);
			}
		}
	}



	@Override
	public void onTouchCancel() {
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

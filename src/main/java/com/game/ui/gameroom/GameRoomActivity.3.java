package com.game.ui.gameroom;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.room.GameDrawAvatar;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSensitiveInfo;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.gameroom.msg.GameRoomMsgHandlers;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.util.ViewStubUtils;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.GameLogger;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.OnChatMsgScrollListener;
import com.game.widget.PropLotteryLayout;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.PropGuideType;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import app.pref.GameTipPointApkPref;
import app.pref.GameTipPointPref;
import lorneno.countdown.CocosGameBridge;
import base.common.logger.LogPrinter;
import base.common.logger.TestTimeLog;
import java.util.HashMap;

import org.cocos2dx.javascript.CocosGameApi;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewVisibleUtils;

// Part of the activity's creation code: it reads the launch intent, sets up the room state,
// builds the Cocos game bridge callbacks and wires up the prop guide and lottery views.
public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener, GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener, MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter, GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {

    private long targetUid;
    //房间数据
    private GameInfo gameInfo;
    private GameRoomInfo roomInfo;
    private InGameRoomRsp roomRsp;
    private long msgId;
    private String country;
    private boolean extendInfo = false;

    private GameRoomManager2 gameRoomService;

    private boolean flag;

    private String targetName;

    /**
     * 道具引导
     */
    @BindView(R.id.id_game_room_prop_layout_vs)
    GameViewStub propLayoutVs;
    @BindView(R.id.id_game_room_prop_guide_layout_vs)
    GameViewStub propGuideLayoutVs;
    @BindView(R.id.id_game_room_prop_guide_1_layout_vs)
    GameViewStub propGuide1LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_2_layout_vs)
    GameViewStub propGuide2LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_2_1_layout_vs)
    GameViewStub propGuide2_1LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_3_layout_vs)
    GameViewStub propGuide3LayoutVs;
    @BindView(R.id.id_game_room_prop_guide_shadow_layout_vs)
    GameViewStub propGuideShadowLayoutVs;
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
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_game_room_prop_lottery_layout_vs)
    GameViewStub propLotteryLayoutVs;
    /**
     * Set once the prop lottery has been shown and never cleared in this class.
     */
    private boolean propLotteryShown;
    //Prop end

    private GameAlertDialog alertDialog;

    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;
    //音效播放器
    private SoundEffectPlayer soundPlayer;

    private ObjectAnimator animator;

    //斋月装饰
    @BindView(R.id.id_ramadan_view_vs)
    GameViewStub ramadanViewVs;
    @BindView(R.id.id_ramadan_view_text_vs)
    GameViewStub ramadanViewTextVs;
    @BindView(R.id.id_game_room_draw_guide_layout_vs)
    GameViewStub drawGuideLayoutVs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the validity check, so this also runs when the activity finishes at
        // once without a layout.
        EventBusHelper.register(this);
        this.country = getIntent().getStringExtra("country");
        this.roomInfo = (GameRoomInfo) getIntent().getSerializableExtra("tag");
        this.gameInfo = (GameInfo) this.getIntent().getSerializableExtra("GAMEINFO");
        this.extendInfo = getIntent().getBooleanExtra("extendInfo", false);
        // These are static fields on SensitiveWordFilter, so each room launch overwrites them for
        // every user of the filter. Missing extras give 0 and false.
        SensitiveWordFilter.balance = getIntent().getLongExtra("balance", 0L);
        GameSensitiveInfo sensitiveInfo = (GameSensitiveInfo) this.getIntent().getSerializableExtra("sensitive");
        SensitiveWordFilter.loadIgnoredConvIds(sensitiveInfo);
        SensitiveWordFilter.sensitiveEnabled = getIntent().getBooleanExtra("showFlag1", false);
        SensitiveWordFilter.notifyEnabled = getIntent().getBooleanExtra("showFlag2", false);
        boolean voiceTypeTipIsIgnore = getIntent().getBooleanExtra("VOICE_GAME_TYPE_TIP_IS_IGNORE", false);

        roomRsp = (InGameRoomRsp) getIntent().getSerializableExtra("INGAMEROOMRSP");
        // The singleton gets the room data before the validity check below, so it is set even when
        // the activity then finishes.
        PropGuideManager.getInstance().setRoomData(roomRsp, gameInfo, roomInfo, getIntent().getBooleanExtra("isPropGuide", false), this.getIntent().getBooleanExtra("FROM_H5", false));
        this.flag = getIntent().getBooleanExtra("flag", false);
        // msgId and targetUid fall back to 0 when the launch omits them. targetName and country
        // stay null.
        this.msgId = getIntent().getLongExtra("msgId", 0);
        this.targetUid = getIntent().getLongExtra("uid", 0);
        this.targetName = getIntent().getStringExtra("name");
        // A room whose type and seat count are not accepted closes right away
        if (ObjectUtils.isNull(roomInfo) || ObjectUtils.isNull(roomRsp) || ObjectUtils.isNull(gameInfo) || ViewStubUtils.isRoomConfigInvalid(roomInfo.gameType, roomInfo.maxUserCount, true)) {
            // Nothing below runs in this branch, so no layout, bridge or room manager is created.
            GameLogger.d("intent info is null");
            finish();
        } else {

            // extendInfo only adds these marks and never clears them.
            if (extendInfo) {
                //上麦、坐下、围观三个提示已经弹过
                GameTipPointApkPref.markTipPointShown("GAME_GUIDE_TIP_ROOM_SEAT");
                GameTipPointApkPref.markTipPointShown("GAME_GUIDE_TIP_ROOM_MIC_UP");
                GameTipPointApkPref.markTipPointShown("GAME_GUIDE_TIP_ROOM_LOOKER");
            }

            // The voice tip state is written on every entry: dismissed when the launch says to
            // ignore it, otherwise reset so it can show again.
            if (voiceTypeTipIsIgnore) {
                GameTipPointPref.dismissTipPoint("GAME_VOICE_TIP_ROOM_TIP");
            } else {
                GameTipPointPref.resetTipPoint("GAME_VOICE_TIP_ROOM_TIP");
            }

            // The screen stays on for as long as the room window is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 7");
            // This must come before bindViews, because the stub fields passed there are bound to
            // views of this layout.
            setContentView(R.layout.activity_game_game_room_layout);

            PropGuideManager.getInstance().bindViews(roomHelper, propLayoutVs, propGuideLayoutVs, propGuide1LayoutVs, propGuide2LayoutVs, propGuide2_1LayoutVs, propGuide3LayoutVs, propGuideShadowLayoutVs, propGuide4LayoutVs, propGuide5LayoutVs, propGuide6LayoutVs, propGuide7LayoutVs, propGuide8LayoutVs);

            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 9");
            long startTime = System.currentTimeMillis();
            // Handlers that touch views post their work with runOnUiThread rather than doing it
            // directly in the callback.
            CocosGameBridge apiHandler = new CocosGameBridge(gameInfo.getGameType()) {
                @Override
                public void onGameInitFinish() {
                    // roomRsp is a field that is read again at callback time, so it is checked
                    // here rather than relying on the check in onCreate.
                    if (ObjectUtils.isNull(roomRsp)) return;
                    GameLogger.d("GameEvent onGameInitFinish");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ObjectUtils.isNotNull(roomInfo) && ObjectUtils.isNotNull(gameStatusLayout)) {
                                gameStatusLayout.loadGameFinished(roomInfo.getGameStatus());
                            }
                        }
                    });
                }

                //展示引导
                @Override
                public void onShowAnswerGuidance() {
                    // Only draw games show the answer guide.
                    if (GameType.Draw == gameInfo.getGameType()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final View view = GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, GameRoomActivity.this, true);
                                ViewVisibleUtils.setVisibleGone(view, true);
                                if (ObjectUtils.isNull(view)) return;
                                // The draw guide hides itself 5000 ms after it is shown.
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
                    if (ObjectUtils.isNull(roomRsp)) return;
                    // The session from the room response is the login handle for the game.
                    String handle = roomRsp.session;
                    GameLogger.d("GameEvent onCocosInitFinish login game session:" + handle);
                    loginGameSession(handle);
                    // Types without a pre-event load their status here instead of waiting on
                    // onGameInitFinish, so that callback can load it a second time.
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
                    // A selected swap blocks prop use, and clearing the selection allows it again.
                    PropGuideManager.getInstance().isCanUseProp = !selected;
                }

                @Override
                public void onAvatarInit(long uid, HashMap<Long, GameDrawAvatar> avatars) {
                    // Avatar, score and quit updates reach the user layout only in draw games.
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
                            getActiveUserLayout().painterChange(userId, showPainterTag);
                            //划回合，关闭引导
                            if (MeService.isMe(userId)) {
                                View view = GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, GameRoomActivity.this, false);
                                ViewVisibleUtils.setVisibleGone(view, false);
                            }
                        } else if (GameType.PropCandyBoom == gameInfo.getGameType()) {
                            //动态刷新当前道具使用轮次 - 我是否是当前道具用户
                            PropGuideManager.getInstance().isMeRound = MeService.isMe(userId);
                            if (PropGuideManager.getInstance().isMeRound) {
                                PropGuideManager.getInstance().isCanUseProp = true;
                            }
                            //关闭正常使用道具引导
                            if (!PropGuideManager.getInstance().isPropGuideRound && !PropGuideManager.getInstance().isMeRound) {
                                PropGuideHelper.hideUsePropGuide(propLayoutVs, PropGuideManager.getInstance().isPropGuideRound, PropGuideManager.getInstance().isMeRound);
                            }
                            //关闭新手引导
                            if (!PropGuideManager.getInstance().isMeRound) {
                                // This lookup runs twice with the same arguments, once for the
                                // null test and once to hide the view.
                                if (ObjectUtils.isNotNull(PropGuideHelper.findRelativeLayout(propGuideShadowLayoutVs, false))) {
                                    ViewVisibleUtils.setVisibleGone(PropGuideHelper.findRelativeLayout(propGuideShadowLayoutVs, false), false);
                                }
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
                    super.onPropAnimationEnd(goodsType, guideId, changeCount);
                    if (GameType.PropCandyBoom == gameInfo.getGameType()) {
                        GameLogger.d("xq_prop_count_2", "goodsType: " + goodsType + " changeCount: " + changeCount + " propAddHpCount: " + PropGuideManager.getInstance().addHpCount + " propEliminateColCount: " + PropGuideManager.getInstance().eliminateColCount + " propEliminateCubeCount: " + PropGuideManager.getInstance().eliminateCubeCount);
                        // The new total is the stored count plus changeCount. For example,
                        // addHpCount 2 with changeCount -1 stores 1. Goods types other than these
                        // three are ignored.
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
                    // Guide ids are handled only for prop games during the guide round. The type
                    // check uses gameInfo.getId(), not getGameType().
                    if (GameType.isPropType(gameInfo.getId()) && PropGuideManager.getInstance().isPropGuideRound) {
                        //引导
                        GameLogger.d("xq_msgprop", "游戏调用客户端的gid: " + guideId + " hp_change: " + hp_change);
                        if (guideId == PropGuideType.PropGuide504301.value) {
                            PropGuideManager.getInstance().showCubeGuide();
                        } else if (guideId == PropGuideType.PropGuide504304.value) {
                            PropGuideManager.getInstance().setGuide(PropGuideType.PropGuide504304);
                        } else if (guideId == PropGuideType.PropGuide504305.value || guideId == PropGuideType.PropGuide504404.value || guideId == PropGuideType.PropGuide504703.value) {
                            // Text guides need a non-blank hp_change and appear after 1000 ms. The
                            // seat user for uid is looked up only when the delayed task runs.
                            if (ObjectUtils.isNotBlank(hp_change)) {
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
                            PropGuideManager.getInstance().showAddHpUseGuide();
                        } else if (guideId == PropGuideType.PropGuide504605.value) {
                            PropGuideManager.getInstance().setGuide(PropGuideType.PropGuide504605);
                        } else if (guideId == PropGuideType.PropGuide504606.value) {
                            // Unlike the other branches, this passes the raw id on to switchGuide.
                            PropGuideManager.getInstance().switchGuide(guideId);
                        }
                    }
                }

                @Override
                public void onSelectRandomProp(int count) {
                    super.onSelectRandomProp(count);
                    // Only a seated player takes part in the prop lottery.
                    if (!getActiveUserLayout().isMeSeated()) {
                        return;
                    }
                    // propLotteryShown is a one-way latch; nothing here clears it, so the lottery
                    // shows at most once per activity. A count of zero or less never shows it.
                    if (count > 0 && !propLotteryShown) {
                        propLotteryShown = true;
                        // The stub has to be inflated before the lottery layout can be found.
                        PropGuideHelper.inflatePropStub(propLotteryLayoutVs);//手动加载
                        PropLotteryLayout propLotteryLayout = PropGuideHelper.getPropLotteryLayout(propLotteryLayoutVs);
                        if (ObjectUtils.isNotNull(propLotteryLayout)) {
                            // The layout is made visible only for prop game types, but the timer
                            // and listeners are attached either way.
                            ViewVisibleUtils.setVisibleGone(propLotteryLayout, GameType.isPropType(gameInfo.getId()));
                            propLotteryLayout.updateCountDownTime(count);
                            // Fallback timer: if the layout is still visible count seconds plus
                            // 1.2 s later, it sends the select request and hides it. For example,
                            // count 5 gives 5 * 1000 + 1200 = 6200 ms.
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

                            // A click sends the select request and hides the layout 700 ms later.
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
                            propLotteryLayout.setOnCountdownEndListener(new PropLotteryLayout.OnPropLotteryEndListener() {
                                @Override
                                public void onPropLotteryEndListener(boolean sendPropSelect) {
                                    GameLogger.d("propLotteryLayout", "end 是否发送选杯子结果的请求: " + !sendPropSelect);
                                    // The request goes out here only when sendPropSelect is false.
                                    // The log above prints the negated flag.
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
                    // Prop view enabling follows the game only during the guide round; outside it,
                    // the call is ignored.
                    if (PropGuideManager.getInstance().isPropGuideRound) {
                        PropGuideHelper.setPropViewEnabled(propLayoutVs, bEnabled);
                    }
                }
            };
            // The bridge is handed to Cocos before the GL surface view is attached below.
            CocosGameApi.initCocos(apiHandler);

            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 10");

            GameRoomMsgHandlers.registerExtraHandlers(this);

            setmGLSurfaceView((Cocos2dxGLSurfaceView) this.findViewById(R.id.cocos2dxGLSurfaceView));
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 20");

            initRoomViews();

            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 29");

            // The manager is keyed by the room's game type, which was already validated above.
            gameRoomService = new GameRoomManager2(this, roomInfo.gameType);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 30");

            // The path extra is passed as is, so it is null when the launch omits it.
            startGamePath(getIntent().getStringExtra("path"), "");
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 40");

            soundPlayer = new SoundEffectPlayer(10);

            GameRoomRamadanViews.refreshRamadanTopImages(ramadanViewVs, ramadanViewTextVs);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 50");
        }
    }
}

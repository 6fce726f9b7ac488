package com.game.ui.gameroom;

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

/**
 * The game room screen; it acts as the listener for the toolbar, dialogs, socket, keyboard and
 * chat callbacks it implements.
 */
public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener, GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener, MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter, GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {

    private CountDownTimer countDownTimer;
    /**
     * java.util.Timer runs its tasks on its own background thread, so heartbeatTask must not touch
     * views directly.
     */
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

    private GameRoomSingleChatFragment chatFragment;

    /**
     * Callback for reporting whether the falling view is visible.
     */
    public interface FallingViewListener {
        void onFallingViewVisibleListener(boolean isVisible);
    }
    private FallingViewListener fallingViewListener;

    private GameRoomInfo roomInfo;
    private InGameRoomRsp roomRsp;
    private GameInfo gameInfo;

    private GameRoomManager2 gameRoomService;

    private GameMsgAdapter chatAdapter;
    private boolean isFirstEnter = false;
    private boolean gameFinished = false;

    private boolean isAutoUpMic = false;

    private boolean inviteEnabled = true;

    private boolean addingOil = false;
    private long lastSeatTime, lastFlowerTime;
    private long roomId;

    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static RamadanGoodsType currentRamadanGoodsType;

    private String tagText;
    @BindView(R.id.have_new_msg)
    HaveNewMsgTextView haveNewMsg;
    private boolean extendInfo;

    private MDFullScreenDialogFragment loadingDialog;
    private MDFullScreenDialogFragment bottomDialog;
    @BindView(R.id.id_click_img)
    ImageView clickImg;

    @BindView(R.id.id_tips_text)

    TextView tipsText;
    private GameMsgSeatOnOffNty seatOnOffMsg;
    private int seatIndex = 0;
    private boolean flag;
    private SoundEffectPlayer soundPlayer;
    private String lorneNoTag;
    private GameAlertDialog alertDialog;
    private ObjectAnimator animator;
    private boolean hasSupriseGift;
    private boolean inPower;

    private boolean isFlowerCountEnabled;
    private int clickSoundId;

    @BindView(R.id.id_tips_linear)
    LinearLayout tipsContainer;

    private GameUserInfoInRoomDialog userInfoDialog;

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

    private int seatIndex2;

    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;

    @BindView(R.id.game_room_msg_count_view)
    NewTipsCountView gameMsgCountView;

    @BindView(R.id.id_game_mic_up_view)
    GameMicLayout gameMicUpView;

    @BindView(R.id.id_game_room_input_send)
    View sendMsgView;

    private boolean gameRunning;

    private long flowerGuideUid;
    private boolean flowerGuideUserPending;

    private long flowerGuideGoodsId;

    @BindView(R.id.id_game_room_msg_drag_layout)
    GameMsgDragLayout gameMsgDragLayout;

    @BindView(R.id.chatting_messages_lv)
    LiveMessageListView liveMessageListView;

    /**
     * Hides the unlock-flowers layout and then shows the flower guide; the same steps run when the
     * unlock layout is clicked.
     */
    protected Runnable hideFlowersGuideRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout rs = GameRoomRamadanViews.getClickableView(unlockFlowersLayoutVs, unlockFlowersCallback, false);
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
     * FIFO of flower messages waiting for the current falling animation to end; consumed only by
     * flowerFallEndListener.
     */
    private List<GameMsgEntity> pendingFlowerMsgs = new ArrayList<>();

    /**
     * FIFO of Ramadan gift broadcasts waiting for the current notice to finish; consumed only by
     * ramadanHideRunnable.
     */
    private List<RamadanGiveGoodsBean> pendingRamadanGifts = new ArrayList<>();

    public Runnable ramadanHideRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout noticeView = GameRoomRamadanViews.getDessertNoticeView(gameRoomRamadanLayoutVs);
            
            // The notice fades from opaque to transparent and is set to GONE only when the fade
            // ends, so the next gift cannot appear over a half-faded one.
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(noticeView, "alpha", 1.0F, 0.0F);
            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    ViewVisibleUtils.setVisibleGone(noticeView, false);
                    // 队列中还有待播报的礼物则继续展示，否则重新查询
                    if (pendingRamadanGifts.size() > 0) {
                        // The list is drained front first, so gifts are shown in arrival order,
                        // one per fade cycle.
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
                // 86400000 ms is 24 × 60 × 60 × 1000, one day; an account whose creation time is
                // further back than that gets no greeting.
                if (diff > 86400000L) {
                    return;
                }

                // Private rooms and double games never receive the greeting; the checks return
                // before any string lookup or message send.
                if (roomRsp.isPrivate) {
                    return;
                }

                if (GameType.isLorneNo(roomInfo.gameType)) {
                    return;
                }

                Gendar gendar = MeService.getMeGendar();
                String arText, enText;
                if (gendar == Gendar.Female) {
                    arText = ResUtils.getStringOrEmpty(R.string.string_greet_her_ar);
                    enText = ResUtils.getStringOrEmpty(R.string.string_greet_her_en);
                } else {
                    arText = ResUtils.getStringOrEmpty(R.string.string_greet_him_ar);
                    enText = ResUtils.getStringOrEmpty(R.string.string_greet_him_en);
                }

                String arGreeting = ResUtils.getFormattedString(R.string.string_greet_new_user_ar, MeService.getMeUserName(), arText);
                String enGreeting = ResUtils.getFormattedString(R.string.string_greet_new_user_en, MeService.getMeUserName(), enText);

                // Both payloads are JSON objects assembled by string concatenation with "en" and
                // "ar" keys, one for the full greeting and one for the gendered text alone.
                sendBizMessage(GameMessengerType.sendWelcomeMsg.value(),
                        GameRoomBundles.chatClickArgs(
                                roomInfo.gameRoomIdentity,
                                "{\"en\":\"" + enGreeting + "\",\"ar\":\"" + arGreeting + "\"}",
                                "{\"en\":\"" + enText + "\",\"ar\":\"" + arText + "\"}",
                                ToptopMsgTypeEnum.WELCOME.code));
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    };

    FallingView.OnFallObjectListener fallObjectListener = new FallingView.OnFallObjectListener() {
        @Override
        public void onFallObjectEliminateListener(int giftId, long goodsId, ArrayList<VirusInfo> virusList, boolean isFull, int relation, boolean showOnly, int giftPrice) {
            // The click sound is loaded only when at least one object was eliminated.
            if (virusList.size() > 0) {
                clickSoundId = soundPlayer.loadSound(R.raw.click_gift, 1);
            }

            // showOnly means the result is played locally and no snatch request goes out.
            if (!showOnly) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
                bundle.putInt("id", giftId);
                bundle.putLong("goodsId", goodsId);
                // count always equals the size of list, so an empty elimination sends count 0 with
                // an empty list.
                bundle.putInt("count", virusList.size());
                bundle.putSerializable("list", virusList);
                // flag and relation are added only for a full elimination; otherwise the receiver
                // gets neither key.
                if (isFull && ObjectUtils.isNotNull(relation)) {
                    bundle.putBoolean("flag", true);
                    bundle.putInt("relation", relation);
                }
                bundle.putInt("price", giftPrice);
                sendBizMessage(GameMessengerType.gameRoomSnatchGiftRequest.value(), bundle);
            } else {


                for (int i = 0; i < virusList.size(); i++) {
                    VirusInfo info = virusList.get(i);
                    GameRoomRamadanViews.showVirusFall(lanternAnimationLayoutVs, GameRoomActivity.this, info.virusType, true, info.x, info.y);
                }
                // The current time serves as the key for this gift animation.
                long animationTime = System.currentTimeMillis();
                // The last argument is true only when something was eliminated.
                GiftAnimationManager.showGiftAnimation(animationTime, goodsId, giftLayoutVs, false, lanternAnimationLayoutVs, virusList.size() > 0);
            }
        }

        @Override
        public void onFallObjectEndListener(int giftId) {

            // The end request is sent before the fall view is reset, so the server learns of the
            // end even if the reset fails.
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            bundle.putInt("id", giftId);
            sendBizMessage(GameMessengerType.gameRoomSprinkleGiftEndRequest.value(), bundle);
            GameRoomRamadanViews.resetFallView(lanternAnimationLayoutVs, false);
        }
    };

    FallingFlowerView.OnFallObjectEndListener flowerFallEndListener = new FallingFlowerView.OnFallObjectEndListener() {
        @Override
        public void onFallObjectEndListener(FallingFlowerView fallingFlowerView) {

            // The view is hidden first; it is shown again below only if a queued sunflower message
            // restarts it.
            ViewVisibleUtils.setVisibleGone(fallingFlowerView, false);

            GameLogger.d("give_flower", "give flower end GONE: " + (fallingFlowerView.getVisibility() == View.GONE));

            if (pendingFlowerMsgs.size() > 0) {
                GameMsgEntity entity = pendingFlowerMsgs.get(0);
                // Every queued entry must carry a RoomGiveGoodsBean as content, otherwise this
                // cast throws.
                RoomGiveGoodsBean bean = (RoomGiveGoodsBean) entity.content;
                // The head is removed whatever its type, but only a sunflower entry is appended to
                // chat and replayed; any other type is consumed without being shown.
                pendingFlowerMsgs.remove(0);

                if (bean.type == FlowerGoodsType.SUNFLOWER) {
                    appendGameMessage(entity, true); // 展示送花
                    ViewVisibleUtils.setVisibleGone(fallingFlowerView, true);
                    // The view is reset before the new count is set so the next animation starts
                    // from a clean state.
                    fallingFlowerView.reset();
                    fallingFlowerView.setCount(null, GameRoomActivity.this, isFlowerCountEnabled, bean.count);
                }
            }
        }

    };

    private RecyclerClickListener flowersGuideCallback = new RecyclerClickListener(this) {
        @Override
        protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
            // Clicking the guide reports it as shown, hides it, and drops the user the guide was
            // queued for.
            sendBizMessage(GameMessengerType.gameRoomReportShowFlowerGuideRequest.value(), (Bundle) null);
            RelativeLayout rs = ViewStubUtils.getLayout(flowersGuideLayoutVs, false);
            ViewVisibleUtils.setVisibleGone(rs, false);
            removeFlowerGuideUser();
        }
    };

    private RecyclerClickListener unlockFlowersCallback = new RecyclerClickListener(this) {
        @Override
        protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
            RelativeLayout rs = ViewStubUtils.getLayout(unlockFlowersLayoutVs, false);
            ViewVisibleUtils.setVisibleGone(rs, false);

            GameRoomRamadanViews.showFlowerGuide(flowersGuideLayoutVs, getActiveUserLayout(), flowerGuideGoodsId, flowersGuideCallback);
            // This click already did what hideFlowersGuideRunnable does, so any pending post of it
            // on commonToolbar is removed to keep the guide from being shown twice.
            commonToolbar.removeCallbacks(hideFlowersGuideRunnable);
        }
    };
}

package com.game.ui.gameroom;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import base.common.app.AppInfoUtils;
import base.common.logger.LogPrinter;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.game.download.GameErrorHandler;
import com.game.friends.android.R;
import com.game.model.RamadanGoodsType;
import com.game.model.goods.RamadanGoodsBean;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameRoomType;
import com.game.model.room.GameSeatInfo;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PurchaseGoodsHandler;
import com.game.net.apihandler.RamadanGoodsListHandler;
import com.game.net.apihandler.RemainPresentationSweetCountHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.UseFirecrackerHandler;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.ShareRamadanGoodsDialog;
import com.game.ui.dialog.callback.DialogCallback;
import com.game.ui.dialog.room.GameRoomVoiceTypeKeepLinkTipDialog;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.util.ViewStubUtils;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.HaveNewMsgTextView;
import com.game.widget.LiveMessageListView;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.ui.dialog.LoadingDialogHelper;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.data.model.GameType;
import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Game room screen. It takes socket, chat, seat, dialog and keyboard callbacks, and its lifecycle
 * methods pause, resume and tear down the room service.
 */
public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack, DialogCallback, OnChatMsgScrollListener,
        MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener,
        GameRoomSingleChatFragment.OnSendListener {
    /**
     * Static, so it is shared by every instance of this screen. onDestroy resets it to null so a
     * later room does not start with the old goods type.
     */
    public static RamadanGoodsType currentRamadanGoodsType;
    private ObjectAnimator animator;
    private com.game.util.SoundEffectPlayer soundPlayer;
    private int clickSoundId;
    private CountDownTimer countDownTimer;
    private boolean isFlowerCountEnabled;

    public interface FallingViewListener {
        void onFallingViewVisibleListener(boolean visible);
    }

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_game_room_draw_guide_layout_vs)
    GameViewStub drawGuideLayoutVs;

    @BindView(R.id.id_drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.id_game_room_dessert_layout)
    GameViewStub gameRoomRamadanLayoutVs;

    @BindView(R.id.id_game_room_seat_guide_layout_vs)
    GameViewStub gameRoomSeatGuideLayoutVs;

    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;

    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;

    @BindView(R.id.id_game_room_gift_layout_vs)
    GameGiftLayout giftLayoutVs;

    @BindView(R.id.have_new_msg)
    HaveNewMsgTextView haveNewMsg;

    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;

    @BindView(R.id.id_game_room_lantern_animation_vs)
    GameViewStub lanternAnimationLayoutVs;

    @BindView(R.id.chatting_messages_lv)
    LiveMessageListView liveMessageListView;

    @BindView(R.id.id_game_room_prop_lottery_layout_vs)
    GameViewStub propLotteryLayoutVs;

    private long roomId;
    private int seatIndex2 = 0;
    private boolean isFirstEnter = false;
    private boolean gameFinished = false;
    private boolean isAutoUpMic = false;
    private GameInfo gameInfo;
    private InGameRoomRsp roomRsp;
    private GameRoomInfo roomInfo;
    private String extraInfo;
    private long lastFlowerTime;
    private GameMsgKeyBoardBarFragment keyBoardBarFragment;
    private FallingViewListener fallingViewListener;
    private com.game.ui.gameroom.service.GameRoomService gameRoomService;
    private GameMsgAdapter chatAdapter;
    private long enterRoomTime;

    /**
     * Releases every view, timer, sound and service this screen holds. The room service is set to
     * null here, so the null checks in onResume and onStop skip it after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.lanvalix.eventbus.EventBusHelper.unregister(this);
        com.game.util.log.GameLogger.i("GameRoom onDestroy");
        com.game.ui.gameroom.msg.GameRoomMsgCache.clear();
        com.game.ui.gameroom.msg.GameRoomMsgDispatcher.unregister(this);
        if (ObjectUtils.isNotNull(gameStatusLayout)) {
            gameStatusLayout.releaseView();
        }
        if (ObjectUtils.isNotNull(commonToolbar)) {
            // Removes the pending toolbar runnable so it cannot run against views that have been
            // destroyed.
            commonToolbar.removeCallbacks(toolbarRunnable);
        }
        if (ObjectUtils.isNotNull(getActiveMicLayout())) {
            getActiveMicLayout().releaseView();
        }
        com.game.ui.gameroom.msg.GameRoomRamadanViews.releaseGiftLayout(giftLayoutVs);
        com.game.ui.gameroom.msg.GameRoomRamadanViews.releaseSeatGuide(gameRoomSeatGuideLayoutVs, this, false);
        if (ObjectUtils.isNotNull(gameRoomService)) {
            // The service is stopped, then released, then destroyed, in that order.
            gameRoomService.stop();
            gameRoomService.release();
            gameRoomService.destroy();
            gameRoomService = null;
        }
        cancelTimerTask();
        base.common.logger.LogWriter.flush();
        if (ObjectUtils.isNotNull(animator)) {
            animator.cancel();
        }
        com.game.ui.gameroom.service.RoomDataManager.getInstance().clear();
        if (ObjectUtils.isNotNull(soundPlayer)) {
            // Unloads the last sound loaded by a purchase before the player is dropped.
            soundPlayer.unloadSound(clickSoundId);
            soundPlayer = null;
        }
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (ObjectUtils.isNotNull(com.game.ui.gameroom.msg.PropLotteryViews.getLotteryLayout(propLotteryLayoutVs))) {
            com.game.ui.gameroom.msg.PropLotteryViews.getLotteryLayout(propLotteryLayoutVs).onRelease();
        }
        com.game.ui.gameroom.msg.GameRoomRamadanViews.release();
        currentRamadanGoodsType = null;
    }

    @Override
    public void onExtraSecondOptionClick(View view) {
        com.game.ui.gameroom.msg.GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true).showViewers(view);
        sendBizMessage(GameMessengerType.sendGameViewersReq.value(), GameRoomBundles.identityArgs(roomInfo.gameRoomIdentity));
        if (AppInfoUtils.INSTANCE.isDebug()) {
            //debug模式下展示房间号
            ToastUtils.showToast("房间号：" + this.roomInfo.gameRoomIdentity.roomId);
        }
    }

    /**
     * Handles a room-entry response. It is ignored unless the user layout exists and the
     * response's roomId equals the current room's, so a late reply for another room changes
     * nothing.
     */
    public void onGameRoomInResult(GameRoomInHandler.Result result) {
        if (ObjectUtils.isNotNull(getActiveUserLayout())) {
            if (ObjectUtils.isNotNull(roomInfo) && ObjectUtils.isNotNull(roomInfo.gameRoomIdentity) && roomInfo.gameRoomIdentity.roomId == result.gameRoomIdentity.roomId) {
                if (result.flag) {
                    onInRoomRsp(result.inGameRoomRsp, false, result.isReConnectRoom);
                    togglePlayStream(result.inGameRoomRsp.session);
                } else {
                    // On a failed first entry the kick error is shown and all seats are refreshed.
                    if (!result.isReConnectRoom) {
                        GameErrorHandler.handleKickError(result.errorCode);
                        refreshAllSeats(true);
                    } else {
                        // On a failed reconnect, only room errors are acted on. Other error codes
                        // are ignored.
                        if (GameErrorHandler.isRoomError(result.errorCode)) {
                            // In a double game where this user went on mic automatically, the room
                            // is closed instead of the seats being refreshed.
                            if (GameType.isLorneNo(gameInfo.getGameType()) && isAutoUpMic) {
                                handleCloseRoom(2, true);
                            } else {
                                refreshAllSeats(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Volume keys change STREAM_MUSIC, not the stream the system would pick, and the key is
     * consumed. Any throwable falls through to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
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
        if (ObjectUtils.isFastClick()) {
            return;
        }
        getActiveMicLayout().hideMicTipView(true);
        GameRoomUserLayout activeUserLayout = getActiveUserLayout();
        GameSeatInfo gameSeatInfo = activeUserLayout.findMeSeatInfo();
        //语音房且已在麦上时，提示用户保持连麦
        if (isVoiceGame() && getActiveMicLayout().isMicUp()) {
            GameRoomVoiceTypeKeepLinkTipDialog.showDialog4(getSupportFragmentManager());
        } else {
            // Nothing happens unless this user has a seat in the active user layout.
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                com.game.util.log.GameLogger.d("上下麦 gameSeatInfo:" + gameSeatInfo.toString());

                if (PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC)) {
                    com.game.util.log.GameLogger.d("上下麦 已经有了权限");
                    requestLinkMic();
                } else {
                    com.game.util.log.GameLogger.d("上下麦 请求权限");
                    // requestLinkMic runs only when the permission is granted. A denial is only
                    // logged.
                    PermissionHelper.requestPermission(this, PermissionSource.GAME_LINK_MIC, new PermissionCallback(this) {
                        @Override
                        public void onResult(Activity activity, boolean isGaintSuccess, boolean mustTip, PermissionSource permissionSource) {
                            com.game.util.log.GameLogger.d("上下麦 请求权限 onResult isGaintSuccess:" + isGaintSuccess);
                            if (isGaintSuccess) {
                                requestLinkMic();
                            }
                        }
                    });
                }

            } else {
                com.game.util.log.GameLogger.d("上下麦 gameSeatInfo is null");
            }
        }
    }

    @OnClick(R.id.have_new_msg)
    public void onNewMsgViewClickListener() {
        // Scrolls the chat to its end, past every message the adapter holds.
        liveMessageListView.smoothScrollToPosition(chatAdapter.getCount());
    }

    @Override
    public void onNumberOfUserInSeat(int num, List<Long> userIds) {
        sendFlowerGuideRequest(num, userIds);
    }

    /**
     * Stops flower counting and hides the falling view while paused. onResume reverses both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFlowerCountEnabled = false;
        if (ObjectUtils.isNotNull(fallingViewListener)) {
            fallingViewListener.onFallingViewVisibleListener(false);
        }
        sendBizMessage(GameMessengerType.GameRoomActivityOnPause.value(), (Bundle) null);
    }

    /**
     * Final step of the buy-and-use flow that starts when the share count runs out. The loading
     * dialog shown there stays up while the purchase request is sent. It is dismissed if no
     * product matches or the list request failed.
     */
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        if (result.flag) {
            ProductPayModel productPayModel = com.game.ui.gameroom.msg.RamadanCountdown.selectProductByCoin(result.productPayModelList, lastFlowerTime);
            if (ObjectUtils.isNotNull(productPayModel)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("flag", productPayModel);
                sendBizMessage(GameMessengerType.doPurchaseWithRamadanRequest.value(), bundle);
            } else {
                LoadingDialogHelper.dismissSafely(roomHelper);
            }
        } else {
            LoadingDialogHelper.dismissSafely(roomHelper);
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * On success, loads the purchase sound and updates the goods panel. After 300 ms it uses the
     * item just bought, at its price.
     */
    @app.event.bus.EventSubscribe
    public void onPurchaseGoodsHandlerResult(PurchaseGoodsHandler.Result result) {
        if (result.flag) {
            if (ObjectUtils.isNotNull(result)) {
                clickSoundId = soundPlayer.loadSound(R.raw.buy_prop, 1);
                com.game.ui.gameroom.msg.GameRoomRamadanViews.updateGoods(gameRoomRamadanLayoutVs, false, result.ramadanGoodsBean);
            }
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

    /**
     * The entry progress bar is hidden whatever the outcome.
     */
    public void onRamadanGoodsListHandlerResult(RamadanGoodsListHandler.Result result) {
        ProgressBar ramadanProgressBar = com.game.ui.gameroom.msg.GameRoomRamadanViews.getDessertEnterProgress(gameRoomRamadanLayoutVs);
        if (ObjectUtils.isNotNull(ramadanProgressBar)) {
            ViewVisibleUtils.setVisibleGone(ramadanProgressBar, false);
        }

        if (result.flag) {
            if (ObjectUtils.isNotNull(result.ramadanGoodsBeanList) && ObjectUtils.isNotEmpty(result.ramadanGoodsBeanList)) {
                // A goods list that is null or empty shows nothing.
                com.game.ui.gameroom.msg.GameRoomRamadanViews.showDessertList(this, gameRoomRamadanLayoutVs, false, result, new RecyclerClickListener(this) {
                    @Override
                    protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity parentActivity) {
                        RamadanGoodsBean ramadanGoodsBean = (RamadanGoodsBean) ViewUtil.getTag(view, R.id.info_tag);
                        if (ObjectUtils.isNotNull(ramadanGoodsBean)) {
                            // An item the user still owns is used at once. One with a count of 0
                            // is bought first.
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
     * If share uses remain and there are users to share with, the share dialog opens. Otherwise a
     * loading dialog is shown and the pay product list is requested, which continues in
     * onProductListHandlerResult.
     */
    public void onRemainPresentationSweetCountHandlerResult(RemainPresentationSweetCountHandler.Result result) {
        if (result.flag) {
            com.game.ui.gameroom.msg.SensitiveWordFilter.lastCheckedUid = result.coinBalance;
            if (result.remainingTimes > 0 && ObjectUtils.isNotEmpty(result.shareGoodsUserInfoList)) {
                ShareRamadanGoodsDialog.show(getSupportFragmentManager(), result.shareGoodsUserInfoList, true, result.goodsImg, result.totalTimes, result.remainingTimes,
                        result.goodsId, result.roomId, result.price);
            } else {
                LoadingDialogHelper.showSafely(roomHelper);
                sendBizMessage(GameMessengerType.sendPayProductListWithRamadanRequest.value(), (Bundle) null);
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Any instance rebuilt from saved state marks the game as finished.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        com.game.util.log.GameLogger.d("GameRoomActivity onRestoreInstanceState");
        gameFinished = true;
    }

    /**
     * Resumes the room service only when it was paused and the user layout exists. This pairs with
     * the pause in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFlowerCountEnabled = true;
        if (ObjectUtils.isNotNull(fallingViewListener)) {
            fallingViewListener.onFallingViewVisibleListener(true);
        }
        if (ViewStubUtils.isNotNull(getActiveUserLayout()) && ObjectUtils.isNotNull(gameRoomService) && gameRoomService.isPaused()) {
            gameRoomService.resume();
        }
        // The resume message is sent only once isFirstEnter is true.
        if (isFirstEnter) {
            sendBizMessage(GameMessengerType.GameRoomActivityOnResume.value(), (Bundle) null);
        }
    }

    /**
     * These keys must match whatever reads the saved room info, game info and entry response back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        com.game.util.log.GameLogger.d("GameRoomActivity onSaveInstanceState");
        outState.putSerializable("tag", roomInfo);
        outState.putSerializable("GAMEINFO", gameInfo);
        outState.putSerializable("INGAMEROOMRSP", roomRsp);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events can arrive when the list view is not bound. They are ignored then.
        if (ObjectUtils.isNull(liveMessageListView)) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int last = liveMessageListView.getLastVisiblePosition();
            if (last >= liveMessageListView.getCount() - 1) {
                //滑动到了最后一条信息，隐藏掉新消息
                haveNewMsg.hide();
            }
        }
    }

    /**
     * A new keyboard fragment is built on every click, carrying over the typed text, the chat
     * messages and the list height. It needs roomRsp and roomInfo to be set. The room type is
     * private or public according to roomRsp.
     */
    @OnClick(2131297019)
    public void onSendFakeTextMsg() {
        ViewVisibleUtils.setVisibleGone(com.game.ui.gameroom.msg.GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, this, false), false);

        com.game.util.log.GameLogger.d("onSendFakeTextMsg GameMsgKeyBoardBarFragment");
        keyBoardBarFragment = GameMsgKeyBoardBarFragment.newInstance(gameInfo, roomRsp.isPrivate ? GameRoomType.GamePrivate : GameRoomType.Game, roomInfo.gameRoomIdentity.roomId, com.game.ui.gameroom.service.PropGuideManager.getInstance().isPropGuideRound);

        keyBoardBarFragment.setInputText(inputRoomEt.getText());
        keyBoardBarFragment.setMessages(chatAdapter.getMessages(), liveMessageListView.getHeight());
        keyBoardBarFragment.show(getSupportFragmentManager(), this);
    }

    @OnClick({R.id.id_game_room_input_send, R.id.id_game_room_msg_drag_layout})
    public void onSendText(View view) {
        int i = view.getId();
        if (i == R.id.id_game_room_input_send) {
            ViewVisibleUtils.setVisibleGone(com.game.ui.gameroom.msg.GameRoomRamadanViews.getClickDismissView(drawGuideLayoutVs, this, false), false);
            updateSendButton(true);
        } else if (i == R.id.id_game_room_msg_drag_layout) {
            drawerLayout.f(Gravity.END);
        }
    }

    /**
     * The stop message is sent before super.onStop. A throwable from either is logged, so the
     * service is still paused below.
     */
    @Override
    protected void onStop() {
        try {
            sendBizMessage(GameMessengerType.GameRoomActivityOnStop.value(), (Bundle) null);
            super.onStop();
        } catch (Throwable throwable) {
            com.game.util.log.GameLogger.e(throwable);
        }
        if (ViewStubUtils.isNotNull(getActiveUserLayout()) && ObjectUtils.isNotNull(gameRoomService)) {
            gameRoomService.pause();
        }
    }

    /**
     * On success, plays the gift animation and takes one of the item off the goods panel. A use
     * started from a notice also refreshes the relation buttons.
     */
    public void onUseFirecrackerHandlerResult(UseFirecrackerHandler.Result result) {
        if (result.flag) {
            app.game.download.GiftAnimationManager.showGiftAnimation(System.currentTimeMillis(), result.goodsId, giftLayoutVs, false,
                    lanternAnimationLayoutVs, false);
            com.game.ui.gameroom.msg.GameRoomRamadanViews.consumeGoods(gameRoomRamadanLayoutVs, false, result.goodsId);
            if (result.fromNoticeUseGoods) {
                com.game.ui.gameroom.msg.GameRoomRamadanViews.updateRelationButtons(gameRoomRamadanLayoutVs, false, result.relation, ramadanHideRunnable);
            }
        } else {
            // A failed use started from a notice brings back the use-now button. Every failure
            // then posts the notice dismissal.
            if (result.fromNoticeUseGoods) {
                com.game.ui.gameroom.msg.GameRoomRamadanViews.showUseNowButton(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
            }
            // 4117: 道具不足，转为购买
            if (result.errorCode == 4117) {
                purchaseRamadanGoods(result.price, result.goodsId);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
            com.game.ui.gameroom.msg.GameRoomRamadanViews.postNoticeDismiss(gameRoomRamadanLayoutVs, ramadanHideRunnable);
        }
    }

}

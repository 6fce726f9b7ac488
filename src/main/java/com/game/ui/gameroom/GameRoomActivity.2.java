package com.game.ui.gameroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.common.logger.LogPrinter;
import base.common.logger.TestTimeLog;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;

import butterknife.BindView;

import app.event.GameRoomEvents;
import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.model.RamadanGoodsType;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameRoomType;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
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
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.util.log.GameLogger;
import com.game.widget.GameMsgDragLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameSizeFrameLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.GameViewerLayout;
import com.game.widget.LiveMessageListView;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.ui.game.action.GameMsgHostContext;
import app.pref.GameTipPointApkPref;
import app.pref.GameTipPointPref;
import java.util.Timer;
import java.util.TimerTask;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * @功能:游戏房间
 */
public class GameRoomActivity extends GameRoomBaseActivity
        implements CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener,
        MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener,
        GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    private GameInfo gameInfo;
    private GameRoomInfo roomInfo;
    private InGameRoomRsp roomRsp;
    private long roomId;
    @BindView(R.id.id_game_user_view)
    GameRoomUserLayout gameRoomUserLayout;
    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;
    @BindView(R.id.id_click_img)
    ImageView clickImg;
    @BindView(R.id.id_drawer_layout)
    DrawerLayout drawerLayout;
    private long lastSeatTime;
    private String lorneNoTag;
    private String roomExtra;
    @BindView(R.id.id_game_room_prop_layout_vs)
    GameViewStub propLayoutVs;
    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;
    @BindView(R.id.id_game_room_dessert_layout)
    GameViewStub gameRoomRamadanLayoutVs;
    @BindView(R.id.id_game_room_kickout_animation_vs)
    GameViewStub kickOutAnimationVs;

    @BindView(R.id.id_bottom_msg_content_view)
    View bottomMsgContentView;
    @BindView(R.id.id_bottom_line_view)
    View bottomMsgLineView;
    @BindView(R.id.id_bottom_input_view)
    View bottomInputView;

    @BindView(R.id.id_game_room_msg_drag_layout)
    GameMsgDragLayout gameMsgDragLayout;
    @BindView(R.id.id_game_room_view)
    GameSizeFrameLayout gameSizeFrameLayout;
    @BindView(R.id.chatting_messages_lv)
    LiveMessageListView liveMessageListView;
    @BindView(R.id.id_game_room_input_send)
    View sendMsgView;
    @BindView(R.id.id_tips_linear)
    LinearLayout tipsContainer;
    @BindView(R.id.id_tips_text)
    TextView tipsText;

    private GameRoomManager2 gameRoomService;
    private MDFullScreenDialogFragment bottomDialog;

    private boolean addingOil;

    @Override
    public void isAllSeatUser(boolean on) {
        // Only public Draw and Sound rooms that are not in an ongoing game react to this. The
        // click image is hidden when on is true and shown when it is false. roomRsp and roomInfo
        // must already be set.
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
        // Runs before heartbeatTask is replaced, so the previous task reference is handled before
        // it is overwritten.
        cancelTimerTask();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the java.util.Timer background thread, not on the main thread.
                sendBizMessage(GameMessengerType.HEART.value(), null);
            }
        };
        ensureTimer();
        // The period is 5 * 1000 * 4 = 20000 ms, so the heartbeat is sent every 20 seconds. The
        // initial delay of 0 sends the first one right away.
        heartbeatTimer.schedule(heartbeatTask, 0, 5 * 1000 * 4);
    }

    /**
     * The reference is cleared only when the dialog was showing, so a dialog that is not showing
     * stays referenced. Any Throwable is logged instead of thrown, so a dismiss during teardown
     * cannot crash the activity.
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
     * The fragment reference is dropped only when the fragment is added. Errors are logged, not
     * thrown.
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

    private GameMsgKeyBoardBarFragment keyBoardBarFragment;

    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;

    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

    private int seatIndex2 = 0;

    private boolean extendInfo = false;

    private boolean isFirstEnter = false;

    private boolean gameFinished = false;

    private boolean isAutoUpMic = false;

    private boolean inviteEnabled = true;

    /**
     * gameInfo, roomInfo and roomRsp must all be set before this runs. Every branch below reads
     * them without a null check.
     */
    private void initRoomViews() {
        if (GameType.isPropType(gameInfo.getId())) {
            PropGuideManager.getInstance().setupPropBar(commonToolbar, bottomMsgLineView, bottomMsgContentView, bottomInputView,
                    getActiveMicLayout(), gameRoomUserLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMicViewClickListener();
                        }
                    });
            // The prop infos are loaded after the prop bar is set up. setPropGuideRoom below reads
            // isPropGuideRound only after this setup.
            PropGuideManager.getInstance().loadPropInfos();
            PropGuideHelper.setSelectSweetTipsVisible(propLayoutVs, false);
        }
        // Locks the start drawer closed, so it cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);

        if (GameType.isLorneNo(gameInfo.getGameType())) {
            commonToolbar.setGameRoomLorneNoModel();
            gameStatusLayout.setLorneNo(true, lastSeatTime, lorneNoTag);
            ViewVisibleUtils.setVisibleGone(getActiveUserLayout(), false);
        }

        gameStatusLayout.setPropGuideRoom(GameType.isPropType(gameInfo.getId()) && PropGuideManager.getInstance().isPropGuideRound);

        // Only debug builds follow isGcc to choose the toolbar theme. Release builds always use
        // the dark theme.
        if (AppInfoUtils.INSTANCE.isDebug()) {
            if (roomRsp.isGcc) {
                commonToolbar.setThemeToDark();
            } else {
                commonToolbar.setThemeToLight();
            }
        } else {
            commonToolbar.setThemeToDark();
        }

        TestTimeLog.d("PlayGameService, GameRoomBaseActivity onCreate 21");

        commonToolbar.setToolbarClickListener(this);
        gameStatusLayout.initGameInfo(gameInfo);
        TestTimeLog.d("PlayGameService, GameRoomBaseActivity onCreate 22");
        gameStatusLayout.setGameSizeFrameLayout(gameSizeFrameLayout);
        gameStatusLayout.setGamingBgView(gameInfo.getGameType());
        TestTimeLog.d("PlayGameService, GameRoomBaseActivity onCreate 23");
        gameStatusLayout.setInvitationClickListener(new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                onExtraFirstOptionClick();
            }
        });

        getActiveUserLayout().setMaxUserLimit(roomInfo.maxUserCount, this, gameInfo.getGameType());

        TestTimeLog.d("PlayGameService, GameRoomBaseActivity onCreate 25");
        liveMessageListView.setOnChatMsgScrollListener(this);
        chatAdapter = new GameMsgAdapter(this, liveMessageListView, new RecyclerClickListener(GameRoomActivity.this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameMsgEntity gameMsg = ViewUtil.getTag(view, R.id.info_tag);
                // Only view type 1 add-oil notifications whose extendInfo is an AddOilInRoomBean
                // start a request.
                if (ObjectUtils.isNotNull(gameMsg) && gameMsg.getViewType() == 1
                        && gameMsg.msgType == GameMsgType.NOTIFY_ADD_OIL_IN_ROOM
                        && ObjectUtils.isNotNull(gameMsg.content)
                        && gameMsg.content instanceof GameNotifyMsg) {
                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsg.content;
                    if (gameNotifyMsg.extendInfo instanceof AddOilInRoomBean) {
                        AddOilInRoomBean data = (AddOilInRoomBean) gameNotifyMsg.extendInfo;
                        // addingOil blocks a second oil list request until the flag is cleared
                        // again. This keeps repeated taps from sending duplicate requests.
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
        TestTimeLog.d("PlayGameService, GameRoomBaseActivity onCreate 28");
        chatAdapter.setListener(new GameMsgHostContext(this));
        chatAdapter.setHolderClickListener(new RecyclerClickListener(GameRoomActivity.this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameMsgEntity gameMsg = ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(gameMsg)) {
                    // A shield guard message shows progress when roomHelper exists and then
                    // requests the shield. Any other message opens the sender through the kick-out
                    // path.
                    if (gameMsg.msgType == GameMsgType.ROOM_KICK_OUT_SHIELD_GUARD) {//守护-踢出全部
                        if (ObjectUtils.isNotNull(roomHelper)) {
                            ProgressDialog.showSafely(roomHelper);
                        }
                        sendBizMessage(GameMessengerType.requestShieldInGameRoomRequest.value(), null);
                    } else {
                        // The sender id is registered with GameRoomManager before the kick-out
                        // view is shown for that user.
                        GameRoomManager.getInstance().addUserId(gameMsg.fromId);
                        GameRoomEvents.onChatUserClick();
                        showBeingKickedOut(gameMsg.fromId);
                    }
                }
            }
        });
        liveMessageListView.setAdapter(chatAdapter);
        ViewUtil.setEnabled(sendMsgView, false);
        gameMsgDragLayout.initPosition();

        if (roomRsp.isPrivate) {
            commonToolbar.setTitle(gameInfo.getGameName());
            gameStatusLayout.setInviteTitle(R.string.string_game_room_invitation);
        } else {
            commonToolbar.setTitle(roomInfo.roomName);
            gameStatusLayout.setInviteTitle(R.string.string_play_with_friends);
        }

        // Right type numbers 2 and 3 always show the creator invite tips and the click hint,
        // whoever created the room.
        if (roomRsp.gamePrivateRoomRightType.getNumber() == 2
                || roomRsp.gamePrivateRoomRightType.getNumber() == 3) {
            TextViewUtils.setText(tipsText, R.string.game_room_creater_invite_tips);
            toggleClickHint(true);
            ViewVisibleUtils.setVisibleGone(tipsContainer, true);
        } else {
            // A non-creator gets no tips and loses invite access. The click hint stays only in
            // public Draw or Sound rooms.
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
        return PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC);
    }

    private void updateUserSeatState() {
        sendFlowerGuideRequest(getActiveUserLayout().numberOfUser(), getActiveUserLayout().userIdOfUserInSeat());
    }

    private void showViewerGuide() {
        // The tip is marked shown before the viewer list opens, so the guide appears at most once.
        if (GameTipPointPref.shouldShowTip("GAME_GUIDE_TIP_ROOM_LOOKER")
                && GameTipPointApkPref.shouldShowTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER")) {
            GameTipPointApkPref.markTipPointShown("GAME_GUIDE_TIP_ROOM_LOOKER");
            GameViewerLayout viewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, true);
            if (ObjectUtils.isNotNull(viewerLayout)) {
                viewerLayout.showViewers(commonToolbar.getGameRoomViewerView());
            }
            sendBizMessage(GameMessengerType.sendGameViewersReq.value(), GameRoomBundles.identityArgs(roomInfo.gameRoomIdentity));
        } else if (!GameTipPointPref.shouldShowTip("GAME_GUIDE_TIP_ROOM_LOOKER")
                && GameTipPointApkPref.shouldShowTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER")) {
            GameTipPointApkPref.markTipPointShown("GAME_GUIDE_TIP_ROOM_LOOKER");
        }
    }

    private long disableTime;

    public static RamadanGoodsType currentRamadanGoodsType;

    private void queryRamadanGoods() {
        // This runs once per dessertListShown being set, and the flag is reset even when the list
        // view is missing. currentRamadanGoodsType is static and must be non-null when the request
        // is built.
        if (GameRoomRamadanViews.dessertListShown) {
            View viewerLayout = GameRoomRamadanViews.getDessertListView(gameRoomRamadanLayoutVs);
            ProgressBar dounutProgressBar = GameRoomRamadanViews.getDessertEnterProgress(gameRoomRamadanLayoutVs);

            if (ObjectUtils.isNotNull(viewerLayout)) {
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
        if (GameStatus.Ongoing == roomInfo.getGameStatus() && !MeService.isMe(uid) && getActiveUserLayout().isMeSeated()) {
            TextViewUtils.setHint(inputRoomEt, R.string.string_draw_guide_tip);
        } else {
            TextViewUtils.setHint(inputRoomEt, R.string.string_game_room_input_hit);
        }
    }

    private void requestLinkMic() {
        // A seat of my own is required. The request asks for the opposite of the current mic
        // state, so each call toggles the mic up or down.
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
        // The force-not-fullscreen flag is applied after super.finish() while the window closes.
        // Any failure is logged, not thrown.
        super.finish();
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    private GameAlertDialog alertDialog;

    private boolean isBackground;

    private GameMsgAdapter chatAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The Google Pay service sees each result first. Only results it does not handle reach the
        // superclass.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private GameUserInfoInRoomDialog userInfoDialog;
}

/*
 * Runs a loading screen that puts the user into a private game room, either one passed in the
 * intent or one it asks the server to create. About 100 ms after creation it leaves any room the
 * stored preference still records. It then joins the given room, or sends a create request guarded
 * by a 10 second timeout and up to 10 one-second retries. Server replies come back as Otto bus
 * events and are handled only when their sender matches this activity's name; a good join opens
 * the private chat room, and failures show an error and finish. Live socket messages passed to
 * onEvent are queued until the room reports it has loaded or this screen is destroyed.
 */
package com.game.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;

import app.util.ObjectUtils;
import app.stats.PageTracker;

import com.game.friends.android.R;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.msg.model.GameMsgEntity;
import com.game.net.handler.CommonResultHandler;
import com.game.net.handler.CreatePrivateRoomResultHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.RoomQueryByIdHandler;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.msg.GameMsgQueue;
import com.game.ui.gameroom.msg.GameRoomMsgHandlers;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.state.GameRoomFlag;
import com.game.ui.util.GameSwitches;
import com.game.ui.util.ViewStubUtils;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameRoomMgr;
import com.lanvalix.model.service.MeService;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.dialog.ToastUtils;

import com.squareup.otto.Subscribe;
import lorneno.countdown.LorneNoInviteHelper;
import app.game.net.GameRoomRequests;
import app.game.download.GameErrorHandler;
import app.pref.GameUserPref;

import widget.md.view.layout.CommonToolbar;

public class LoadPrivateChatActivity extends BaseActivity implements CommonToolbar.OnToolbarClickListener, MicoSocketManager.MicoSocketListener {

    private CommonToolbar toolbar;

    /**
     * Carries the delayed room check, the create timeout and the create retries; onDestroy removes
     * everything still pending on it.
     */
    private Handler handler = new Handler();
    /**
     * Set only when the user backs out before the game started, so that onDestroy then calls
     * LorneNoInviteHelper.leaveCurrentRoomIfIdle.
     */
    private boolean exitRequested = false;
    /**
     * Null means create mode; it is filled from the intent or from a successful create reply,
     * together with roomIdentity, roomId and gameType.
     */
    private GameRoomInfo roomInfo;
    private GameRoomIdentity roomIdentity;
    private GameType gameType;
    private long roomId;
    /**
     * Read only in create mode, where 0 makes handleRoomReady finish instead of creating a room.
     */
    private int roomType;
    private String topic;
    private boolean extendInfo;
    /**
     * Counts create retries already run; a successful create reply sets it back to 0.
     */
    private int retryCount;
    /**
     * Set once the private chat room has been opened, after which back no longer finishes this
     * screen.
     */
    private boolean gameStarted;

    private void joinRoom() {
        joinRoomInternal();
    }

    private void markGameStarted() {
        this.gameStarted = true;
    }

    /**
     * The room is set on GameRoomManager and the message handlers are registered before the join
     * request goes out; its reply arrives in onGameRoomInResult.
     */
    private void joinRoomInternal() {
        GameRoomManager.getInstance().setRoom(roomIdentity, gameType);
        GameRoomMsgHandlers.registerMainHandlers(this);
        GameRoomRequests.joinGameRoomFromSource(getActivityName(), roomIdentity, true, null, false);
    }

    @Override
    protected void signInWithUid(long uid) {

    }

    @Override
    public void closeActivity() {

    }

    /**
     * A fast double click is ignored. Before the game starts, back finishes this screen and marks
     * the exit; afterwards it only enables GameRoomFlag and the screen stays open.
     */
    @Override
    public void onNavigationClick() {
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }
        GameLogger.d("onPageBack load onNavigationClick finish isGameStart:" + gameStarted);
        if (gameStarted) {
            GameRoomFlag.enable();
        } else {
            exitRequested = true;
            finish();
        }
    }

    /**
     * The timeout, error and back paths in this class all close the screen through here, so the
     * shared room state is reset each time.
     */
    @Override
    public void finish() {
        GameRoomStateUtils.INSTANCE.resetGameRoomState();
        GameLogger.d("************************ GameFinish ************************");
        super.finish();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    /**
     * Handles the reply to either leave request this screen sends: the one at startup and the one
     * after error 4101. On failure, debug builds show a toast instead of calling the error
     * handler.
     */
    @Subscribe
    public void onCommonResultHandler(CommonResultHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                if (AppInfoUtils.INSTANCE.isDebug()) {
                    ToastUtils.showToast("退出上次进入的房间成功");
                }
                // After a successful leave the normal start runs again: with roomInfo set it
                // rejoins, otherwise it sends a create request with a fresh timeout.
                handleRoomReady(true);
            } else {
                if (AppInfoUtils.INSTANCE.isDebug()) {
                    ToastUtils.showToast("退出上次进入的房间失败");
                } else {
                    GameErrorHandler.handleRoomError(result.errorCode);
                }
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUiUtils.enableFullScreen(this);
        setContentView(R.layout.activity_game_game_load);

        toolbar = (CommonToolbar) findView(R.id.id_common_toolbar);

        // A GameRoomInfo under "tag" selects join mode; without it, the game id, room type and
        // topic extras describe the room to create, defaulting to 0, 0 and null.
        roomInfo = (GameRoomInfo) getIntent().getSerializableExtra("tag");
        extendInfo = getIntent().getBooleanExtra("extendInfo", false);

        if (ObjectUtils.isNotNull(roomInfo)) {
            roomIdentity = roomInfo.gameRoomIdentity;
            roomId = roomIdentity.roomId;
            gameType = roomInfo.gameType;
        } else {
            gameType = GameType.valueOf(getIntent().getIntExtra("game_id", 0));
            roomType = getIntent().getIntExtra("roomType", 0);
            topic = getIntent().getStringExtra("topic");
        }
        toolbar.setToolbarClickListener(this);
        GameLogger.d("************************ LoadPrivateChatActivity ************************");
        // Posted on the handler, so removeCallbacksAndMessages in onDestroy cancels the check if
        // the screen closes within 100 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Long currentGameRoomId = GameUserPref.getCurrentRoomId();
                GameLogger.d("getCurrentGameRoomId:" + currentGameRoomId);
                // Still inside a previous room: leave it before creating or joining a new one
                if (!ObjectUtils.isZeroLong(currentGameRoomId)) {
                    GameRoomIdentity identity = new GameRoomIdentity();
                    identity.uin = MeService.getMeUid();
                    identity.roomId = currentGameRoomId;
                    // The reply is handled by onCommonResultHandler, which goes on to
                    // handleRoomReady only when the leave worked.
                    GameRoomRequests.leaveGameRoom(getActivityName(), identity, true);
                } else {
                    handleRoomReady(true);
                }
            }
        }, 100);
    }

    @Subscribe
    public void onCreatePrivateRoomResult(CreatePrivateRoomResultHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            handleRoomResult(result.flag, result.gameRoomInfo, result.isRetry, result.errorCode);
        }
    }

    @Override
    protected void onDestroy() {
        GameLogger.d("************************ LoadPrivateChatActivity onDestroy ************************");
        try {
            // Drops the pending 100 ms room check, create timeout and retries so they cannot run
            // after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        // The handlers registered in joinRoomInternal are removed and queued socket messages
        // drained here too, which covers the case where the room never reported that it had
        // loaded.
        GameRoomMsgHandlers.unregisterMainHandlers(this);
        GameMsgQueue.drainMessages();
        if (exitRequested) {
            LorneNoInviteHelper.leaveCurrentRoomIfIdle();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onGameEvent(GameEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            GameEventType gameEventType = event.gameEventType;
            // Once the room has loaded, this screen stops taking room messages and drains the
            // queue.
            if (GameEventType.GAME_ROOM_LOAD_FINISH == gameEventType) {
                GameLogger.d("LoadGame onGameEvent GAME_ROOM_LOAD_FINISH");
                GameRoomMsgHandlers.unregisterMainHandlers(LoadPrivateChatActivity.this);
                GameMsgQueue.drainMessages();
            } else if (GameEventType.GAME_ROOM_CLOSE == gameEventType) {
                GameSwitches.enabled = true;
                PageTracker.trackPage(PageTracker.getSimpleClassName(GameRoomActivity.class), "onUmengPauseActivity");
                GameLogger.d("LoadGame onGameEvent GAME_ROOM_CLOSE");
                this.finish();
            } else if (GameEventType.GAME_ROOM_CLOSE_HORN_CHANGE_ROOM == gameEventType) {
                GameLogger.d("LoadGame onGameEvent GAME_ROOM_CLOSE_HORN_CHANGE_ROOMroomid: " + (Long) event.extendInfo);
                GameRoomRequests.queryRoomById(getActivityName(), (Long) event.extendInfo);
            }
        }
    }

    @Subscribe
    public void onGameRoomInResult(GameRoomInHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // Replies for another room, or replies that arrive before any room is known, are
            // dropped.
            if (ObjectUtils.isNull(roomInfo) || ObjectUtils.isNull(roomIdentity) || roomId != result.gameRoomIdentity.roomId) {
                return;
            }
            InGameRoomRsp inGameRoomRsp = result.inGameRoomRsp;
            if (result.flag) {
                GameNavigator.openPrivateChatRoom(this, roomInfo, extendInfo, inGameRoomRsp);
                markGameStarted();
            } else {
                // 4101: the user is still in another room, leave that one first
                if (4101 == result.errorCode && ObjectUtils.isNotNull(inGameRoomRsp) && !ObjectUtils.isZeroLong(inGameRoomRsp.inOtherRoomId)) {
                    GameRoomIdentity identity = new GameRoomIdentity();
                    identity.uin = MeService.getMeUid();
                    identity.roomId = inGameRoomRsp.inOtherRoomId;
                    GameLogger.d("kGameInOtherRoom, inGameRoomRsp.inOtherRoomId:" + inGameRoomRsp.inOtherRoomId);
                    GameRoomRequests.leaveGameRoom(getActivityName(), identity, true);
                } else {
                    // Any other failure undoes the join setup before it shows the error and
                    // finishes.
                    GameRoomMsgHandlers.unregisterMainHandlers(LoadPrivateChatActivity.this);
                    GameRoomManager.getInstance().reset();
                    GameErrorHandler.handleRoomError(result.errorCode);
                    finish();
                }
            }
        }
    }

    /**
     * Follows a room-change event; both outcomes finish this screen, and success first opens the
     * queried room as a private game.
     */
    @Subscribe
    public void onGameRoomInfoQueryByIdRsp(RoomQueryByIdHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            AppLinkLogger.logAppLink("onGameRoomInfoQueryByIdRsp result.flag：" + result.flag);
            if (result.flag) {
                roomInfo = result.gameRoomQueryByIdRsp.gameRoomInfo;
                GameNavigator.openGameRoom(LoadPrivateChatActivity.this, roomInfo, GameRoomSource.PRIVATE_GAME);
                finish();
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
                finish();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs; the new intent's extras are not read, so the room being loaded does not
        // change.
        super.onNewIntent(intent);
        AppLogger.d("再次进入了Load界面");
    }

    /**
     * Create mode needs a null roomInfo and a nonzero game type value; a room type of 0 finishes
     * instead. isAllowRetry is true only on the first attempt, so the 10 second timeout is posted
     * once. With no roomInfo and a game type value of 0, neither branch runs.
     */
    private void handleRoomReady(boolean isAllowRetry) {
        if (ObjectUtils.isNull(roomInfo) && gameType.value != 0) {
            if (roomType != 0) {
                GameRoomRequests.createPrivateRoom(getActivityName(), PbGameRoomMgr.GamePrivateRoomRightType.forNumber(roomType), gameType.value, topic);
            } else {
                finish();
                return;
            }
            if (isAllowRetry) {
                handler.postDelayed(timeoutRunnable, 10 * 1000);
            }
        } else if (ObjectUtils.isNotNull(roomInfo)) {
            joinRoom();
        }
    }


    @Override
    public void onEvent(int code, Object... objects) {
        if (code == MicoSocketManager.LIVE_MSG_RECEIVED) {
            // Only LIVE_MSG_RECEIVED is queued, and objects[0] must be a GameMsgEntity.
            GameMsgQueue.addMessage((GameMsgEntity) objects[0]);
        }

    }

    /**
     * Fires 10 seconds after the first create request unless a successful create reply removes it;
     * failed replies leave it pending through the retries, and joins have no timeout.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showToast(R.string.common_error);
            finish();
        }
    };

    /**
     * On success the retry count and the timeout are cleared; a null room, or one that
     * ViewStubUtils reports as unavailable, finishes the screen, otherwise the room is adopted and
     * joined. On a retryable failure a new create request is sent after 1 second.
     */
    private void handleRoomResult(boolean flag, GameRoomInfo gameRoomInfo, boolean isRetry, int errorCode) {
        if (flag) {
            retryCount = 0;
            handler.removeCallbacks(timeoutRunnable);
            if (ObjectUtils.isNull(gameRoomInfo) || ViewStubUtils.isRoomUnavailable(gameRoomInfo.gameType, gameRoomInfo.maxUserCount, true)) {
                finish();
            } else {
                roomInfo = gameRoomInfo;
                roomIdentity = gameRoomInfo.gameRoomIdentity;
                roomId = roomIdentity.roomId;
                gameType = gameRoomInfo.gameType;
                joinRoom();
            }
        } else {
            int retryThreshold = 10;
            // retryCount grows inside the posted runnable, so failures seen at counts 0 through 9
            // each schedule a retry and the failure at 10 shows the error: at most 10 retries, 11
            // requests in all.
            if (retryCount < retryThreshold && isRetry) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        handleRoomReady(false);
                    }
                }, 1000);
            } else {
                GameErrorHandler.showErrorCode(errorCode);
                finish();
            }
        }
    }

}

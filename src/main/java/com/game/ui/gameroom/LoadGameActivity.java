/*
 * Loading screen that takes the user from a chosen game to an open game room. About 100 ms after
 * create, it first leaves any room saved in preferences, then picks, creates or reuses a room. It
 * loads the game package locally or by download, sends the join request, and opens the room screen
 * on success. Requests go out tagged with this activity's name, and results come back as event bus
 * callbacks that ignore any other sender. gameRoomInfo, the started flag and the retry counters
 * carry state between callbacks. Game events from the open room can restart the cycle to change
 * rooms or close the page.
 */
package com.game.ui.gameroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.util.ObjectUtils;
import app.download.DownloadEvent;
import app.download.ZipDownloader;
import app.stats.PageTracker;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.common.logger.TestTimeLog;
import base.sys.activity.BaseActivity;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.msg.model.GameMsgEntity;
import com.game.net.handler.CommonResultHandler;
import com.game.net.handler.CreatePrivateRoomResultHandler;
import com.game.net.handler.CreatePropGuideRoomResultHandler;
import com.game.net.handler.GameRoomChooseHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.RoomQueryByIdHandler;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.GameRoomStateUtils;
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
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.dialog.ToastUtils;

import com.squareup.otto.Subscribe;
import app.game.info.GameInfoManager;
import app.game.net.GameRoomRequests;
import app.game.download.GameErrorHandler;
import app.pref.GameUserPref;
import lorneno.countdown.LorneNoInviteHelper;
import lorneno.countdown.GameZipUtils;

import widget.md.view.layout.CommonToolbar;

/**
 * Description: 游戏加载界面
 */
public class LoadGameActivity extends BaseActivity implements
        CommonToolbar.OnToolbarClickListener,
        MicoSocketManager.MicoSocketListener {

    private CommonToolbar toolbar;
    /**
     * Created on the thread that builds the activity. It runs the delayed start, the 1 s retries
     * and the 10 s timeout, all cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * 是否退出房间, true 时在退出房间
     */
    private boolean exitRequested = false;
    /**
     * Comes from the intent extra "tag" or from a choose, create or query result. It is nulled
     * before a retry so enterGameRoom asks for a new room, and it is read in onDestroy to leave
     * the room.
     */
    private GameRoomInfo gameRoomInfo;
    private GameRoomSource roomSource;
    /**
     * Once true, the back arrow re-enables GameRoomFlag instead of closing. A room change or an
     * in-room retry clears it.
     */
    private boolean gameStarted;
    private boolean extendInfo;
    /**
     * Only ever increased, so the limit of 20 join retries covers the whole life of the page.
     */
    private int inRoomRetryCount = 0;
    private long msgId;
    private long userId;
    private String roomName;
    private boolean fromH5;
    /**
     * Passed to the room screen on a successful join. True for guide-room sources and after a 4108
     * join failure; reset on a room change.
     */
    private boolean roomFullRetry = false;
    private GameType gameType;
    /**
     * Read only when the intent has no room info. 0 asks for a room to be chosen; any other value
     * is sent as a private room right type.
     */
    private int roomType;
    /**
     * Counts delayed re-requests after failed choose or create results, up to 10. It resets to 0
     * on the first success.
     */
    private int retryCount;
    /**
     * Sent with the join request. Every non-null game event clears it, and only the after-notice
     * change event sets it.
     */
    private boolean changeAfterNotice = false;

    /**
     * Path of the extracted or downloaded game package, handed to the room screen as its join tag.
     */
    private String joinTag;
    private GameInfo gameInfo;

    /**
     * Posted on the handler only by the first enterGameRoom call. If no successful room result
     * removes it within 10 s, it shows a generic error and closes the page.
     */
    private Runnable timeoutRunnable = new Runnable() {
        // Closes the page when no choose or create result has arrived in time.
        @Override
        public void run() {
            ToastUtils.show(R.string.common_error);
            finish();
        }
    };

    @Override
    protected void signInWithUid(long userId) {
    }

    /**
     * Clears the room that onDownloadInfoReady stored in GameRoomManager, so the manager does not
     * keep a room this page failed to join.
     */
    private void leaveRoomAndFinish() {
        GameRoomManager.getInstance().reset();
        finish();
    }

    /**
     * Needs a non-null gameRoomInfo. Both a missing game definition and an unknown package folder
     * end the page with an update hint. Local loading extracts the package and joins at once;
     * otherwise the zip is downloaded and the flow continues in onDownloadEvent.
     */
    private void loadGameAndEnter() {
        GameInfo gameInfo = GameInfoManager.getGameInfo(gameRoomInfo.gameType.value);
        if (ObjectUtils.isNull(gameInfo)) {
            ToastUtils.show(R.string.string_app_update_tip);
            finish();
            return;
        }
        String gameFolderName = GameZipUtils.getGameFolderName(gameRoomInfo.gameType);
        if (ObjectUtils.isBlank(gameFolderName)) {
            ToastUtils.show(R.string.string_app_update_tip);
            finish();
            return;
        }
        if (GameUserPref.isNativeLoad()) {
            String filePath = GameZipUtils.extractGame(gameFolderName, gameInfo.getVersion());
            onDownloadInfoReady(filePath, gameInfo);
        } else {
            ToastUtils.show("下载设置:" + GameUserPref.getLoadTypeDesc() + "-" + GameUserPref.getUpdateDesc());
            // Tagged with this activity's name so that onDownloadEvent accepts only this download.
            ZipDownloader.downloadZip(getActivityName(), gameInfo.getUrl(), gameInfo.getGameZipName(), gameInfo.getMd5(), false, GameUserPref.isUpdateEnabled());
        }
    }

    private void markGameStarted() {
        this.gameStarted = true;
    }

    @Subscribe
    public void GameRoomChooseResult(GameRoomChooseHandler.Result result) {
        // The bus delivers results to every subscriber, so only replies to requests sent from this
        // activity are handled.
        if (result.isSenderEqualTo(getActivityName())) {
            handleRoomResult(result.flag, result.gameRoomInfo, result.isRetry, result.errorCode);
        }
    }

    public void onToolbarTitleClick() {

    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Override
    public void onNavigationClick() {
        // Ignores a second tap that comes too soon after the first.
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }
        GameLogger.debug("onPageBack load onNavigationClick finish isGameStart:" + gameStarted);
        // After the room has opened, this page stays alive under it and back only re-enables
        // GameRoomFlag.
        if (gameStarted) {
            GameRoomFlag.enable();
        } else {
            // Tells onDestroy to leave the room, since the user gave up before the game started.
            exitRequested = true;
            finish();
        }
    }

    @Override
    public void finish() {
        // onCreate reads this time to refuse a new load page that starts within 100 ms of this
        // finish.
        LorneNoInviteHelper.lastInviteTime = System.currentTimeMillis();
        GameRoomStateUtils.INSTANCE.resetGameRoomState();
        GameLogger.debug("************************ GameFinish ************************");
        super.finish();
    }

    /**
     * Result of a leaveGameRoom sent from the delayed start or after a 4101 join failure. On
     * success enterGameRoom runs again; if gameRoomInfo is already set, this goes straight to
     * loadGameAndEnter.
     */
    @Subscribe
    public void onCommonResultHandler(CommonResultHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // Debug builds only toast the outcome. Release builds show the server error when
                // the leave fails.
                if (AppInfoUtils.INSTANCE.isDebug()) ToastUtils.show("退出上次进入的房间成功");
                enterGameRoom(true);
            } else {
                if (AppInfoUtils.INSTANCE.isDebug()) ToastUtils.show("退出上次进入的房间失败");
                else GameErrorHandler.handleRoomError(result.errorCode);
                leaveRoomAndFinish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUiUtils.enableFullScreen(this);
        // onSaveInstanceState sets this flag, so a page recreated after the process was killed
        // closes at once instead of resuming a half-done join.
        if (null != savedInstanceState && savedInstanceState.getBoolean("lowMemory", false)) {
            finish();
            return;
        }
        // Example: a finish at t=1000 ms and this create at t=1060 ms give 60 < 100, so the new
        // page closes right away.
        if (System.currentTimeMillis() - LorneNoInviteHelper.lastInviteTime < 100) {
            GameLogger.info("异常情况拦截,lastGameFinishTime:" + LorneNoInviteHelper.lastInviteTime);
            finish();
            return;
        }
        setContentView(R.layout.activity_game_game_load);

        toolbar = (CommonToolbar) findView(R.id.id_common_toolbar);
        Intent intent = getIntent();
        // The source decides the guide-room flag below and is sent with the join request.
        roomSource = (GameRoomSource) intent.getSerializableExtra("FROM_TAG");
        // A guide room made from a link runs as the guide room that a 4108 join makes below.
        roomFullRetry = GameRoomSource.CREATE_GAME_PROP_GUIDE_ROOM == roomSource;
        gameRoomInfo = (GameRoomInfo) intent.getSerializableExtra("tag");
        extendInfo = intent.getBooleanExtra("extendInfo", false);
        msgId = intent.getLongExtra("msgId", 0);
        userId = intent.getLongExtra("uid", 0);
        roomName = intent.getStringExtra("name");
        fromH5 = intent.getBooleanExtra("FROM_H5", false);
        // With room info, the game type comes from it. Otherwise game_id and roomType from the
        // extras drive a new choose or create request.
        if (ObjectUtils.isNotNull(gameRoomInfo)) {
            gameType = gameRoomInfo.gameType;
        } else {
            gameType = GameType.valueOf(intent.getIntExtra("game_id", 0));
            roomType = intent.getIntExtra("roomType", 0);
        }
        toolbar.setToolbarClickListener(this);
        GameLogger.debug("************************ GameLoad ************************");
        // The 100 ms delay is cleared in onDestroy if the page dies first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Long roomId = GameUserPref.getCurrentRoomId();
                GameLogger.debug("getCurrentGameRoomId:" + roomId);
                // A non-zero saved room id means the user may still be in an earlier room. The app
                // leaves it first, and onCommonResultHandler then calls enterGameRoom.
                if (!ObjectUtils.isZeroLong(roomId)) {
                    GameRoomIdentity gameRoomIdentity = new GameRoomIdentity();
                    gameRoomIdentity.uin = MeService.getMeUid();
                    gameRoomIdentity.roomId = roomId;
                    GameRoomRequests.leaveGameRoom(getActivityName(), gameRoomIdentity, true);
                } else {
                    enterGameRoom(true);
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

    /**
     * A guide room requested after a 4108 failure goes straight to loading; it skips
     * handleRoomResult and its room-full check.
     */
    @Subscribe
    public void onCreatePropGuideRoomResultHandlerResult(CreatePropGuideRoomResultHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                this.gameRoomInfo = result.gameRoomInfo;
                loadGameAndEnter();
            } else {
                GameErrorHandler.handleRoomError(result.errorCode);
                leaveRoomAndFinish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        GameLogger.debug("************************ GameFinish onDestroy ************************");
        // removeCallbacksAndMessages with null clears every callback and message queued on this
        // handler.
        try {
            // Drops the pending delayed runnables so they cannot run after destroy.
            handler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            AppLogger.error(e);
        }
        // Stops routing room messages to this page and empties whatever was still queued from the
        // socket.
        GameRoomMsgHandlers.unregisterMainHandlers(this);
        GameMsgQueue.drainMessages();
        // Set only by the back arrow before the game started. It leaves the known room by id, or
        // else whatever room is current, tagged with msgId.
        if (exitRequested) {
            if (ObjectUtils.isNotNull(gameRoomInfo) && ObjectUtils.isNotNull(gameRoomInfo.gameRoomIdentity)
                    && !ObjectUtils.isZeroLong(gameRoomInfo.gameRoomIdentity.roomId)) {
                GameLogger.debug("=====checkNotLogoutRoom1==== lorneNoMsgId: " + msgId);
                LorneNoInviteHelper.leaveRoomAtTime(gameRoomInfo.gameRoomIdentity.roomId, msgId);
            } else {
                GameLogger.debug("=====checkNotLogoutRoom2==== lorneNoMsgId: " + msgId);
                LorneNoInviteHelper.leaveCurrentRoomAtTime(msgId);
            }
        }
        super.onDestroy();
    }

    @Subscribe
    public void onDownloadEvent(DownloadEvent downloadEvent) {
        // Only downloads requested under this activity's name count.
        if (downloadEvent.matches(getActivityName())) {
            if (downloadEvent.enabled) {
                ToastUtils.show("下载成功:" + downloadEvent.url + ",下载设置:" + GameUserPref.getLoadTypeDesc() + "-" + GameUserPref.getUpdateDesc());
                // The game definition is read again because the page state may have changed while
                // the download ran.
                GameInfo gameInfo = GameInfoManager.getGameInfo(gameRoomInfo.gameType.value);
                if (ObjectUtils.isNull(gameInfo)) {
                    ToastUtils.show("下载失败:" + downloadEvent.url + ",下载设置:" + GameUserPref.getLoadTypeDesc() + "-" + GameUserPref.getUpdateDesc());
                    finish();
                } else
                    onDownloadInfoReady(downloadEvent.filePath, gameInfo);
            } else {
                ToastUtils.show("下载失败:" + downloadEvent.url + ",下载设置:" + GameUserPref.getLoadTypeDesc() + "-" + GameUserPref.getUpdateDesc());
                finish();
            }
        }
    }

    @Subscribe
    public void onGameEvent(GameEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            // Cleared on each non-null event; only the after-notice branch sets it back.
            changeAfterNotice = false;
            // The room screen has finished loading and now handles room messages itself, so this
            // page stops collecting them.
            if (GameEventType.GAME_ROOM_LOAD_FINISH == event.gameEventType) {
                GameLogger.debug("LoadGame onGameEvent GAME_ROOM_LOAD_FINISH");
                GameRoomMsgHandlers.unregisterMainHandlers(this);
                GameMsgQueue.drainMessages();
            } else if (GameEventType.GAME_ROOM_CLOSE == event.gameEventType) {
                // Closing the room also ends this page, which lies beneath it.
                GameSwitches.enabled = true;
                PageTracker.trackPage(PageTracker.getSimpleClassName(GameRoomActivity.class), "onUmengPauseActivity");
                GameLogger.debug("LoadGame onGameEvent GAME_ROOM_CLOSE");
                finish();
            } else if (GameEventType.GAME_ROOM_CLOSE_CHANGE_ROOM == event.gameEventType) {
                PageTracker.trackPage(PageTracker.getSimpleClassName(GameRoomActivity.class), "onUmengPauseActivity");
                GameLogger.debug("LoadGame onGameEvent GAME_ROOM_CLOSE_CHANGE_ROOM");
                gameStarted = false;
                roomFullRetry = false;
                GameRoomRequests.chooseGameRoom(getActivityName(), gameType);
            } else if (GameEventType.GAME_ROOM_CLOSE_CHANGE_ROOM_AFTER_NOTICE == event.gameEventType) {
                PageTracker.trackPage(PageTracker.getSimpleClassName(GameRoomActivity.class), "onUmengPauseActivity");
                GameLogger.debug("LoadGame onGameEvent GAME_ROOM_CLOSE_CHANGE_ROOM_AFTER_NOTICE");
                gameStarted = false;
                roomFullRetry = false;
                changeAfterNotice = true;
                GameRoomRequests.chooseGameRoom(getActivityName(), gameType);
            } else if (GameEventType.GAME_ROOM_CLOSE_HORN_CHANGE_ROOM == event.gameEventType) {
                // The room id travels in the event's extendInfo. The room info comes back in
                // onGameRoomInfoQueryByIdRsp.
                GameRoomRequests.queryRoomById(getActivityName(), (long) event.extendInfo);
            }
        }
    }

    @Subscribe
    public void onGameRoomInResult(GameRoomInHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // Drops join results for any room other than the current one, such as a late reply for
            // a room that was left during a room change.
            if (!ObjectUtils.isNotNull(gameRoomInfo) || !ObjectUtils.isNotNull(gameRoomInfo.gameRoomIdentity)
                    || gameRoomInfo.gameRoomIdentity.roomId != result.gameRoomIdentity.roomId) {
                return;
            }
            InGameRoomRsp inGameRoomRsp = result.inGameRoomRsp;
            if (result.flag) {
                TestTimeLog.debugElapsed("PlayGameService, ActivityGameStart time:" + System.currentTimeMillis());
                // Opens the room screen with the package path and game info saved in
                // onDownloadInfoReady. After that, back is handled as a started game.
                GameNavigator.openGameRoomWithInfo(this, joinTag, gameRoomInfo, extendInfo, gameInfo, inGameRoomRsp, msgId, userId, roomName, roomFullRetry, fromH5);
                markGameStarted();
            } else {
                int errorCode = result.errorCode;
                // A 4108 failure switches to a newly created guide room and marks the room-full
                // flag for the room screen.
                if (4108 == errorCode) {
                    roomFullRetry = true;
                    GameRoomRequests.createPropGuideRoom(getActivityName(), gameType.value);
                } else if (4101 == errorCode && ObjectUtils.isNotNull(inGameRoomRsp) && !ObjectUtils.isZeroLong(inGameRoomRsp.inOtherRoomId)) {
                    GameRoomIdentity gameRoomIdentity = new GameRoomIdentity();
                    gameRoomIdentity.uin = MeService.getMeUid();
                    gameRoomIdentity.roomId = inGameRoomRsp.inOtherRoomId;
                    GameLogger.debug("kGameInOtherRoom, inGameRoomRsp.inOtherRoomId:" + inGameRoomRsp.inOtherRoomId);
                    GameRoomRequests.leaveGameRoom(getActivityName(), gameRoomIdentity, true);
                } else {
                    // Retries by choosing another room only for the two listed sources and four
                    // listed codes, at most 20 times. Example: at count 19 the retry runs and
                    // raises it to 20; the next such failure falls through to the error.
                    if (inRoomRetryCount < 20 &&
                            (GameRoomSource.SELECT_GAME_TYPE == result.gameRoomSource ||
                                    GameRoomSource.GO_PROP_ROOM == result.gameRoomSource)
                            && (4109 == result.errorCode ||
                            2010 == result.errorCode ||
                            4103 == result.errorCode ||
                            8191 == result.errorCode)) {
                        inRoomRetryCount++;
                        gameStarted = false;
                        GameRoomRequests.chooseGameRoom(getActivityName(), gameType);
                        return;
                    }
                    // A 2015 failure also refreshes the user's own profile before the error is
                    // shown.
                    if (2015 == result.errorCode) {
                        UserProfileRequests.loadUserProfile(getActivityName(), MeService.getMeUid());
                    }
                    // Handlers are unregistered before closing so that no further room messages
                    // reach a page that is finishing.
                    GameRoomMsgHandlers.unregisterMainHandlers(LoadGameActivity.this);
                    GameErrorHandler.handleRoomError(result.errorCode);
                    leaveRoomAndFinish();
                }
            }
        }
    }

    @Subscribe
    public void onGameRoomInfoQueryByIdRsp(RoomQueryByIdHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            AppLinkLogger.logAppLink("onGameRoomInfoQueryByIdRsp" + " result.flag：" + result.flag);
            if (result.flag) {
                // The queried room replaces the current one and is loaded and joined like a chosen
                // room.
                this.gameRoomInfo = result.gameRoomQueryByIdRsp.gameRoomInfo;
                loadGameAndEnter();
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.debug("再次进入了Load界面");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only so onCreate can detect a recreation and close.
        outState.putBoolean("lowMemory", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing more than load when room info is already present, and sends no request when
     * there is no info and the game type value is 0. Only calls with extendTimeout true arm the 10
     * s timeout; the 1 s retries pass false, so the first timeout keeps counting.
     */
    private void enterGameRoom(boolean extendTimeout) {
        if (!ObjectUtils.isNull(gameRoomInfo) || gameType.value == 0) {
            if (ObjectUtils.isNotNull(gameRoomInfo)) {
                loadGameAndEnter();
                return;
            }
            return;
        }
        if (roomType == 0) {
            GameRoomRequests.chooseGameRoom(getActivityName(), gameType, fromH5, true);
        } else {
            // Converts the int from the intent extra to the protobuf enum for the private room
            // request.
            PbGameRoomMgr.GamePrivateRoomRightType gamePrivateRoomRightType = PbGameRoomMgr.GamePrivateRoomRightType.forNumber(roomType);
            GameRoomRequests.createPrivateRoom(getActivityName(), gamePrivateRoomRightType, gameType.value, "");
        }
        if (extendTimeout) {
            handler.postDelayed(timeoutRunnable, 10 * 1000);
        }
    }


    @Override
    public void onEvent(int messageId, Object... args) {
        // Socket messages that arrive while loading are queued. They are drained when the room
        // reports load finished or when this page is destroyed.
        if (messageId == MicoSocketManager.LIVE_MSG_RECEIVED) {
            GameMsgEntity gameMsgEntity = (GameMsgEntity) args[0];
            GameMsgQueue.addMessage(gameMsgEntity);
        }
    }

    /**
     * Saves the package path and game info for the room screen. The microphone flag is true only
     * for voice games whose mic permission is not yet granted. The room is stored and the handlers
     * registered before the join request goes out, so replies to the join find both in place.
     */
    private void onDownloadInfoReady(String filePath, GameInfo gameInfo) {
        this.joinTag = filePath;
        this.gameInfo = gameInfo;
        boolean gameVoiceType = GameType.isGameVoiceType(gameRoomInfo.gameType);
        boolean micPerm = false;
        if (gameVoiceType) {
            micPerm = !PermissionHelper.isGranted(PermissionSource.GAME_LINK_MIC);
        }
        GameRoomManager.getInstance().setRoom(gameRoomInfo.gameRoomIdentity, gameType);
        GameRoomMsgHandlers.registerMainHandlers(LoadGameActivity.this);
        GameRoomRequests.joinGameRoomFromSource(getActivityName(), gameRoomInfo.gameRoomIdentity, micPerm, roomSource, changeAfterNotice);
    }

    /**
     * Shared by choose and private-create results. Success clears the retry count and the timeout.
     * Failure with the retry flag set waits 1 s and requests again, up to 10 times. Any other
     * failure shows the error and closes.
     */
    private void handleRoomResult(boolean flag, GameRoomInfo gameRoomInfo, boolean retry, int errorCode) {
        if (flag) {
            retryCount = 0;
            handler.removeCallbacks(timeoutRunnable);
            this.gameRoomInfo = gameRoomInfo;
            // A null room, or one already full for its game type and capacity, ends the page
            // without loading.
            if (ObjectUtils.isNull(gameRoomInfo) || ViewStubUtils.isRoomFull(gameRoomInfo.gameType, gameRoomInfo.maxUserCount, true)) {
                finish();
                return;
            }
            loadGameAndEnter();
        } else {
            // Example: at retryCount 9 a retryable failure schedules one more try, which raises
            // the count to 10; the next failure shows the error.
            if (retryCount < 10) {
                if (retry) {
                    // Cleared so that enterGameRoom sends a fresh request instead of loading the
                    // failed room.
                    this.gameRoomInfo = null;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryCount++;
                            enterGameRoom(false);
                        }
                    }, 1000);
                    return;
                }
            }
            GameErrorHandler.showErrorCode(errorCode);
            finish();
        }
    }
}

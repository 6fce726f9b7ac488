/*
 * Hosts the app's main screen, which holds one game tab fragment and reacts to launch intents,
 * socket state and bus results. On creation it first records link data from the launch intent.
 * Then routeLaunchIntent uses the login state and the "mainTag" extra to decide whether to stay or
 * to hand off to the home tab or login and finish. Only when it stays are the layout, the
 * fragment, the startup requests and the chat receiver set up, and deep links passed to
 * MainLinkViewUtils. Room requests carry getActivityName() as sender, so the @Subscribe handlers
 * act only on replies whose sender matches.
 */
package com.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import com.squareup.otto.Subscribe;
import app.game.net.GameUserRequests;
import app.game.net.StoreRequests;
import app.game.download.GameErrorHandler;
import pay.purchase.flow.GooglePayFlow;

import base.common.logger.AppLogger;
import base.sys.utils.MeUserCache;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.user.GameUserInfo;
import com.game.net.handler.CreatePropGuideRoomResultHandler;
import com.game.net.handler.RoomQueryByIdHandler;
import com.game.sys.notify.NotificationCanceller;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.util.event.GameEvent;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.game.util.task.GameTaskManager;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.event.MDMainTabEvent;
import com.lanvalix.md.base.ui.BaseFragment;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventHandler;
import com.lanvalix.md.chat.event.ChattingEventListener;
import com.lanvalix.md.chat.event.ChattingEventReceiver;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.md.main.utils.MainTipsUtils;
import com.lanvalix.md.sso.SinglePointReceiver;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.sys.fcm.FcmStatsReporter;
import com.lanvalix.sys.log.GAUtils;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.sys.outpage.OutPageLinkState;
import com.lanvalix.dialog.CommonDialogs;
import com.lanvalix.navigation.LoginNavigator;
import com.lanvalix.navigation.MainNavigator;

import app.util.ObjectUtils;

import syncbox.micosocket.ConnectionsManager;

public class MDMainActivity extends MDBaseActivity implements MicoSocketManager.MicoSocketListener, ChattingEventListener {

    @BindView(R.id.id_main_root_content)
    View contentRootView;

    /**
     * Built around this activity in onCreate; the receiver returned by ChattingEventBus.register
     * is kept in chattingEventReceiver so onDestroy can unregister that same one.
     */
    private ChattingEventHandler chattingEventListener;
    private ChattingEventReceiver chattingEventReceiver;
    /**
     * Keyed by tab view id; setupMainFragment clears it and stores only the game tab, so it holds
     * at most one entry.
     */
    SparseArray<Fragment> tabFragments = new SparseArray<>(1);

    /**
     * Passes the intent to handleDeepLink with getActivityName() as request tag. Both callers run
     * this only after routeLaunchIntent returned true, and that has already written 0 to
     * "mainTag", so the tag check passes for them; a null intent is ignored.
     */
    private void handleMainIntentLink(Intent intent, boolean isFromCreate) {
        if (ObjectUtils.isNull(intent)) {
            return;
        }
        AppLinkLogger.logAppLink("MainLinkViewUtils onMainIntentLink isFromCreate:" + isFromCreate);
        if (intent.getIntExtra("mainTag", 0) != 0) {
            return;
        }
        MainLinkViewUtils.handleDeepLink(intent, this, this.getActivityName());
    }

    // = = = = = = = false = 表明需要返回
    private boolean routeLaunchIntent(final Intent intent) {
        if (UserPref.isLogined()) {
            if (ObjectUtils.isNull(intent)) {
                return true;
            }

            int lauchTag = intent.getIntExtra("mainTag", 0);
            AppLinkLogger.logAppLink("MainLinkViewUtils onNewIntent:" + lauchTag);
            if (1 == lauchTag) {
                this.finish();
                MainNavigator.openHomeTab(this);
                return false;
            } else if (2 == lauchTag) {
                LoginNavigator.openLogin(this, true);
                this.finish();
                return false;
            }
            // Writing 0 back means later reads of "mainTag" on this intent, such as in
            // handleMainIntentLink, see a plain launch.
            intent.putExtra("mainTag", 0);
            return true;
        }

        // Without login the activity never stays: tag 3 opens login prefilled from the "name" and
        // "userId" extras, any other tag opens plain login, and it finishes either way.
        if (3 == intent.getIntExtra("mainTag", 0)) {
            LoginNavigator.openLoginWithUser(this, intent.getStringExtra("name"), intent.getLongExtra("userId", 0));
        } else {
            LoginNavigator.openLogin(this, true);
        }
        this.finish();
        return false;
    }

    /**
     * Null until setupMainFragment has run, for instance when routeLaunchIntent finished the
     * activity early.
     */
    private Fragment getGameTabFragment() {
        return tabFragments.get(R.id.id_game_app_main_tab_game);
    }

    /**
     * Implemented by a game tab fragment that wants window focus changes; onWindowFocusChanged
     * forwards them to it.
     */
    public interface WindowFocusListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    @Override
    public void closeActivity() {
        // The exit dialog is skipped while the home page closes one of its drawers, or while any
        // attached BaseFragment has swipe enabled. If the scan throws, the error is logged and
        // the dialog still shows.
        try {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment.isAdded()) {
                    for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                        if (child instanceof HomePageFragment && ((HomePageFragment) child).onBackPressed()) {
                            return;
                        }
                    }
                }
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment.isSwipeEnabled()) {
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            GameLogger.error(t);
        }

        CommonDialogs.showExitTipsDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The pay service sees the result first; when it reports it handled, neither super nor the
        // check below runs.
        if (GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "uid" extra gives a dialog for uid 0.
        if(requestCode == 459 && resultCode == Activity.RESULT_OK && ObjectUtils.isNotNull(data)) {
            long uid = data.getLongExtra("uid", 0);
            // The dialog is built from a GameUserInfo holding only the returned uid, with the
            // support fragment manager.
            GameUserInfo gameUserInfo = new GameUserInfo(uid);
            GameUserInfoBaseDialog.newInstance(gameUserInfo, getSupportFragmentManager());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before routing, while the raw "mainTag" is still intact, so an intent with a
        // non-zero tag records no link data.
        handleLaunchLink(getIntent());

        // Added before routing, so it is in place even when the activity finishes right away;
        // onDestroy removes it.
        MicoSocketManager.getInstance().addListener(MDMainActivity.this, MicoSocketManager.SOCKET_CONNECTED);

        // = = = = = = = 等待登录处理
        if (!routeLaunchIntent(getIntent())) {
            return;
        }

        setContentView(R.layout.md_activity_main);
        // Attaches the game tab synchronously, before the link handling and startup requests
        // below.
        setupMainFragment(savedInstanceState);

        GAUtils.initGlobalTracker(this);
        // true marks the first launch in the app-link log; onNewIntent passes false.
        handleMainIntentLink(getIntent(), true);
        GameTaskManager.startTasks();
        GameUserRequests.refreshForbidConfig(false);
        GameUserRequests.refreshForbidWhiteList(false);

        StoreRequests.requestUserCoins(getActivityName());

        GooglePayFlow.autoFix();

        chattingEventListener = new ChattingEventHandler(this);
        chattingEventReceiver = ChattingEventBus.register(MDMainActivity.this, chattingEventListener);

        //App到首页后清理缓存的录音文件
        AudioStore.clearChatAudio();

    }

    /**
     * Reply to the createPropGuideRoom request that handleDeepLink sends with this activity's
     * name; success opens the new room as a prop-guide source, failure hands the error code to
     * GameErrorHandler.
     */
    @Subscribe
    public void onCreatePropGuideRoomResultHandlerResult(CreatePropGuideRoomResultHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                GameNavigator.openGameRoom(this, result.gameRoomInfo, GameRoomSource.CREATE_GAME_PROP_GUIDE_ROOM);
            } else {
                GameErrorHandler.handleRoomError(result.errorCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are removed before super.onDestroy().
        MicoSocketManager.getInstance().removeListener(MDMainActivity.this, MicoSocketManager.SOCKET_CONNECTED);
        ChattingEventBus.unregister(MDMainActivity.this, chattingEventReceiver);

        super.onDestroy();
    }

    /**
     * Receives every GameEvent; only those with isSocketConnected set reach
     * OutPageLinkState.handleWaitInvite. handleDeepLink stores room and invite data there via
     * setWaitRoomId while the socket is down.
     */
    @Subscribe
    public void onGameEvent(GameEvent event) {
        if(ObjectUtils.isNotNull(event)) {
            if(event.isSocketConnected) {
                OutPageLinkState.handleWaitInvite(getActivityName());
            }
        }
    }

    /**
     * Reply to queryRoomById, which handleDeepLink sends for both game and voice room links. On
     * failure isNewGameUser, set by onMainLinkData for a room link, is cleared before the error
     * code is shown.
     */
    @Subscribe
    public void onGameRoomInfoQueryByIdRsp(final RoomQueryByIdHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            AppLinkLogger.logAppLink("onGameRoomInfoQueryByIdRsp result.flag：" + result.flag);
            if (result.flag) {
                GameNavigator.openGameRoom(this, result.gameRoomQueryByIdRsp.gameRoomInfo, GameRoomSource.OUT_PAGE_LINK);
            } else {
                OutPageLinkState.isNewGameUser = false;
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (routeLaunchIntent(intent)) {
            handleMainIntentLink(intent, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after create.
        GameUserRequests.refreshStringConfig();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the activity returns to the foreground, so the room state reset and the
        // cancels of notifications 37 and 34 repeat.
        GameRoomStateUtils.INSTANCE.resetGameRoomState();
        GAUtils.reportStart(this);
        NotificationCanceller.cancelNotification(37);
        NotificationCanceller.cancelNotification(34);

        FcmStatsReporter.logFcmStats();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GAUtils.reportStop(this);
    }

    @Subscribe
    public void onUserProfileHandler(UserProfileHandler.Result result) {
        // Only the current user's profile counts; the status comes from MeUserCache, not from
        // result, and any value other than 0 or 1 goes to SinglePointReceiver.
        if(MeService.isMe(result.uid)) {
            int userStatus = MeUserCache.getUserStatus();
            if(0 != userStatus && 1 != userStatus) {
                AppLogger.debug("MainActivity onUserProfileHandler status:" + userStatus);
                SinglePointReceiver.handleUserStatus(userStatus);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Null when the game tab was never set up; the instanceof check also rejects null.
        Fragment fragment = getGameTabFragment();
        if (fragment != null && fragment instanceof WindowFocusListener) {
            WindowFocusListener windowFocusListener = (WindowFocusListener) fragment;
            windowFocusListener.onWindowFocusChanged(hasFocus);
        }
    }

    private void handleLaunchLink(Intent intent) {
        if (ObjectUtils.isNull(intent)) {
            return;
        }

        if (intent.getIntExtra("mainTag", 0) != 0) {
            return;
        }
        MainLinkViewUtils.onMainLinkData(intent, this);
    }


    /**
     * On a restore the fragment manager may already hold the game tab under the tag
     * String.valueOf(tab id), so it is looked up first to avoid adding a second copy; otherwise a
     * new MainGameFragment is made.
     */
    private void setupMainFragment(Bundle savedInstanceState) {

        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = null;
        if (!ObjectUtils.isNull(savedInstanceState)) {
            fragment = fm.findFragmentByTag(String.valueOf(R.id.id_game_app_main_tab_game));
        }
        if (fragment == null) {
            fragment = new MainGameFragment();
        }
        tabFragments.clear();
        tabFragments.put( R.id.id_game_app_main_tab_game, fragment);



        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added only when not yet attached; show runs either way, so a restored fragment that was
        // hidden becomes visible.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.id_frag_content, fragment, String.valueOf(R.id.id_game_app_main_tab_game));
        }

        fragmentTransaction.show(fragment);
        // Runs synchronously and does not throw if state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }


    @Override
    public void onDialogAction(int requestCode, DialogWhich which, String tag) {
        super.onDialogAction(requestCode, which, tag);

        // A positive answer to dialog 348 starts the launcher home screen as a new task, which
        // moves the app to the background without finishing this activity.
        if (348 == requestCode && DialogWhich.DIALOG_POSITIVE == which) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    public void onEvent(int flag, Object... args) {
        // Acts only for SOCKET_CONNECTED, the flag registered in onCreate, and only while
        // ConnectionsManager reports state 0; it then posts the socket-connected GameEvent.
        if (flag == MicoSocketManager.SOCKET_CONNECTED) {
            if (ConnectionsManager.getInstance().getConnectionState() == 0) {
                GameLogger.debug("msg 长连接建立起链接");
                AppLinkLogger.logAppLink("MainLinkViewUtils onReceiveMsgBroadcast");
                GameEvent.postSocketConnected();
            }
        }
    }

    @Override
    public void onChattingEvent(ChattingEvent event) {
        ChattingEventType tp = event.chattingEventType;
        // These three chat event types post a MAIN_TAB_CHAT tab event; all other types are
        // ignored.
        if(ChattingEventType.SET_ZERO == tp
                || ChattingEventType.RECEIVE == tp
                || ChattingEventType.CONV_UPDATE == tp) {
            MainTipsUtils.postTabEvent(MDMainTabEvent.MAIN_TAB_CHAT);

        }
    }
}

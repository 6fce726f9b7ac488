/*
 * Runs the game home screen: a two-column grid of room, activity and recharge cards under a
 * pull-to-refresh layout, with a profile drawer on the start side and a message drawer on the end
 * side. A refresh waits for the socket to be connected. It then fetches the activity config, whose
 * result rebuilds the grid and requests the flower config; that second result places at most one
 * popup into currentDialog. Most input arrives as Otto bus events, and several network results are
 * ignored unless their sender matches this fragment's module name. Popups, open drawers and the
 * new-user guide overlay block each other, so a new popup path should check isAnyPanelShowing and
 * the guide stub first. While the fragment is resumed, a 60-second tick on the refresh layout
 * keeps re-requesting the profile.
 */
package com.game.ui;

import core.app.json.JsonBuilder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;
import base.sys.utils.MeUserCache;

import com.squareup.otto.Subscribe;
import app.game.net.BuddyConfigApi;
import app.game.net.GameUserRequests;
import app.game.net.InviteApi;
import app.game.net.RelationApi;
import lorneno.countdown.LorneNoInviteHelper;
import app.game.info.GameInfoManager;
import app.pref.ApkUpdatePref;
import app.pref.GameTimeUidPref;
import app.pref.GameTipPointApkPref;
import app.pref.GameTipPointPref;
import app.pref.GameUserPref;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.ActivityRewardType;
import com.game.model.GoodsType;
import com.game.model.HomeGuideReportKind;
import com.game.model.HomePageTypeEnum;
import com.game.model.PropGameFromActivityEvent;
import com.game.model.event.SyncEvent;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.HomePageListInfo;
import com.game.msg.model.GoodsGift;
import com.game.net.apihandler.FlowerConfigHandler;
import com.game.net.apihandler.GameConfigHandler;
import com.game.net.apihandler.InviteHomeHandler;
import com.game.net.apihandler.RamadanConfigHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.net.handler.ToptopActivityConfigHandler;
import com.game.sys.ApkUpdateChecker;
import com.game.sys.GameWebLinkHandler;
import com.game.sys.share.ShareDialogs;
import com.game.test.GameDowloadActivity;
import com.game.ui.adapter.HomePageAdapter;
import com.game.ui.dialog.ActivityRewardDialog;
import com.game.ui.dialog.GameFriendsCountLimitDialog;
import com.game.ui.dialog.ReboundPromptDialog;
import com.game.ui.dialog.activity.GameActivityDialog;
import com.game.ui.dialog.activity.GameActivityResultDialog;
import com.game.ui.dialog.activity.GameQuestionDialog;
import com.game.ui.dialog.callback.AccountSecurityTipsHelper;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.dialog.room.GameTypeSelectTopDialog;
import com.game.ui.util.EmptyDrawerListener;
import com.game.ui.util.RamadanHomeUtils;
import com.game.ui.util.ViewStubUtils;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.GameRoomSource;
import com.game.util.QuarterVipHelper;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameCoinNavigator;
import com.game.util.navigation.GameNavigator;
import com.game.widget.GameSlideMeLayout;
import com.game.widget.GameSlideMessageLayout;
import com.game.widget.GameViewStub;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.MDUpdateUserType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.event.model.UidTextEvent;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.event.MDMainTabEvent;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseDialogFragment;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.chat.event.ChattingEventHolder;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.md.main.widget.GridSpacingDecoration;
import com.lanvalix.model.cache.RelationCache;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.api.StatPointRequests;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.sys.bigdata.ProfileSourceType;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.sys.outpage.OutPageLinkState;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.dialog.ProgressDialog;

import app.util.ObjectUtils;
import app.util.ResUtils;
import app.link.LinkHandler;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import syncbox.link.socket.SocketConnector;
import syncbox.micosocket.ConnectionsManager;

import widget.md.view.layout.VzonePullRefreshLayout;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.NewTipsCountView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Hosts the home grid and both drawers, and is itself the listener for pull-to-refresh, the
 * game-type picker and the voice-type tip, so those call back into onRefresh, onGameTypeSelected
 * and onSelected here. ButterKnife binds the fields below from home_page_list_layout.
 */
public class HomePageFragment extends LazyLoadFragment implements NiceSwipeRefreshLayout.NiceRefreshListener, GameTypeSelectTopDialog.OnGameTypeSelectListener, GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener {
    @BindView(R.id.game_test_iv)
    TextView gameTestIv;
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_push_red_view)
    View userPushRedView;
    @BindView(R.id.id_app_icon_iv)
    ImageView appIconIv;
    @BindView(R.id.id_app_icon_notice_iv)
    ImageView appIconNoticeIv;
    @BindView(R.id.id_new_friends_tip_view)
    View newFriendsTipView;
    /**
     * Stub for the new-user guide overlay. showPendingDialog, the flower and question popup paths
     * and the theme handlers check its visibility, and they back off or darken the status bar
     * while it shows.
     */
    @BindView(R.id.id_game_guide_vs)
    GameViewStub gameGuideViewStub;
    /**
     * Also carries the auto-refresh timer: refreshRunnable is posted on it and removed from it.
     */
    @BindView(R.id.id_refresh_layout)
    VzonePullRefreshLayout pullRefreshLayout;
    @BindView(R.id.id_game_main_layout)
    View gameMainLayout;
    @BindView(R.id.id_ramadan_view_stub)
    GameViewStub ramadanViewStub;

    /**
     * Both drawers hang off this layout. The drawer whose tag is "LEFT" is handled as the profile
     * side. Opening either drawer locks the other closed until the next close unlocks both.
     */
    @BindView(R.id.id_drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.id_game_slide_me_layout)
    GameSlideMeLayout gameSlideMeLayout;
    @BindView(R.id.id_game_slide_me_root_view)
    View gameSlideMeRootView;
    /**
     * Badge on the notice icon showing unread conversations plus pending friend requests.
     */
    @BindView(R.id.id_app_notice_count_tv)
    NewTipsCountView noticeCountTv;

    @BindView(R.id.id_game_message_layout)
    GameSlideMessageLayout gameSlideMessageLayout;
    @BindView(R.id.id_game_slide_layout)
    View gameSlideMessageLayoutRootView;

    /**
     * Null until onViewReady creates it. onToptopActivityConfigHandlerResult checks it before use.
     */
    private HomePageAdapter homePageAdapter;

    /**
     * Spinner shown by cancelInviteHome and dismissed by onInviteHomeHandlerResult.
     */
    private ProgressDialog loadingDialog;

    /**
     * Set when the guide overlay is built. showGuideSelectDialog reads its visibility to tell a
     * new-user guide from an old-user one.
     */
    View newUserGuideTips;

    /**
     * The single popup this fragment tracks. hasActiveDialog and isAnyPanelShowing read it, and
     * each popup path overwrites it, so only the latest popup is tracked.
     */
    private MDBaseDialogFragment currentDialog;

    /**
     * Cleared by updateGuideState on the first resume that takes the normal guide path.
     */
    private boolean isFirstResume = true;

    /**
     * Badge = unread conversations + pending friend requests; for example, 3 + 2 shows 5, and it
     * is hidden at 0. Counts are read on the Schedulers.io() scheduler, and views are only touched
     * after switching back to the main thread.
     */
    private void updateNoticeCount() {
        // The emitted 0 only starts the chain; map ignores its argument and reads the counts
        // itself.
        Observable
                .just(0)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Integer>() {
                    @Override
                    public Integer call(Object integer) {
                        int unreadCount = NewMessageService.getInstance().getConvHasUnread();
                        int newApplyFriendCount = NoticePref.getNoticeWithUidCount(MDUpdateTipType.TIP_NEW_APPLY_FRIEND);
                        EventLog.eventD("buildNoticeCount unreadCount:" + unreadCount + ",newApplyFriendCount:" + newApplyFriendCount);
                        return unreadCount + newApplyFriendCount;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The view may be unbound by the time the result reaches the main thread,
                        // so the badge is null-checked before use.
                        if (ObjectUtils.isNotNull(noticeCountTv)) {
                            EventLog.eventD("buildNoticeCount setTipsCount:" + integer);
                            ViewVisibleUtils.setVisibleGone(noticeCountTv, integer > 0);
                            noticeCountTv.setTipsCount(integer);
                            // The friend-request dot uses the request count alone, not the summed
                            // badge, and also needs its main tip flag. For example, 0 unread plus
                            // 2 requests shows badge 2, and shows the dot only if that flag is on.
                            int newApplyFriendCount = NoticePref.getNoticeWithUidCount(MDUpdateTipType.TIP_NEW_APPLY_FRIEND);
                            ViewVisibleUtils.setVisibleGone(newFriendsTipView, newApplyFriendCount > 0 && GameTipPointPref.isShowTip("GAME_NEW_FRIENDS_REQUEST_MAIN_TIP"));
                            AppLinkLogger.logAppLink("TIP_NEW_APPLY_FRIEND:" + integer);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLogger.e(throwable);
                    }
                });
    }

    /**
     * Runs on every resume, the first one included. It refreshes or reconnects, sets the debug
     * label, then checks popups and the guide.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHomeData();
        TextViewUtils.setText(gameTestIv, GameUserPref.getGameLoadDesc());
        // Posting defers the popup check to the view's queue, while updateGuideState below runs at
        // once. So a guide shown there is already visible when showPendingDialog runs, and
        // showPendingDialog then backs off.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                showPendingDialog();
            }
        });
        updateGuideState();
    }

    /**
     * Called at view setup and whenever the signed-in user's avatar-update event arrives.
     */
    private void refreshUserAvatar() {
        GameAvatarLoader.displayAvatar(MeService.getMeAvatar(), GameImageSource.SMALL, userAvatarIv);
    }

    /**
     * True only while the tracked popup is on screen. A dismissed popup that currentDialog still
     * references counts as inactive.
     */
    private boolean hasActiveDialog() {
        return (ObjectUtils.isNotNull(currentDialog) && currentDialog.isDialogShowing());
    }

    /**
     * Extends hasActiveDialog with either drawer being open. Popup paths use it so a dialog never
     * opens over a drawer.
     */
    private boolean isAnyPanelShowing() {
        return (ObjectUtils.isNotNull(currentDialog) && currentDialog.isDialogShowing()) || drawerLayout.isDrawerOpen(Gravity.END) || drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Shows one onboarding tip: the first-chat tip once, otherwise the first-recharge tip. It
     * backs off while a panel is open, an update prompt can show, or the guide overlay is visible.
     * It is called from onResume and from every drawer close.
     */
    private void showPendingDialog() {
        if (isAnyPanelShowing() || ApkUpdateChecker.canShowUpdate()) {
            return;
        }
        // A visible guide overlay takes priority over the onboarding tips.
        if (gameGuideViewStub.isVivibility()) {
            return;
        }

        if (isAnyPanelShowing()) {
            return;
        }

        // Cleared first, so a helper that returns null leaves no stale popup tracked.
        currentDialog = null;
        if (GameUserPref.isFirstChat()) {
            // The flag is cleared before the tip is shown, so the first-chat tip can come up only
            // once even if showing it fails.
            GameUserPref.setFirstChat(false);
            currentDialog = AccountSecurityTipsHelper.showFirstChatTips(getActivity());
        } else {
            currentDialog = AccountSecurityTipsHelper.showFirstRechargeTips(getActivity());
        }
        // Forced, so this reload skips the 10-minute throttle in requestProfile.
        requestProfile(true);
    }

    /**
     * Shows the spinner and requests the invite-home data. onInviteHomeHandlerResult later
     * dismisses the spinner and either opens the page or shows the error.
     */
    private void cancelInviteHome() {
        ProgressDialog.showSafely(loadingDialog);
        InviteApi.getInviteHome(getModuleName());
    }

    /**
     * Without an out-page start: the new-user guide needs both the GAME_GUIDE_TIP_GO tip and the
     * new-user point; otherwise the old-user guide needs both the old-user and new-user points.
     * With an out-page start, both points are dismissed, so later resumes here skip the guide, and
     * the overlay is hidden.
     */
    private void updateGuideState() {
        boolean showNewGuide = OutPageLinkState.isOutPageStart;

        if (!showNewGuide) {
            if (GameTipPointPref.isShowTip("GAME_GUIDE_TIP_GO")) {
                if (GameTipPointApkPref.isShowTipPoint("GAME_NEW_USER_NEW_GUIDE")) {
                    showNewUserGuide(true);
                }
            } else if (GameTipPointApkPref.isShowTipPoint("GAME_OLD_USER_NEW_GUIDE") &&
                    GameTipPointApkPref.isShowTipPoint("GAME_NEW_USER_NEW_GUIDE")) {
                showNewUserGuide(false);
            }
            if (isFirstResume) {
                isFirstResume = false;
            }
        } else {
            if (showNewGuide) {
                if (GameTipPointApkPref.isShowTipPoint("GAME_NEW_USER_NEW_GUIDE")) {
                    GameTipPointApkPref.dismissTipPoint("GAME_NEW_USER_NEW_GUIDE");
                }
                if (GameTipPointApkPref.isShowTipPoint("GAME_OLD_USER_NEW_GUIDE")) {
                    GameTipPointApkPref.dismissTipPoint("GAME_OLD_USER_NEW_GUIDE");
                }
            }

            // White status bar, since no dark guide overlay is shown on this path.
            RamadanHomeUtils.applyStatusBarColor(getActivity(), ResUtils.getColor2(R.color.white));
            ViewVisibleUtils.setVisibleGone(ViewStubUtils.getView(gameGuideViewStub, false), false);
        }
    }

    /**
     * Does nothing while another tracked popup is showing; otherwise the question dialog becomes
     * the tracked popup.
     */
    private void showQuestionDialog() {
        if (hasActiveDialog()) {
            return;
        }
        currentDialog = GameQuestionDialog.show(getFragmentManager());
    }

    private void refreshHomeData() {
        AppLinkLogger.logAppLink("MainLinkViewUtils GameTypeListFragment startRefresh");
        // Any connection state other than 0 starts a socket connect and returns without
        // refreshing. The SOCKET_CONNECTED branch of onGameEvent later calls this method again.
        if (ConnectionsManager.getInstance().getConnectionState() != 0) {
            SocketConnector.connect(AppInfoUtils.getAppContext());
            return;
        }
        // Leaves an idle room before the refresh. startRefresh then drives the pull-refresh, whose
        // registered listener is onRefresh.
        LorneNoInviteHelper.leaveCurrentRoomIfIdle();
        AppLinkLogger.logAppLink("MainLinkViewUtils GameTypeListFragment pullRefreshLayout.startRefresh");
        pullRefreshLayout.startRefresh();
    }

    /**
     * A tick that reschedules itself every 60 seconds. It only re-requests the profile, which
     * requestProfile throttles to once per 10 minutes. The null check stops it once the view is
     * unbound.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ObjectUtils.isNotNull(pullRefreshLayout)) {
                requestProfile(false);
                scheduleAutoRefresh();
            }
        }
    };

    private void scheduleAutoRefresh() {
        // Removing before posting keeps a single pending tick, so each call restarts the 60 s
        // countdown (60 * 1000L = 60,000 ms) instead of stacking a second one.
        pullRefreshLayout.removeCallbacks(refreshRunnable);
        pullRefreshLayout.postDelayed(refreshRunnable, 60 * 1000L);
    }

    /**
     * Accepts a friend request that carries a message. The outcome comes back in
     * onRelationModifyHandlerResult.
     */
    @Subscribe
    public void AcceptFriendRequestEvent(UidTextEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            RelationApi.modifyRelationWithMessage(getModuleName(), event.uid, PbGameBuddy.GameBuddyRelationOpt.kAccept, event.text);
        }
    }

    @Subscribe
    public void PropGameFromActivityEvent(PropGameFromActivityEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            PropTicketCountHandler.Result result = event.result;
            // Opens the candy-boom prop game only when free and paid tickets together are above
            // zero. For example, 0 free plus 1 paid opens it; 0 plus 0 does nothing.
            if (result.freeTicketCount + result.ticketCount > 0) {
                GameNavigator.openGameById(getActivity(), GameType.PropCandyBoom.value, 0, GameRoomSource.SELECT_GAME_TYPE, event.isFromH5);
            }
        }
    }

    public void setStatusBarWhite() {
        RamadanHomeUtils.applyStatusBarColor(getActivity(), ResUtils.getColor2(R.color.white));
    }
    /**
     * A fast double tap is ignored for both views. The add view opens friend search.
     */
    @OnClick({R.id.id_game_add_view, R.id.id_user_avatar_view})
    public void onAvatarClick(View view) {
        if (!ObjectUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.id_user_avatar_view:
                    // The avatar does nothing while a tracked popup shows.
                    if (hasActiveDialog()) {
                        break;
                    }
                    // Before opening the start drawer, resets its tips (the synthesis tip for the
                    // user's top-show gender, plus card, ticket and medal), which drives the
                    // avatar red dot through onUpdateTipEvent.
                    if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                        if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_MALE);
                        } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_FEMALE);
                        }
                        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MAIN);
                        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MAIN);
                        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_MEDAL_MAIN);
                        drawerLayout.openDrawer(Gravity.START);
                    }
                    break;

                case R.id.id_game_add_view:
                    GameNavigator.openFriendsSearch(getActivity());
                    break;

            }
        }
    }

    @Subscribe
    public void onCloneSuccessBean(final GoodsGift gift) {
        // Only a gift with count 1 reacts. All drawers close, and 400 ms later the end drawer
        // opens.
        if ((gift.getCount() == 1) && ObjectUtils.isNotNull(drawerLayout)) {
            drawerLayout.closeDrawers();
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.openDrawer(Gravity.END);
                    // For TimeBack, a new gift with count 2 is sent. If it reaches this handler,
                    // it fails the count-of-1 check, so the handler does not loop.
                    if (GoodsType.TimeBack == gift.getGoodsType()) {
                        GoodsGift.send(new GoodsGift(GoodsType.TimeBack, 2, gift.getCoins()));
                    }
                }
            }, 400L);
        }
    }

    @Subscribe
    public void onConvLoadFinishedWithEmptyData (ChattingEventHolder event) {
        // After an empty conversation load, if the end drawer is open and no friend requests are
        // pending, the message layout switches to tab 1.
        if (drawerLayout.isDrawerOpen(Gravity.END) && ObjectUtils.isNotNull(gameSlideMessageLayout)) {
            int newApplyFriendCount = NoticePref.getNoticeWithUidCount(MDUpdateTipType.TIP_NEW_APPLY_FRIEND);
            if (newApplyFriendCount <= 0) {
                gameSlideMessageLayout.setSelectTab(1);
            }
        }
    }

    @Subscribe
    public void onFlowerConfigHandlerResult (FlowerConfigHandler.Result result) {
        // Only this module's flower-config requests are handled.
        if (!result.isSenderEqualTo(getModuleName())) {
            return;
        }

        // Does nothing while the guide shows, an out-page start or show is active, an update
        // prompt can show, or any panel is open.
        if (gameGuideViewStub.isVivibility() || OutPageLinkState.isOutPageStart || OutPageLinkState.isOutPageShow ||  ApkUpdateChecker.canShowUpdate() ||  isAnyPanelShowing()) {
            return;

        }
        // Reset so the chain below starts from null. Each later step runs only if every earlier
        // one returned null.
        currentDialog = null;
        // Priority order: wealth-union prize (only while its tip is enabled), flower reward,
        // activity result, quarter VIP, then the activity dialog.
        if (result.wealthUnionPrize) {
            if (GameTipPointPref.isShowTip("TIP_WEALTH_UNION_PRIZE")) {
                currentDialog = ActivityRewardDialog.show(getFragmentManager(), GameWebLinkHandler.getWealthUnionLink(), ActivityRewardType.Other, "");
            }
        }

        if(ObjectUtils.isNull(currentDialog) && result.hasShowpopupApp) {
            currentDialog = ActivityRewardDialog.show(getFragmentManager(), result.rewardLink, ActivityRewardType.FlowerActivity, result.flowerActivityRanking);
        }

        if(ObjectUtils.isNull(currentDialog)) {
            currentDialog = GameActivityResultDialog.show(getFragmentManager());
        }

        if(ObjectUtils.isNull(currentDialog)) {
            // The quarter-VIP dialog goes through the child fragment manager, unlike the other
            // steps.
            currentDialog = QuarterVipHelper.showDialog(getChildFragmentManager());
        }

        if(ObjectUtils.isNull(currentDialog)) {
            currentDialog = GameActivityDialog.show(getFragmentManager(), currentDialog);
        }
    }

    @Subscribe
    public void onGameConfigHandler(GameConfigHandler.Result result) {
        // Only this module's default-config requests are handled.
        if (!result.isSenderEqualTo(getModuleName())) {
            return;
        }

        if (!ObjectUtils.isNotNull(result)) {
            return;
        }


        // The status bar takes the #191919 colour while the guide overlay shows and white
        // otherwise; then the home theme is applied to the Ramadan stub and both icons.
        RamadanHomeUtils.applyStatusBarColor(getActivity(),
                gameGuideViewStub.isVivibility() ? Color.parseColor("#191919") :
                        ResUtils.getColor2(R.color.white));
        RamadanHomeUtils.applyHomeTheme(ramadanViewStub, appIconIv, appIconNoticeIv);
    }

    @Subscribe
    public void onGameEvent(GameEvent gameEvent) {
        // Handles one event type per call; unmatched types fall through with no effect.
        if (!ObjectUtils.isNotNull(gameEvent)) {
            return;
        }

        if (GameEventType.SOCKET_CONNECTED == gameEvent.gameEventType) {
            // 开启刷新
            if (gameEvent.isSocketConnected && ObjectUtils.isNotNull(pullRefreshLayout)) {
                GameLogger.d("msg GameTypeListFragment 长连接建立起链接 开始刷新");
                refreshHomeData();

                // The relation syncs run only if the state reads 0 after refreshHomeData. The
                // apply list is fetched when no relation sync time is stored (0 or less);
                // sensitive settings and the buddy list are fetched when the relation cache is
                // empty.
                if (ConnectionsManager.getInstance().getConnectionState() == 0) {
                    if (GameUserPref.getRelationSyncTime() <= 0) {
                        RelationApi.getApplyList("", 0L, true);
                    }

                    if (!RelationCache.INSTANCE.isRelationCacheNotEmpty()) {
                        BuddyConfigApi.getSensitiveSettings(getModuleName());
                        RelationApi.getBuddyList(getModuleName(), false);
                    }
                }
            }
        } else if (GameEventType.NOTIFY_ACTIVITY_REWARD == gameEvent.gameEventType) {
            GameLogger.d("GameTypeListFragment GameEventType NOTIFY_ACTIVITY_REWARD");

            // The activity result dialog is skipped while the guide shows, while an update is
            // needed, or while the fragment is not visible. Unlike the flower path, it is not
            // stored in currentDialog.
            if (ObjectUtils.isNotNull(gameGuideViewStub) && !gameGuideViewStub.isVivibility()) {
                if (!ApkUpdatePref.isNeedUpdate() && isVisible()) {
                    GameActivityResultDialog.show(getFragmentManager());
                }
            }
        } else if (GameEventType.GAME_CLOSE_GAME_LIST_DRAWER == gameEvent.gameEventType) {
            if (ObjectUtils.isNotNull(drawerLayout)) {
                drawerLayout.closeDrawers();
            }
        } else if (GameEventType.GAME_MAIN_DRAW_SLIDE_OPEN == gameEvent.gameEventType) {
            GameLogger.d("GameTypeListFragment GameEventType GAME_MAIN_DRAW_SLIDE_OPEN");
            // 打开侧栏对应的消息LAYOUT
            if (ObjectUtils.isNotNull(drawerLayout)) {
                drawerLayout.closeDrawers();
                // Drawers close first; 200 ms later the end drawer opens on tab 0. The second
                // closeDrawers covers a drawer opened during the delay.
                drawerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.isNotNull(drawerLayout)) {
                            drawerLayout.closeDrawers();
                            drawerLayout.openDrawer(Gravity.END);
                            gameSlideMessageLayout.setSelectTab(0);
                        }
                    }
                }, 200L);
            }
        } else if (GameEventType.GAME_MAIN_SHOW_APP_SHARE == gameEvent.gameEventType) {
            if (ObjectUtils.isNotNull(drawerLayout)) {
                drawerLayout.closeDrawers();
            }
            //  显示app分享
            ShareDialogs.showAppShareDialog((AppCompatActivity) getActivity());
        } else if (GameEventType.GAME_MAIN_SELECT_GAME == gameEvent.gameEventType) {
            // 选择游戏类型
            showGuideSelectDialog(null);
        } else if (GameEventType.BEING_KICK_OUT_BY_REBOUND == gameEvent.gameEventType && GameUserPref.isKickedTipShown()) {
            // Shown only when the kicked-tip flag is set. extendInfo is cast to String for the
            // dialog text.
            ReboundPromptDialog.showDialog(getActivity().getSupportFragmentManager(), (String)gameEvent.extendInfo);
        } else if (GameEventType.GAME_MAIN_PROFILE_API == gameEvent.gameEventType) {
            requestProfile(true);
        } else if (GameEventType.GAME_MAIN_INVITE_HOME == gameEvent.gameEventType) {
            // Fetches invite-home data with the spinner, the same path as tapping an invite
            // activity card.
            cancelInviteHome();
        }
    }

    @Subscribe
    public void onInviteHomeHandlerResult(InviteHomeHandler.Result result) {
        // Closes the spinner from cancelInviteHome, then opens the invite page on success or shows
        // the API error code.
        if (result.isSenderEqualTo(getModuleName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                MainNavigator.openInviteHome(getActivity(), result.inviteHome);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @OnClick(R.id.game_test_iv)
    public void onGameTest() {
        // The label that triggers this is visible only in debug builds, as set in onViewReady.
        ActivityNavigator.startActivity(getActivity(), GameDowloadActivity.class);
    }

    @Subscribe
    public void onMainTabEvent(MDMainTabEvent event) {
        // Only the chat tab event recounts the badge.
        if (MDMainTabEvent.MAIN_TAB_CHAT == event) {
            updateNoticeCount();
        }
    }

    @OnClick(R.id.id_app_notice_iv)
    public void onNoticeIvClick() {
        // Ignored while a tracked popup shows.
        if (hasActiveDialog()) {
            return;
        }
        // The first tap hides the new-friends dot and dismisses its tip point, so
        // updateNoticeCount keeps it hidden afterwards.
        if (newFriendsTipView.getVisibility() == View.VISIBLE) {
            ViewVisibleUtils.setVisibleGone(newFriendsTipView, false);
            GameTipPointPref.dismissTipPoint("GAME_NEW_FRIENDS_REQUEST_MAIN_TIP");
        }

        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onPause() {
        // Stops the auto-refresh tick. The next onRefresh or grid scroll re-arms it.
        if (ObjectUtils.isNotNull(pullRefreshLayout)) {
            pullRefreshLayout.removeCallbacks(refreshRunnable);
        }
        super.onPause();
    }

    @Subscribe
    public void onRamadanHandler(RamadanConfigHandler.Result result) {
        // Same status-bar and theme update as onGameConfigHandler, but without a sender check.
        if (ObjectUtils.isNotNull(result) && ObjectUtils.isNotNull(gameGuideViewStub)) {
            RamadanHomeUtils.applyStatusBarColor(getActivity(), gameGuideViewStub.isVivibility() ? Color.parseColor("#191919") :
                    ResUtils.getColor2(R.color.white));
            RamadanHomeUtils.applyHomeTheme(ramadanViewStub, appIconIv, appIconNoticeIv);
        }
    }

    @Subscribe
    public void onRelationModifyHandlerResult(RelationModifyHandler.Result result) {
        // Only this module's relation changes are handled, and only accept operations below.
        if (!result.isSenderEqualTo(getModuleName())) {
            return;
        }
        if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kAccept) {
            if (result.flag) {
                // A successful accept opens the chat link for the accepted user.
                String gotoChatUrl =  GameWebLinkHandler.buildChatUrl(result.toUid);
                LinkHandler.openLink(getActivity(), gotoChatUrl);
            } else {
                // Error 2 re-sends the relation as an apply from kFromOther, with the source built
                // by an empty JsonBuilder. Error 1 shows the friend-limit dialog with the server's
                // limit. Any other code shows the API error.
                if (result.errorCode == 2) {
                    JsonBuilder fromSourceBuilder = new JsonBuilder();
                    fromSourceBuilder.end();
                    RelationApi.modifyRelationWithSource(getModuleName(), result.toUid,
                            PbGameBuddy.GameBuddyRelationOpt.kApply,
                            PbGameBuddy.GameBuddySource.kFromOther,
                            fromSourceBuilder.toString());
                }else if(result.errorCode == 1){
                   GameFriendsCountLimitDialog.newInstance(getActivity().getSupportFragmentManager(), result.friendsLimitCount);
                }else{
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    private void requestProfile(boolean force) {
        // An unforced call passes the key GameMainConfigRefreshTime and a 10-minute window (1000 *
        // 60 * 10 = 600,000 ms) to GameTimeUidPref.check. The profile load is sent when force is
        // true or that check returns true.
        if (force || GameTimeUidPref.check("GameMainConfigRefreshTime", 1000 * 60 * 10)) {
            UserProfileRequests.loadUserProfile(getModuleName(), MeService.getMeUid(), ProfileSourceType.MAIN_PAY_DIALOG);
        }
    }

    @Subscribe
    public void onToptopActivityConfigHandlerResult(ToptopActivityConfigHandler.Result result) {
        // No sender check here. On success it asks for the flower config, whose result drives the
        // popup chain.
        if (result.flag && ObjectUtils.isNotNull(homePageAdapter)) {
            InviteApi.getFlowerConfig(getModuleName(), false);
            // The question dialog shows only if the grid already has data and neither the guide
            // nor any panel is in front.
            if (!homePageAdapter.isDataEmpty() && !gameGuideViewStub.isVivibility() && !isAnyPanelShowing()) {
                showQuestionDialog();
            }
        }

        if (result.flag) {
            // Completes the spinner, then rebuilds the grid in this order: public room, friend
            // room, the server's activity cards, recharge. For example, 2 activities give 5 cells
            // with recharge last.
            if (ObjectUtils.allNotNull(homePageAdapter, pullRefreshLayout)) {
                pullRefreshLayout.completeRefresh();
                ArrayList<HomePageListInfo> list = new ArrayList<HomePageListInfo>();

                HomePageListInfo homePageListInfo = new HomePageListInfo();
                homePageListInfo.homePageTypeEnum = HomePageTypeEnum.PUBLICROOM;
                list.add(homePageListInfo);

                HomePageListInfo friendRoomInfo = new HomePageListInfo();
                friendRoomInfo.homePageTypeEnum = HomePageTypeEnum.FRIENDROOM;
                list.add(friendRoomInfo);

                list.addAll(result.homePageActivityArrayList);

                HomePageListInfo rechargeInfo = new HomePageListInfo();
                rechargeInfo.homePageTypeEnum = HomePageTypeEnum.RECHARGE;
                list.add(rechargeInfo);

                homePageAdapter.setData(list);

                // The status view follows the new list: Empty if nothing is left, otherwise the
                // normal grid.
                if (homePageAdapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                } else {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                }
            }
        } else {
            // On failure the spinner stops. The Failed view replaces the grid only when it is
            // empty, so earlier cards stay visible.
            pullRefreshLayout.cancelRefresh();

            if (homePageAdapter.isDataEmpty()) {
                pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
            }
        }
    }

    @Subscribe
    public void onUpdateTipEvent(TipSetEvent event) {
        // A friend-request tip recounts the badge. Any of the six drawer tips updates the avatar
        // dot, passing true so tips arriving while the start drawer is open are reset at once.
        if (event.hasTip(MDUpdateTipType.TIP_NEW_APPLY_FRIEND)) {
            updateNoticeCount();
        } else if (event.hasAnyTip(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_FEMALE, MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_MALE, MDUpdateTipType.TIP_NEW_MEDAL_MAIN, MDUpdateTipType.TIP_NEW_TOP_SHOW_MAIN, MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MAIN, MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MAIN)) {
            updatePushRedDot(true);
        }
    }

    @Subscribe
    public void onUserUpdateUserEvent(UserUpdateEvent event) {
        // Only avatar updates for the signed-in user reload the avatar.
        if (UserUpdateEvent.matchesUser( event, MeService.getMeUid(), MDUpdateUserType.USER_AVATAR_UPDATE) ) {
            refreshUserAvatar();
        }
    }

    /**
     * Adds the synthesis count for the user's top-show gender (0 for any other gender) to the
     * medal, top-show, ticket and free-card counts.
     */
    private void updatePushRedDot(boolean isToOpenDrawr) {
        int synthesis = 0;
        if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
            synthesis = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_MALE);
        } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
            synthesis = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_FEMALE);
        }

        int medalCount = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_MEDAL_MAIN);
        int topShowChatCount = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_MAIN);
        int consumeTicketCount = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MAIN);
        int freeCardCount = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MAIN);
        int totalPushCount = synthesis + medalCount + topShowChatCount + consumeTicketCount + freeCardCount;

        // With a positive total, isToOpenDrawr set and the start drawer open, the tips are reset
        // and the dot hidden. Otherwise the dot shows exactly when the total is positive; for
        // example, medal 1 and the rest 0 with the drawer closed shows it.
        if (totalPushCount > 0 && isToOpenDrawr && ObjectUtils.isNotNull(drawerLayout) && drawerLayout.isDrawerOpen(Gravity.START)) {
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_MEDAL_MAIN);
            if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_MALE);
            } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_FEMALE);
            }
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MAIN);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_MAIN);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MAIN);
            ViewVisibleUtils.setVisibleGone(userPushRedView, false);
        } else {
            ViewVisibleUtils.setVisibleGone(userPushRedView, totalPushCount > 0);
        }
    }

    private void showNewUserGuide(boolean isNewUser) {
        // The overlay stays hidden while the game-type picker is showing.
        if (GameTypeSelectTopDialog.isShowing) {
            ViewVisibleUtils.setVisibleGone(ViewStubUtils.getView(gameGuideViewStub, false), false);
        } else {
            // Otherwise the overlay is sized to one grid cell and pointed at the public-room card.
            // isNewUser picks the old-user or new-user tip.
            View guideView = ViewStubUtils.getView(gameGuideViewStub, true);

            FrameLayout guideBg = guideView.findViewById(R.id.id_bg_frame);
            ImageView roomImg = guideView.findViewById(R.id.id_public_room_img);
            MicoImageView guideImg = guideView.findViewById(R.id.id_home_page_guide_img);
            View oldUserTips = guideView.findViewById(R.id.id_old_user_guide_tips);
            newUserGuideTips = guideView.findViewById(R.id.id_new_user_guide_tips);

            FrameLayout.LayoutParams guideBgParam = (FrameLayout.LayoutParams) guideBg.getLayoutParams();
            // One grid cell is (screen width − 2 × 12dp − the 8dp grid gap) / 2. For example, 1080
            // px at density 3 gives (1080 − 72 − 24) / 2 = 492 px.
            guideBgParam.width = (ResUtils.getScreenWidth() - 2 * ResUtils.dpToPx(12.0f) - ResUtils.dpToPx(8.0f)) / 2;
            guideBgParam.height = (ResUtils.getScreenWidth() - 2 * ResUtils.dpToPx(12.0f) - ResUtils.dpToPx(8.0f)) / 2;
            guideBg.setLayoutParams(guideBgParam);

            // RTL layouts get the _ar public-room image, all others the _en one.
            if (ActivityUiUtils.isRtl(MimiApplication.getInstance())) {
                ImageViewHelper.setImageResourceSafe(roomImg, R.drawable.play_with_anyone_ar);
            } else {
                ImageViewHelper.setImageResourceSafe(roomImg, R.drawable.play_with_anyone_en);
            }

            int itemWidth = (ResUtils.getScreenWidth() - 2 * ResUtils.dpToPx(12.0f) - ResUtils.dpToPx(8.0f)) / 2;
            RelativeLayout.LayoutParams guideImgParam = (RelativeLayout.LayoutParams) guideImg.getLayoutParams();
            guideImgParam.topMargin = ResUtils.dpToPx(88.0f);
            // Places the finger image at half a cell plus 8dp minus 30dp. With the 492 px cell at
            // density 3, that is 246 + 24 − 90 = 180 px. setMarginStart repeats the value on API
            // 17 and later so RTL layouts match.
            guideImgParam.leftMargin = itemWidth / 2 + ResUtils.dpToPx(8.0f) - ResUtils.dpToPx(30.0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                guideImgParam.setMarginStart(itemWidth / 2 + ResUtils.dpToPx(8.0f) - ResUtils.dpToPx(30.0f));
            }
            guideImg.setLayoutParams(guideImgParam);

            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, guideImg);

            ViewVisibleUtils.setVisibleGone(guideView, true);
            ViewVisibleUtils.setVisibleGone(oldUserTips, !isNewUser);
            ViewVisibleUtils.setVisibleGone(newUserGuideTips, isNewUser);
            // Darkened to match the overlay. The theme handlers also keep it dark while the guide
            // is visible.
            RamadanHomeUtils.applyStatusBarColor(getActivity(), Color.parseColor("#191919"));

            guideBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported kind is EXTENSIONUSER when the stored ad game type is supported
                    // and not LorneNo; otherwise it is NEWUSER or OLDUSER by isNewUser.
                    GameType adGameType = GameType.valueOf(DeviceInfoPref.getAdFromGameType());
                    if (GameType.NotSupport != adGameType && !GameType.isLorneNo(adGameType)) {
                        GameUserRequests.requestAccountInfo(getModuleName(), 0, HomeGuideReportKind.EXTENSIONUSER.code);
                    } else if (isNewUser) {
                        GameUserRequests.requestAccountInfo(getModuleName(), 0, HomeGuideReportKind.NEWUSER.code);
                    } else {
                        GameUserRequests.requestAccountInfo(getModuleName(), 0, HomeGuideReportKind.OLDUSER.code);
                    }

                    // Only the old-user point is dismissed on tap.
                    if (!isNewUser) {
                        GameTipPointApkPref.dismissTipPoint("GAME_OLD_USER_NEW_GUIDE");
                    }
                    if (isNewUser) {
                        showGuideSelectDialog(HomeGuideReportKind.NEWUSER);
                    } else {
                        showGuideSelectDialog(HomeGuideReportKind.OLDUSER);
                    }

                    // After the picker is opened, the overlay is hidden.
                    ViewVisibleUtils.setVisibleGone(ViewStubUtils.getView(gameGuideViewStub, false), false);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_page_list_layout;
    }

    @Override
    protected void onLazyLoad() {
        // On the first lazy load, an allowed update prompt takes the place of the refresh.
        if (!ApkUpdateChecker.showUpdateIfAllowed(getActivity())) {
            refreshHomeData();
        }
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Creates the invite-home spinner before any handler can use it.
        loadingDialog = ProgressDialog.create(getActivity());

        refreshUserAvatar();
        // Applies the home theme once at setup; the config handlers apply it again later.
        RamadanHomeUtils.applyHomeTheme(ramadanViewStub, appIconIv, appIconNoticeIv);

        // 设置两个侧边栏
        gameSlideMeLayout.initMessageLayout(getFragmentManager());
        gameSlideMessageLayout.initMessageLayout(getFragmentManager());
        // The message drawer can be swiped closed only on its first page. On any other page, an
        // unlocked end drawer is locked open. Only an unlocked drawer is switched, so a drawer
        // locked closed by the start side stays closed.
        gameSlideMessageLayout.setOnDrawerPageChangeListener(new GameSlideMessageLayout.OnDrawerPageChangeListener() {
            @Override
            public void onPageSelected(boolean isFirstPage) {
                if (isFirstPage) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                } else {
                    if (drawerLayout.getDrawerLockMode(Gravity.END) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.END);
                    }
                }
            }
        });

        // Any touch-down on the drawer layout closes open drawers. Returning false lets the touch
        // continue to the views below.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drawerLayout.closeDrawers();
                }
                return false;
            }
        });
        drawerLayout.addDrawerListener(new EmptyDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The drawer tagged "LEFT" shifts the main content by its width × slideOffset,
                // mirrored under RTL, and its inner padding shrinks from 38.2% of its width to 0.
                // For example, an 800 px drawer at offset 0.5 moves the content 400 px and gets
                // (int)(800 × 0.382 × 0.5) = 152 px of padding.
                if (ObjectUtils.isNotNull(drawerView.getTag()) && drawerView.getTag().equals("LEFT")) {
                    int leftWidth = drawerView.getWidth();
                    if (ActivityUiUtils.isRtl((Context) getActivity())) {
                        gameMainLayout.setTranslationX(-leftWidth * slideOffset);
                    } else {
                        gameMainLayout.setTranslationX(leftWidth * slideOffset);
                    }

                    gameSlideMeLayout.setPadding(0, 0, (int) (leftWidth * 0.382 * (1 - slideOffset)), 0);
                } else {
                    // Any other drawer is handled as the message side: it moves the content the
                    // opposite way and pads the message root's start edge instead.
                    int rightWidth = drawerView.getWidth();
                    if (ActivityUiUtils.isRtl(drawerView.getContext())) {
                        gameMainLayout.setTranslationX(rightWidth * slideOffset);
                    } else {
                        gameMainLayout.setTranslationX(-rightWidth * slideOffset);
                    }

                    gameSlideMessageLayoutRootView.setPadding((int) (rightWidth * 0.382 * (1 - slideOffset)), 0, 0, 0);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                // On close, the message layout resets to tab 0 and both sides unlock. The pending
                // popup is retried because no drawer is in the way any more.
                gameSlideMessageLayout.setSelectTab(0);
                GameEvent.postGameEvent(GameEventType.GAME_DRAWER_EVENT_CLOSE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

                // 关闭的时候,显示待弹出的弹窗
                showPendingDialog();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the "LEFT" drawer reloads the profile, re-inits the profile layout,
                // posts a sync, and locks the end drawer closed. Opening the other drawer locks
                // the start drawer closed and rechecks the message position.
                GameEvent.postGameEvent(GameEventType.GAME_DRAWER_EVENT_OPEN);
                if (ObjectUtils.isNotNull(drawerView.getTag()) && drawerView.getTag().equals("LEFT")) {
                    UserProfileRequests.loadUserProfile(getModuleName(), MeService.getMeUid());
                    gameSlideMeLayout.initMessageLayout(getFragmentManager());
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

                    SyncEvent.post();
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

                    gameSlideMessageLayout.checkPosition();
                }

                // An empty message list with no pending friend requests opens on tab 1.
                if (gameSlideMessageLayout.isEmptyData()) {
                    int newApplyFriendCount = NoticePref.getNoticeWithUidCount(MDUpdateTipType.TIP_NEW_APPLY_FRIEND);
                    if (newApplyFriendCount <= 0) {
                        gameSlideMessageLayout.setSelectTab(1);
                    }
                }
            }
        });


        // This fragment is the refresh listener. Load-more is turned off below, so the grid only
        // refreshes by pull or from code.
        pullRefreshLayout.setNiceRefreshListener(this);
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.setLoadOffset(0);
        recyclerView.setAutoLoadEnable(false);
        recyclerView.setLoadEnable(false);
        // Two columns with an 8dp gap, the same values showNewUserGuide uses for its cell size.
        GridSpacingDecoration decoration = new GridSpacingDecoration(getContext(), 2, ResUtils.dpToPx(8.0f));

        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLoadOffset(-1).withItemDecoration(decoration).gridLayout(2);
        // Item clicks and non-item clicks both go to onHomeItemClick, which reads the
        // HomePageListInfo tag.
        homePageAdapter = new HomePageAdapter(getActivity(), new RecyclerClickListener((BaseActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View itemView, int position, AppCompatActivity activity) {
                onHomeItemClick(itemView, activity);
            }

            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                onHomeItemClick(view, activity);
            }
        });
        recyclerView.setAdapter(homePageAdapter);

        // The retry button of the Failed view restarts the pull-refresh.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed).findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullRefreshLayout.startRefresh();
            }
        });

        View empty = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty);
        ImageViewHelper.setImageResourceSafe((ImageView) empty.findViewById(R.id.ic_empty), R.drawable.ic_home_empty);

        // Null text clears the label of the empty view.
        TextViewUtils.setText((TextView) empty.findViewById(R.id.tv_empty), null);

        // 滑动时重新计时自动刷新
        pullRefreshLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                // Fires on every state change (drag, settle, idle), so one fling restarts the 60 s
                // tick several times.
                scheduleAutoRefresh();
            }
        });

        // First refresh. A non-zero connection state only starts the connect here.
        refreshHomeData();

        ViewVisibleUtils.setVisibleGone(gameTestIv, AppInfoUtils.INSTANCE.isDebug());

        // Sets the initial badge and dot. Passing false leaves the tips untouched even if the
        // start drawer were open.
        updateNoticeCount();
        updatePushRedDot(false);

        // Seeds three fixed cards so the grid is not empty before the activity config arrives.
        // onToptopActivityConfigHandlerResult replaces them on success.
        ArrayList<HomePageListInfo> list = new ArrayList<>();

        HomePageListInfo homePageListInfo = new HomePageListInfo();
        homePageListInfo.homePageTypeEnum = HomePageTypeEnum.PUBLICROOM;
        list.add(homePageListInfo);

        HomePageListInfo friendRoomInfo = new HomePageListInfo();
        friendRoomInfo.homePageTypeEnum = HomePageTypeEnum.FRIENDROOM;
        list.add(friendRoomInfo);

        HomePageListInfo rechargeInfo = new HomePageListInfo();
        rechargeInfo.homePageTypeEnum = HomePageTypeEnum.RECHARGE;
        list.add(rechargeInfo);

        homePageAdapter.setData(list);
    }

    public boolean onBackPressed() {
        // Closes the end drawer first, then the start drawer. Returns true when a drawer took the
        // press, false when none was open.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }

        return false;
    }

    private void onHomeItemClick(View view, AppCompatActivity activity) {
        // Routes on the cell's HomePageListInfo tag; untagged views do nothing.
        HomePageListInfo homePageListInfo = (HomePageListInfo) ViewUtil.getTag(view, R.id.info_tag);
        if (ObjectUtils.isNotNull(homePageListInfo)) {
            if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.PUBLICROOM) {
                // 公开游戏房间
                showGuideSelectDialog(null);
            } else if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.FRIENDROOM) {
                GameNavigator.openCreatePrivateRoomGuide1(getActivity());
            } else if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.ACTIVITY) {
                if (ObjectUtils.isNotNull(homePageListInfo.activityInfoBean)) {
                    // Activity links containing /game/inviteHome fetch the invite page through the
                    // API. Any other link requests the Ramadan config, reports the click, and
                    // opens the link.
                    if (ObjectUtils.isNotBlank(homePageListInfo.activityInfoBean.getLink()) && homePageListInfo.activityInfoBean.getLink().contains("/game/inviteHome")) {
                        cancelInviteHome();
                    } else {
                        InviteApi.getRamadanConfig(getModuleName(), false);

                        // 具体活动
                        StatPointRequests.reportActivityClick(homePageListInfo.activityInfoBean.getActivityId(), homePageListInfo.activityInfoBean.getName());
                        LinkHandler.openLink(activity, homePageListInfo.activityInfoBean.getLink());
                    }
                }
            } else if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.RECHARGE) {
                // 充值
                GameCoinNavigator.openCoinStore(getActivity());
            }
        }
    }

    public void showGuideSelectDialog(HomeGuideReportKind guideReportKind) {
        try {
            // Counts as a new-user guide only when the overlay and its new-user tip are both
            // visible.
            boolean isNewGuideUser = gameGuideViewStub.isVivibility() && ObjectUtils.isNotNull(newUserGuideTips) && newUserGuideTips.getVisibility() == View.VISIBLE;
            // Throwables from showing the picker or setting the colour are caught and dropped.
            GameTypeSelectTopDialog.showTopDialog(getFragmentManager(), this, isNewGuideUser, guideReportKind);
            RamadanHomeUtils.applyStatusBarColor(getActivity(), ResUtils.getColor2(R.color.white));
        } catch (Throwable e) {
        }
    }

    @Override
    public void onGameTypeSelected(GameType gameType, GameTypeSelectTopDialog gameTypeSelectTopDialog) {
        setStatusBarWhite();

        // Unsupported types and types with no GameInfo are ignored, and the picker stays open.
        GameInfo gameInfo = GameInfoManager.getGameInfo(gameType.value);
        //如果是不支持的游戏游戏,则不进入游戏
        if (GameType.NotSupport != gameType && ObjectUtils.isNotNull(gameInfo)) {
            // Dismisses the picker only while it is still added.
            if (ObjectUtils.isNotNull(gameTypeSelectTopDialog) && gameTypeSelectTopDialog.isAdded()) {
                gameTypeSelectTopDialog.dismiss();
            }
            // If showVoiceTypeTip returns true, nothing more happens here; the tip has this
            // fragment as its listener. Otherwise voice games go through onSelected for the mic
            // check, and other games open at once as a match.
            if (!GameRoomVoiceTypeTipDialog.showVoiceTypeTip(getFragmentManager(), null, gameInfo, 0, false, this)) {
                if (GameType.isGameVoiceType(gameType)) {
                    onSelected(null, 0, false, gameInfo);
                } else {
                    // Records the match start time and entry type before opening, the same as the
                    // game path in onSelected.
                    GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
                    GameUserPref.setEnterType("match");
                    GameNavigator.openGameById(getActivity(), gameInfo.getId(), 0, GameRoomSource.SELECT_GAME_TYPE, false);
                }
            }
        }
    }

    @Override
    public void onSelected(final GameRoomInfo gameRoomInfo, final int option, final boolean isToLiveRoom, final GameInfo gameInfo) {
        // A room takes precedence over gameInfo, and both paths need the mic permission. A room
        // opens once the request completes, whatever its result; a game opens only if the
        // permission is granted.
        if (ObjectUtils.isNotNull(gameRoomInfo) || ObjectUtils.isNotNull(gameInfo)) {
            if (ObjectUtils.isNotNull(gameRoomInfo)) {
                if (PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC)) {
                    GameLogger.d("GameTypeListFragment gameRoomInfo 麦克风权限-已经拥有");
                    GameNavigator.openGameRoom(getActivity(), gameRoomInfo, GameRoomSource.ON_ONCLICK_MAIN_ROOM_LIST);
                } else {
                    GameLogger.d("GameTypeListFragment gameRoomInfo 麦克风权限-没有");
                    PermissionHelper.requestPermission(getActivity(), PermissionSource.GAME_LINK_MIC, new PermissionCallback(getActivity()) {
                        @Override
                        public void onPermissionResult(Activity activity, boolean isGranted, boolean isPermissionOpen, PermissionSource permissionSource) {
                            GameLogger.d("GameTypeListFragment gameRoomInfo 麦克风权限 onResult isGaintSuccess:" + isGranted);
                            GameNavigator.openGameRoom(HomePageFragment.this.getActivity(), gameRoomInfo, GameRoomSource.ON_ONCLICK_MAIN_ROOM_LIST);
                        }
                    });
                }
            } else if (ObjectUtils.isNotNull(gameInfo)) {
                if (PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC)) {
                    GameLogger.d("GameTypeListFragment GameType 麦克风权限-已经拥有");
                    GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
                    GameUserPref.setEnterType("match");
                    GameNavigator.openGameById(getActivity(), gameInfo.getId(), 0, GameRoomSource.SELECT_GAME_TYPE, false);
                } else {
                    GameLogger.d("GameTypeListFragment GameType 麦克风权限-没有");
                    PermissionHelper.requestPermission(getActivity(), PermissionSource.GAME_LINK_MIC, new PermissionCallback(getActivity()) {
                        @Override
                        public void onPermissionResult(Activity activity, boolean isGranted, boolean isPermissionOpen, PermissionSource permissionSource) {
                            // The voice game starts only once the mic permission is granted; match
                            // time and source are recorded before starting it.
                            GameLogger.d("GameTypeListFragment GameType 麦克风权限 onResult isGaintSuccess:" + isGranted);
                            if (isGranted) {
                                GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
                                GameUserPref.setEnterType("match");
                                GameNavigator.openGameById(HomePageFragment.this.getActivity(), gameInfo.getId(), 0, GameRoomSource.SELECT_GAME_TYPE, false);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarts the 60 s tick, asks for the throttled profile, and requests the activity and
        // default configs. The activity result ends the spinner.
        scheduleAutoRefresh();
        requestProfile(false);
        GameUserRequests.requestToptopActivityConfig(getModuleName());
        GameUserRequests.requestDefaultConfig(getModuleName());
    }

    /**
     * Left empty because load-more is disabled in onViewReady.
     */
    @Override
    public void onLoadMore() {

    }
}

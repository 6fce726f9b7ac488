/*
 * Shows the user's friends in a pull-to-refresh list and lets the user present coins to each
 * friend while an event window is open. A refresh calls InviteApi.getInviteStatus tagged with
 * getActivityName(). A successful status result chains into a user-info query, and that result
 * stores the clock and end-time values before the list is built off the main thread. Bus results
 * are matched to this screen by sender name, except the present-coin result. Tapping an
 * undelivered row opens the pay dialog. A successful present refreshes that row, shows a fading
 * success overlay and sends the recipient a chat message.
 */
package com.game.ui.activity;

import com.squareup.otto.Subscribe;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import app.game.net.GameUserRequests;
import app.game.net.InviteApi;

import com.game.friends.android.R;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.GameBuddyList;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.game.net.apihandler.QueryUserInfoByUidsForPresentCoinHandler;
import com.game.net.apihandler.RamadanPresentCoinHandler;
import com.game.net.apihandler.RamadanPresentStatusHandler;
import com.game.ui.adapter.GameFriendsPresentCoinAdapter;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.util.GameBuddyListBuilder;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.ui.MDBaseNormalActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.ui.click.RecyclerClickListener;

import base.common.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Acts as its own refresh listener and toolbar click listener. Load-more is turned off with
 * setLoadEnable(false), and the load-more and extra-option callbacks do nothing.
 */
public class RamadanSendCoinActivity extends MDBaseNormalActivity
        implements NiceSwipeRefreshLayout.NiceRefreshListener, CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_send_coin_top_iv)
    ImageView topTitleIv;

    @BindView(R.id.id_recycler_view)
    PullRefreshLayout pullRefreshLayout;

    @BindView(R.id.id_present_desc_tv)
    TextView presentDescTv;

    /**
     * Holds the friend rows; its isDataEmpty() decides whether the empty header or the
     * network-error header may be shown.
     */
    private GameFriendsPresentCoinAdapter buddyAdapter;
    private View headerView;
    /**
     * End of the present window in server time; it is set from each successful user-info result
     * and forced to 0 when a present fails with WEALTH_CLUB_END, so later taps fail the time
     * check.
     */
    private long presentEndTime;
    /**
     * serverTime and localTime are the server clock and device clock delivered in the same result;
     * their difference is the offset added to System.currentTimeMillis() before it is compared
     * with presentEndTime.
     */
    private long serverTime;
    private long localTime;
    @BindView(R.id.id_present_coin_success_view)
    View successView;

    @Override
    public void onPageBack() {
        // Back first dismisses a visible success overlay and only leaves the screen when none is
        // showing; the null check covers a successView cleared by unbind.
        if (ObjectUtils.isNotNull(successView) && successView.getVisibility() == View.VISIBLE) {
            ViewVisibleUtils.setVisibleGone(successView, false);
        } else {
            super.onPageBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the pay service recognises stop here; any other result goes to the superclass.
        boolean handled = GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data);
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramadan_send_coin_layout);
        toolbar.setThemeToLight();
        toolbar.setToolbarClickListener(this);
        ImageViewHelper.setImageResourceSafe(topTitleIv, R.drawable.ramadan_send_coin_top);

        pullRefreshLayout.setNiceRefreshListener(this);

        NiceRecyclerView niceRecycleView = pullRefreshLayout.getRecyclerView();
        niceRecycleView.setVerticalScrollBarEnabled(false);
        niceRecycleView.setLoadEnable(false);

        // Rows carry their GameBuddyExtendInfo under R.id.info_tag; rows without user info, or
        // already marked delivered, ignore taps.
        buddyAdapter = new GameFriendsPresentCoinAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameBuddyExtendInfo info = (GameBuddyExtendInfo) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(info) && ObjectUtils.isNotNull(info.userInfo) && !info.delivered) {
                    // current time adjusted by the offset between local and server clocks
                    long time = System.currentTimeMillis() - localTime + serverTime;
                    // Example: localTime 1,000, serverTime 5,000 and now 1,300 give 5,300; with
                    // presentEndTime 5,200 the tap is only logged and ignored.
                    if (time > presentEndTime) {
                        AppLogger.d("time:" + time + ",presentEndTime:" + presentEndTime + ",活动已结束");
                        return;
                    }
                    // Opens the pay dialog for a present-coin payment, passing the tapped friend's
                    // info along with it.
                    MDBasePayDialogFragment.create(getSupportFragmentManager(),
                            false, PaySource.PresentCoin,0,info);
                }
            }
        });
        niceRecycleView.useLinearLayout();
        niceRecycleView.setAdapter(buddyAdapter);

        // Fixed header kept at position 0; the isHeaderView check stops a second copy from being
        // added.
        headerView = View.inflate(this, R.layout.game_friends_present_coin_header, null);
        if (!pullRefreshLayout.getRecyclerView().isHeaderView(headerView)) {
            pullRefreshLayout.getRecyclerView().addHeaderViewAt(headerView, 0);
        }
        // The empty and network-error views are inflated once and swapped in as extra headers;
        // every later swap removes one before adding the other, so at most one is attached.
        emptyView = View.inflate(this, R.layout.layout_empty_common_top_40, null);
        ImageView ivEmpty = emptyView.findViewById(R.id.ic_empty);
        ImageViewHelper.setImageResourceSafe(ivEmpty, R.drawable.pic_empty_friends);
        // The empty-state text depends on the current user's gender.
        if (Gendar.Female == MeService.getMeGendar()) {
            TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_playing_empty_female);
        } else {
            TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_playing_empty);
        }

        networkErrorView = View.inflate(this, R.layout.layout_load_network_error, null);
        ViewUtil.setOnClickListener(networkErrorView.findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the same refresh path as a pull gesture.
                pullRefreshLayout.startRefresh();
            }
        });

        // The first load goes through onRefresh, which tags the request with getActivityName().
        pullRefreshLayout.startRefresh();
    }

    @OnClick({R.id.id_present_coin_success_view})
    public void onPresentCoin(View view) {
        int id = view.getId();
        // Tapping the overlay dismisses it before the two-second auto-hide.
        if (id ==R.id.id_present_coin_success_view) {
            ViewVisibleUtils.setVisibleGone(successView, false);
        }
    }

    private View emptyView;
    private View networkErrorView;

    @Subscribe
    public void onQueryUserInfoByUidsHandler(QueryUserInfoByUidsForPresentCoinHandler.Result rsp) {
        try {
            // Only results tagged with getActivityName() are handled; all others are ignored.
            if (rsp.isSenderEqualTo(getActivityName())) {
                // On success the clock pair and end time are stored before the list is built, so
                // taps in the rebuilt list use the new window.
                if (rsp.flag && ObjectUtils.isNotNull((Object) rsp.gameBuddyInfos)) {
                    localTime = rsp.curLocalTime;
                    presentEndTime = rsp.presentEndTime;
                    serverTime = rsp.curSysTime;
                    loadBuddyList(rsp.gameBuddyInfos);
                } else {
                    // On failure the spinner stops, and the error header appears only when there
                    // are no rows, so a failed refresh keeps the old list.
                    pullRefreshLayout.stopRefresh();
                    pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                    if (buddyAdapter.isDataEmpty()) {
                        pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                        if (!pullRefreshLayout.getRecyclerView().isHeaderView(networkErrorView)) {
                            pullRefreshLayout.getRecyclerView().addHeaderView(networkErrorView);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
            // Any exception falls back to loadBuddyList(null), whose subscriber still stops the
            // refresh spinner.
            loadBuddyList(null);
        }
    }

    @Subscribe
    public void onRamadanPresentStatusHandler(RamadanPresentStatusHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // A successful status result chains into the user-info query, passing on its uids,
                // info map, end time and both clocks along with a new empty list.
                GameUserRequests.queryUserInfoForPresentCoin(getActivityName(), result.uids, result.buddyInfoMap,
                        new ArrayList<GameBuddyInfo>(), result.presentEndTime, result.curSysTime, result.curLocalTime);
            } else {
                // A failed status is turned into a failed user-info result, so both failures share
                // one error path.
                onQueryUserInfoByUidsHandler(new QueryUserInfoByUidsForPresentCoinHandler.Result(getActivityName(), false, result.errorCode));
            }
        }
    }

    @Subscribe
    public void onRamadanPresentCoinHandler(RamadanPresentCoinHandler.Result result) {
        // This result is not filtered by sender; the guard skips results that arrive after
        // unbinding or while the activity is finishing.
        if (ObjectUtils.isNotNull(pullRefreshLayout) && !isFinishing()) {
            if (result.flag) {
                buddyAdapter.refreshItem(result.gameBuddyExtendInfo);
                showPresentSuccess(result.gameBuddyExtendInfo);
                // Also sends the recipient a one-to-one chat text that includes the presented
                // count.
                ChatMessageSender.getInstance().sendTextMsg(TalkType.C2CTalk, result.gameBuddyExtendInfo.userInfo.getUid(), ResUtils.getFormattedString(R.string.string_ramadan_send_coin_msg,String.valueOf(result.gameBuddyExtendInfo.count)), false);
            } else {
                // An ended-event error shows nothing and only closes the window for later taps;
                // other errors show the common error message.
                if (RestApiError.WEALTH_CLUB_END.getErrorCode() == result.errorCode) {
                    presentEndTime = 0;
                } else {
                    ApiErrorHandler.showCommonError(result.errorCode);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Tagged with getActivityName(), which the status and user-info handlers check before
        // acting.
        InviteApi.getInviteStatus(getActivityName());
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onExtraSecondOptionClick(View optionView) {

    }


    private void showPresentSuccess(GameBuddyExtendInfo gameBuddyExtendInfo) {
        // Fades the overlay in over 1000 ms; the Runnable below hides it 2000 ms after this call.
        ViewUtil.animateAlphaShow(successView,1000);
        String countStr=String.valueOf(gameBuddyExtendInfo.count);
        String successDesc1= ResUtils.getFormattedString(R.string.string_ramadan_send_coin_success_1,countStr);
        String successDesc2=ResUtils.getFormattedString(R.string.string_ramadan_send_coin_success_2, gameBuddyExtendInfo.userInfo.getDisplayName());
        String successDesc = successDesc1 + "\n" + successDesc2;
        // Length of the "[Coin]" placeholder; the span covers exactly those six characters and
        // draws a 20 dp coin icon in their place.
        int coinLen=6;
        // Only the first "[Coin]" in the joined two-line text is replaced.
        int refreshIndex = successDesc.indexOf("[Coin]");
        SpannableString spannablecoinSymbol = new SpannableString(successDesc);
        Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_game_coin_16);
        drawable.setBounds(0, 0, ResUtils.dpToPx(20.0F), ResUtils.dpToPx(20.0F));
        spannablecoinSymbol.setSpan(new CenterImageSpan(drawable), refreshIndex, refreshIndex + coinLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(presentDescTv,spannablecoinSymbol);
        // Hides the overlay two seconds later, whether or not it was already tapped away.
        successView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewVisibleUtils.setVisibleGone(successView, false);
            }
        }, 2000);
    }


    private void loadBuddyList(final List<GameBuddyInfo> buddyInfos) {
        // Builds the rows on the io scheduler and applies them on the main thread, so the build
        // runs off the UI thread.
        rx.Observable
                .just(0)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Object, GameBuddyList>() {
                    @Override
                    public GameBuddyList call(Object o) {
                        try {
                            return GameBuddyListBuilder.buildBuddyList(buddyInfos);
                        } catch (Throwable e) {
                            AppLogger.e("finallyHandle", e);
                        }
                        // A failed build yields null, which the subscriber treats as nothing to
                        // apply.
                        return null;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<GameBuddyList>() {
                    @Override
                    public void call(GameBuddyList buddyList) {
                        // The spinner stops before the null check, so a null result still ends the
                        // refresh.
                        pullRefreshLayout.stopRefresh();
                        pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                        if (ObjectUtils.isNull(buddyList)) {
                            // A null build result leaves the current rows and headers as they
                            // were.
                            return;
                        }
                        List<GameBuddyExtendInfo> buddyInfoList = buddyList.buddyExtendInfos;
                        // There are three header outcomes: an empty list shows the empty view, a
                        // list with rows removes both extra headers, and a missing list shows the
                        // network-error view only when nothing is loaded.
                        if (ObjectUtils.isNotNull((Object) buddyInfoList)) {
                            buddyAdapter.setData(buddyInfoList);
                            if (buddyAdapter.isDataEmpty()) {
                                pullRefreshLayout.getRecyclerView().removeHeaderView(networkErrorView);
                                if (!pullRefreshLayout.getRecyclerView().isHeaderView(emptyView)) {
                                    pullRefreshLayout.getRecyclerView().addHeaderView(emptyView);
                                }
                            } else {
                                pullRefreshLayout.getRecyclerView().removeHeaderView(networkErrorView);
                                pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                            }
                        } else {
                            if (buddyAdapter.isDataEmpty()) {
                                pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                                if (!pullRefreshLayout.getRecyclerView().isHeaderView(networkErrorView)) {
                                    pullRefreshLayout.getRecyclerView().addHeaderView(networkErrorView);
                                }
                            }
                        }
                    }
                });
    }

}

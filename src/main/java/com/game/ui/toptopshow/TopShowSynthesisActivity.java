/*
 * Shows a grid of top-show items that can be synthesized and lets the user convert one once enough
 * pieces are owned. The list is fetched through TopShowRequests.getSynthesisList, and convert
 * requests go through TopShowRequests.convertTopShow. Both results come back as Otto events and
 * are matched to this page by activity name. A successful convert reloads the list, updates the
 * tapped item and plays a timed overlay animation in the view stub. The animation is driven by the
 * three Runnable fields, which are posted and cancelled as the same instances. Synthesis tips for
 * the current top-show gender are reset on every resume and pause.
 */
package com.game.ui.toptopshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.game.net.TopShowRequests;
import app.util.ObjectUtils;

import base.sys.utils.MeUserCache;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.topshow.TopShowSynthesis;
import com.game.model.topshow.TopShowLevelEnum;
import com.game.net.apihandler.TopShowConvertHandler;
import com.game.net.apihandler.TopShowSynthesisListHandler;
import com.game.ui.adapter.TopShowSynthesisAdapter;
import com.game.ui.toptopshow.animation.TopShowViewHelper;
import com.game.util.SoundEffectPlayer;
import com.game.util.navigation.GameNavigator;
import com.game.widget.GameViewStub;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.ViewUtil;

public class TopShowSynthesisActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener, NiceSwipeRefreshLayout.NiceRefreshListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_recycler_view)
    PullRefreshLayout pullRefreshLayout;

    @BindView(R.id.id_sop_show_bg_iv)
    ImageView pageBgIv;
    //动画
    @BindView(R.id.id_topshow_synthesis_animation_layout_vs)
    GameViewStub topshowSynthesisAnimationLayoutVs;
    /**
     * loading dialog
     */
    private ProgressDialog loadingDialog;

    private TopShowSynthesisAdapter adapter;


    // 音乐
    private SoundEffectPlayer soundPlayer;
    private int soundId;

    /**
     * Read from the "flag" intent extra in onCreate, defaulting to false; while it is false,
     * leaving this page also opens the top-show page.
     */
    private boolean flag = false;


    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    public void onPageBack() {

        // The overlay counts as playing while its animation view is visible; back then only stops
        // and hides it, so a second back press is needed to leave.
        if (TopShowViewHelper.isAnimationPlaying(topshowSynthesisAnimationLayoutVs, false)) {
            TopShowViewHelper.cancelAnimationCallbacks(topshowSynthesisAnimationLayoutVs, false, showSuccessRunnable, hideAnimationImageRunnable, resetAnimationRunnable);
        } else {
            if (!flag) {
                GameNavigator.openTopShow(this);
            }
            super.onPageBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topshow_synthesis_layout);

        flag = getIntent().getBooleanExtra("flag", false);


        commonToolbar.setToolbarClickListener(this);
        ImageViewHelper.setImageResourceSafe(pageBgIv, R.drawable.bg_magicwork);
        // Each cell carries its TopShowSynthesis in the info_tag view tag; a click on a view
        // without that tag is ignored.
        adapter = new TopShowSynthesisAdapter(this, new RecyclerClickListener(TopShowSynthesisActivity.this) {
            @Override
            protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
                Object object = ViewUtil.getTag(v, R.id.info_tag);
                if (ObjectUtils.isNull(object)) {
                    return;
                }

                TopShowSynthesis topShowInfo = (TopShowSynthesis) object;
                // Converting needs at least the required count, e.g. ownCount 3 and needCount 5
                // does nothing; with 5 and 5 the request is sent. The dialog shown here is
                // dismissed only in onTopShowConvertHandlerRestlt.
                if (topShowInfo.ownCount >= topShowInfo.needCount) {
                    ProgressDialog.showSafely(loadingDialog);
                    // The activity name is sent as the sender so the broadcast result can be
                    // filtered back to this page.
                    TopShowRequests.convertTopShow(TopShowSynthesisActivity.this.getActivityName(), topShowInfo);
                }
            }
        });

        // The retry button inside the Failed status view starts a new refresh, which ends in
        // onRefresh.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed).findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshLayout.startRefresh();
            }
        });

        pullRefreshLayout.setNiceRefreshListener(this);

        NiceRecyclerView rv = pullRefreshLayout.getRecyclerView();
        // Paging is off because one getSynthesisList call returns the whole list.
        rv.setLoadEnable(false);
        rv.setLoadOffset(-1)
                .gridLayout(4);

        // The grid has 4 columns; items of view type 1 take a full row of 4 spans, all others take
        // one cell, so ordinary items sit four to a row.
        rv.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        rv.setAdapter(adapter);

        // Not cancelable, so the dialog stays up until the convert result arrives.
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The first load goes through the refresh path, which calls onRefresh.
        pullRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Pending animation callbacks are removed first so none of the delayed runnables runs
        // after the page is gone; the sound player is released afterwards.
        TopShowViewHelper.cancelAnimationCallbacks(topshowSynthesisAnimationLayoutVs, false, showSuccessRunnable, hideAnimationImageRunnable, resetAnimationRunnable);
        super.onDestroy();
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundId);
            soundPlayer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list, but flag keeps the value read in onCreate.
        if (ObjectUtils.isNotNull(pullRefreshLayout)) {
            pullRefreshLayout.startRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateSynthesisTips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSynthesisTips();
    }

    /*****状态更新****/
    private void updateSynthesisTips() {
        // Four tip kinds are reset for the gender that matches; any other gender value resets
        // nothing.
        if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_TOP_SHOW_TAILOR_MALE);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MY_HOMELAND_GO_SHOPPING_MALE);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_MALE);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_ME_MALE);
        } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_TOP_SHOW_TAILOR_FEMALE);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MY_HOMELAND_GO_SHOPPING_FEMALE);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_FEMALE);
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_ME_FEMALE);
        }
    }

    @Subscribe
    public void onTopShowConvertHandlerRestlt(TopShowConvertHandler.Result result) {
        // Results are broadcast to every subscriber, so only results sent with this page's name
        // are handled.
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                //合成后，重新获取
                TopShowRequests.getSynthesisList(getActivityName());
                adapter.refreshItem(result.topShowSynthesis);
                playSynthesisAnimation(result.topShowSynthesis.imageUrl, result.topShowSynthesis.level);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }


    @Subscribe
    public void onTopShowSynthesisListHandlerResult(TopShowSynthesisListHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // The refresh indicator is stopped whether the request succeeded or failed.
            pullRefreshLayout.completeRefresh();
            if (result.flag) {
                adapter.setData(result.topShowInfoList);
                pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
                // On failure, items already shown are kept, and the Failed status view appears
                // only when nothing has loaded yet.
                if (adapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                }
            }
        }
    }

    @Subscribe
    public void onUpdateTipEvent(TipSetEvent event) {
        // A tailor tip for the current user's gender reloads the list without showing the refresh
        // indicator; only one branch can match per event.
        if (event.hasTip(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_TOP_SHOW_TAILOR_FEMALE)) {
            if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                TopShowRequests.getSynthesisList(getActivityName());
            }
        } else if (event.hasTip(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_TOP_SHOW_TAILOR_MALE)) {
            if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                TopShowRequests.getSynthesisList(getActivityName());
            }
        }
    }

    /****************合成动画************************/
    private Runnable resetAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            TopShowViewHelper.hideAnimationView(topshowSynthesisAnimationLayoutVs, false);
        }
    };

    /**
     * Posted for 2100 ms, just after showSuccessRunnable, to hide the magic image and leave the
     * success icon on screen.
     */
    private Runnable hideAnimationImageRunnable = new Runnable() {
        @Override
        public void run() {
            TopShowViewHelper.hideAnimationImage(topshowSynthesisAnimationLayoutVs, false);
        }
    };


    /**
     * Posted for 2000 ms. It creates the sound player on first use and keeps it for later
     * syntheses; soundId is replaced on every run, so onDestroy stops only the last loaded sound.
     */
    private Runnable showSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            TopShowViewHelper.showSuccessIcon(topshowSynthesisAnimationLayoutVs, false);
            //播放音乐
            if (ObjectUtils.isNull(soundPlayer)) {
                soundPlayer = new SoundEffectPlayer();
            }
            soundId = soundPlayer.loadSound(R.raw.top_show_fragment_msuic, 1);
        }
    };

    private void playSynthesisAnimation(String url, TopShowLevelEnum levelEnum) {
        // playSynthesisSuccess sets the timeline: success icon at 2000 ms, magic image hidden at
        // 2100 ms, overlay hidden at 5100 ms.
        TopShowViewHelper.playSynthesisSuccess(topshowSynthesisAnimationLayoutVs, true, url, levelEnum, showSuccessRunnable, hideAnimationImageRunnable, resetAnimationRunnable);
    }

    /**
     * Left empty because loading more is turned off in onCreate.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View extraSecondOptionView) {

    }

    @Override
    public void onRefresh() {
        // Only sends the request; the indicator is stopped when
        // onTopShowSynthesisListHandlerResult receives the reply.
        TopShowRequests.getSynthesisList(getActivityName());
    }
}

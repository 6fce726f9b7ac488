/*
 * Static helpers that find or inflate game-room overlays through GameViewStub and bind data, click
 * listeners and animations to them: the seat guide tip, the viewer list, the dessert entry banner,
 * list and gift notice, the Ramadan header images, kick-out and flower guides, car entry, gift
 * layout and a UFO virus attack. Most methods fetch their root view with ViewStubUtils.getView and
 * null-check it before use. The dessert notice pairs postNoticeDismiss with cancelNoticeCallback
 * on the caller's Runnable. The virus attack is a chain: startVirusAttack posts VirusFallTask, its
 * fly-in set hands off to VirusSetAnimator, and that stage's bobbing animator hands off to
 * VirusFallEndListener. The chain's three animators sit in static fields, so cancelAnimators and
 * resetFallView can stop them from any call.
 */
package com.game.ui.gameroom.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.GoodsType;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.PositionF;
import com.game.model.RamadanGiveGoodsBean;
import com.game.model.VirusType;
import com.game.model.activity.GameRamadanActivityInfo;
import com.game.model.goods.GiftAnimationEntity;
import com.game.model.goods.RamadanGoodsBean;
import com.game.model.room.GameSeatPositionInfo;
import com.game.model.user.GameCarInfo;
import com.game.model.user.GameUserInfo;
import com.game.net.apihandler.RamadanGoodsListHandler;
import com.game.net.rspmodel.SprinkleVirusFromRoomRsp;
import com.game.ui.adapter.RamadanGoodsAdapter;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.KickFlourishManager;
import com.game.ui.util.ViewStubUtils;
import com.game.util.GameEffectUtils;
import com.game.widget.CarFrameLayout;
import com.game.widget.FallingFlowerView;
import com.game.widget.FallingView;
import com.game.widget.FlowerGuideLayout;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameRoomSeatGuideTipView;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.game.widget.GameViewerLayout;
import com.game.widget.PrivateChatRoomUserLayout;
import com.game.widget.span.RemoteImageDrawable;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.pref.GameActivityPref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import java.io.File;
import java.util.List;

import widget.md.view.swiperefresh.FastRecyclerView;
import widget.ui.textview.MicoTextView;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameRoomRamadanViews {
    /**
     * Bobbing animator of the UFO, assigned in VirusSetAnimator.onAnimationEnd. It is static so
     * cancelAnimators can reach it without a reference to the running task.
     */
    static ObjectAnimator translateAnimator;

    /**
     * Returns the seat guide tip view, or null when the stub yields none. The hasOnClickListeners
     * guard attaches the listener only while the view reports no click listener, so repeated calls
     * don't keep replacing it. A click sends the MIC_TIP_SHOW event through MicoSocketManager.
     */
    public static GameRoomSeatGuideTipView getSeatGuideTip(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate) {
        GameRoomSeatGuideTipView gameRoomSeatGuideTipView = (GameRoomSeatGuideTipView) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(gameRoomSeatGuideTipView) && !gameRoomSeatGuideTipView.hasOnClickListeners()) {
            gameRoomSeatGuideTipView.setCommonOnClickListener(new RecyclerClickListener(activity) {
                @Override
                protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.MIC_TIP_SHOW);
                }
            });
        }
        return gameRoomSeatGuideTipView;
    }

    /**
     * Goes through getSeatGuideTip rather than the stub directly, so the click listener is
     * attached on this path too before the view is released.
     */
    public static void releaseSeatGuideTip(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate) {
        GameRoomSeatGuideTipView gameRoomSeatGuideTipView = getSeatGuideTip(gameViewStub, activity, isViewCreate);
        if(ObjectUtils.isNotNull(gameRoomSeatGuideTipView)){
            gameRoomSeatGuideTipView.releaseView();
        }
    }

    /**
     * Same lookup as getSeatGuideTip; when the stub yields no view, nothing is hidden.
     */
    public static void hideGuideSeatTip(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate, boolean forceCreate) {
        GameRoomSeatGuideTipView gameRoomSeatGuideTipView = getSeatGuideTip(gameViewStub, activity, isViewCreate);
        if(ObjectUtils.isNotNull(gameRoomSeatGuideTipView)){
            gameRoomSeatGuideTipView.hideGuideSeatTipView();
        }
    }

    /**
     * Persisting the guide flag is left to the view itself; this only resolves it through
     * getSeatGuideTip and skips the call when there is no view.
     */
    public static void saveSeatGuideFlag(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate){
        GameRoomSeatGuideTipView gameRoomSeatGuideTipView = getSeatGuideTip(gameViewStub, activity, isViewCreate);
        if(ObjectUtils.isNotNull(gameRoomSeatGuideTipView)){
            gameRoomSeatGuideTipView.saveRoomSeatGuideFlag();
        }
    }

    /**
     * Only VISIBLE counts as showing: an INVISIBLE or GONE notice, or a stub that yields no view
     * without the create flag, gives false.
     */
    public static boolean isDessertNoticeShowing(GameViewStub gameViewStub) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, false);
        return ObjectUtils.isNotNull(frameLayout) ? ((RelativeLayout) frameLayout.findViewById(R.id.id_dessert_notice_view)).getVisibility() == View.VISIBLE : false;
    }

    /**
     * Shows the Lottie view, plays it once and hides it again after a fixed 810 ms, whatever the
     * animation's own length.
     */
    public static void playLottieAndHide(GameViewStub gameViewStub) {
        LottieAnimationView lottieView = (LottieAnimationView) ViewStubUtils.getView(gameViewStub, true);
        if (ObjectUtils.isNotNull(lottieView)) {
            ViewVisibleUtils.setVisibleGone(lottieView, true);
            lottieView.playAnimation();
            lottieView.loop(false);
            // The hide is posted on the Lottie view itself, so it runs on the UI thread 810 ms
            // after this call, not when playback ends.
            lottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewVisibleUtils.setVisibleGone(lottieView, false);
                }
            }, 810);
        }
    }

    /**
     * Returns the viewer layout with its item click listener wired, or null. isHasClickListener
     * keeps the listener from being set again on later calls.
     */
    public static GameViewerLayout getViewerLayout(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate) {
        GameViewerLayout gameViewerLayout = (GameViewerLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(gameViewerLayout) && !gameViewerLayout.isHasClickListener()) {
            gameViewerLayout.setViewerListClickListener(new RecyclerClickListener(activity) {
                @Override
                protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity activity) {
                    // Each item view carries its GameUserInfo under R.id.info_tag. That object is
                    // sent with QUERY_OFFICIAL_MSG and the flag false.
                    GameUserInfo gameUserInfo = (GameUserInfo) ViewUtil.getTag(view, R.id.info_tag);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.QUERY_OFFICIAL_MSG, gameUserInfo, false);
                }
            });
        }
        return gameViewerLayout;
    }

    /**
     * Returns a view that hides itself when tapped. The listener is attached only while the view
     * has no click listener, so a listener set elsewhere is kept.
     */
    public static View getClickDismissView(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate) {
        View view = ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(view) && !view.hasOnClickListeners()) {
            view.setOnClickListener(new RecyclerClickListener(activity) {
                @Override
                protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                    // This view is the clicked view, which is the stub's own view, so a tap hides
                    // the whole overlay.
                    ViewVisibleUtils.setVisibleGone(view, false);
                }
            });
        }
        return view;
    }

    /**
     * Resolves through getViewerLayout so the click wiring is in place before the VIP level for
     * the given uid is pushed into the list.
     */
    public static GameViewerLayout updateViewerVipLevel(GameViewStub gameViewStub, AppCompatActivity activity, boolean isViewCreate, long uid, int vipLevel) {
        GameViewerLayout gameViewerLayout = getViewerLayout(gameViewStub, activity, isViewCreate);
        if (ObjectUtils.isNotNull(gameViewerLayout)) {
            gameViewerLayout.updateVipLevel(uid, vipLevel);
        }
        return gameViewerLayout;
    }

    /**
     * Uses the create flag false, so it returns the invite text only when getView yields the
     * inflated view that way, and null otherwise.
     */
    public static TextView getSmallPhoneInviteText(GameViewStub gameViewStub) {
        View gameRoomInviteView = ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(gameRoomInviteView)) {
            return (TextView) gameRoomInviteView.findViewById(R.id.id_small_phone_invite_text);
        }
        return null;
    }

    /**
     * The child with id_vip_upgrade_frame is cast to FrameLayout, so the layout must declare it as
     * one.
     */
    public static void hideVipUpgradeFrame(GameViewStub gameViewStub) {
        View view = ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(view)) {
            View gameVipUpgradeFrame = view.findViewById(R.id.id_vip_upgrade_frame);
            ViewVisibleUtils.setVisibleGone((FrameLayout) gameVipUpgradeFrame, false);
        }
    }

    /**
     * Returns the notice container inside the dessert stub, or null when the stub yields no view
     * without the create flag.
     */
    public static RelativeLayout getDessertNoticeView(GameViewStub gameViewStub) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(frameLayout)) {
            return (RelativeLayout) frameLayout.findViewById(R.id.id_dessert_notice_view);
        }
        return null;
    }

    /**
     * Same lookup pattern as getDessertNoticeView, for the dessert list container.
     */
    public static View getDessertListView(GameViewStub gameViewStub) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(frameLayout)) {
            return frameLayout.findViewById(R.id.id_dessert_list_view);
        }
        return null;
    }

    /**
     * Same lookup pattern, for the progress bar shown on the dessert entry banner.
     */
    public static ProgressBar getDessertEnterProgress(GameViewStub gameViewStub) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(frameLayout)) {
            return (ProgressBar) frameLayout.findViewById(R.id.id_dessert_enter_progress_pb);
        }
        return null;
    }


    /**
     * Shared flag: showGiveDessertNotice sets it to true when the dessert list was visible at the
     * moment the notice hid it. No method here resets it to false.
     */
    public static boolean dessertListShown = false;


    /**
     * Restores the notice to its idle state: the button text becomes "use now" and the spinner
     * hides. It then schedules the 4000 ms auto-dismiss through postNoticeDismiss.
     */
    public static void showUseNowButton(GameViewStub gameViewStub, boolean isViewCreate, Runnable noticeDismiss) {
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            MicoTextView useBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_use_btn);
            ProgressBar progress = (ProgressBar) dessertNoticeLayout.findViewById(R.id.id_progress);
            TextViewUtils.setText(useBtn, R.string.string_use_now);
            ViewVisibleUtils.setVisibleGone(progress, false);
            postNoticeDismiss(gameViewStub, noticeDismiss);
        }
    }

    /**
     * Resolves through getSeatGuideTip, so the click listener is attached here as well, then hides
     * the guide view.
     */
    public static void hideGuideView(GameViewStub gameViewStub,AppCompatActivity activity, boolean isViewCreate){
        GameRoomSeatGuideTipView gameRoomSeatGuideTipView = getSeatGuideTip(gameViewStub, activity, isViewCreate);
        if(ObjectUtils.isNotNull(gameRoomSeatGuideTipView)){
            gameRoomSeatGuideTipView.hideGuideView();
        }
    }

    /**
     * Puts the notice into its waiting state. The spinner shows, the button text is cleared, and
     * any pending dismiss for this Runnable is removed so the notice stays up while the request
     * runs.
     */
    public static void showUseLoadingOnly(GameViewStub gameViewStub, boolean isViewCreate, Runnable dismiss){
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            MicoTextView useBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_use_btn);
            ProgressBar progress = (ProgressBar) dessertNoticeLayout.findViewById(R.id.id_progress);
            ViewVisibleUtils.setVisibleGone(progress, true);
            TextViewUtils.setText(useBtn, "");
            cancelNoticeCallback(gameViewStub,dismiss);
        }
    }

    /**
     * Binds the dessert entry banner: state comes from the activity info, the progress bar is
     * hidden and the caller's listener goes on the entry frame. A later call replaces the
     * listener.
     */
    public static void bindDessertEnter(AppCompatActivity activity, GameViewStub gameViewStub, boolean isViewCreate, GameRamadanActivityInfo gameActivityInfo, View.OnClickListener clickListener) {
        FrameLayout dessertEnterLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertEnterLayout)) {
            FrameLayout dessertEnterFrame = (FrameLayout) dessertEnterLayout.findViewById(R.id.id_game_dessert_enter_frame);
            View dessertListView = dessertEnterLayout.findViewById(R.id.id_dessert_list_view);
            ProgressBar dessertEnterPB = (ProgressBar) dessertEnterLayout.findViewById(R.id.id_dessert_enter_progress_pb);
            ImageView dessertEnterImg = (ImageView) dessertEnterLayout.findViewById(R.id.id_game_dessert_enter_img);

            // Banner image, list and frame state are decided by
            // RamadanCountdown.updateSweetBanner, which also gets the stub.
            RamadanCountdown.updateSweetBanner(activity, gameActivityInfo, gameViewStub, dessertEnterFrame, dessertListView, dessertEnterImg);
            ViewVisibleUtils.setVisibleGone(dessertEnterPB, false);

            ViewUtil.setOnClickListener(dessertEnterFrame, clickListener);
        }
    }

    /**
     * Removes a pending dismiss posted by postNoticeDismiss. Handler removal matches the Runnable
     * by identity, so the caller must pass the same instance it posted. If nothing is pending,
     * nothing changes.
     */
    public static void cancelNoticeCallback(GameViewStub gameViewStub, Runnable dismiss){
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            RelativeLayout dessertNoticeView = (RelativeLayout) dessertNoticeLayout.findViewById(R.id.id_dessert_notice_view);
            dessertNoticeView.removeCallbacks(dismiss);
        }
    }

    /**
     * Fades the dessert notice text in, keeps it on screen and fades it out. It is set GONE when
     * the set ends.
     */
    public static void fadeDessertNotice(GameViewStub gameViewStub, boolean isViewCreate){
        final MicoTextView dessertNoticeTv = (MicoTextView) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeTv)) {
            ViewVisibleUtils.setVisibleGone(dessertNoticeTv, true);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(dessertNoticeTv, "alpha", 0f, 1f);
            fadeIn.setDuration(500);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(dessertNoticeTv, "alpha", 1f, 0f);
            fadeOut.setDuration(500);
            AnimatorSet animatorSet = new AnimatorSet();
            // fadeOut has two predecessors, the 2500 ms delay and fadeIn, so it waits for both.
            // The text fades in over 0–500 ms, stays until 2500 ms, fades out by 3000 ms and then
            // goes GONE.
            animatorSet.play(fadeOut).after(2500).after(fadeIn);
            // AnimatorSet.cancel also calls onAnimationEnd, so the text ends GONE even when the
            // set is cancelled.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewVisibleUtils.setVisibleGone(dessertNoticeTv, false);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Opens the dessert list over the room with the goods from result. The adapter is built once
     * and reused; each call replaces its data.
     */
    public static void showDessertList(AppCompatActivity activity, GameViewStub gameViewStub, boolean isViewCreate, final RamadanGoodsListHandler.Result result, RecyclerClickListener itemClickListener) {
        final FrameLayout dessertListLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertListLayout)) {
            final View dessertListView = dessertListLayout.findViewById(R.id.id_dessert_list_view);
            FastRecyclerView goodsRecyclerView = (FastRecyclerView) dessertListLayout.findViewById(R.id.id_dessert_recycler_view);
            final View bgView = dessertListLayout.findViewById(R.id.id_dessert_list_bg_view);

            // Mirrors the list background when the layout direction is right-to-left.
            ActivityUiUtils.mirrorViewIfRtl(bgView.getContext(), bgView);

            ViewVisibleUtils.setVisibleGone(dessertListView, true);
            // Making the whole layout clickable lets it catch taps outside the list. The listener
            // below then closes the list and clears clickable again, so the empty layout stops
            // taking touches meant for the room.
            dessertListLayout.setClickable(true);
            RecyclerView.Adapter goodsAdapter = goodsRecyclerView.getAdapter();
            // Creates the horizontal layout manager and the adapter only on the first call. Later
            // calls keep the same adapter and item click listener, so a different
            // itemClickListener passed later is not used.
            if (ObjectUtils.isNull(goodsAdapter)) {
                goodsRecyclerView.createHorizontalLayoutManager();
                goodsAdapter = new RamadanGoodsAdapter(activity, itemClickListener);
                goodsRecyclerView.setAdapter(goodsAdapter);
            }
            ((RamadanGoodsAdapter) goodsAdapter).setData(result.ramadanGoodsBeanList);

            dessertListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewVisibleUtils.setVisibleGone(dessertListView, false);
                    dessertListLayout.setClickable(false);
                }
            });
        }
    }

    /**
     * 使用甜点后将对应数量减一
     */
    public static void consumeGoods(GameViewStub dessertListGameViewStub, boolean isViewCreate, long goodsId) {
        // Finds the first item with goodsId and lowers its count, never below zero: 3 becomes 2,
        // and 0 (or a negative value) becomes 0. isShowAnim is set false so the refresh does not
        // play the highlight. When there is no adapter yet or no item matches, nothing changes.
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(dessertListGameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(frameLayout)) {
            FastRecyclerView goodsRecyclerView = (FastRecyclerView) frameLayout.findViewById(R.id.id_dessert_recycler_view);
            RecyclerView.Adapter adapter = goodsRecyclerView.getAdapter();
            if (ObjectUtils.isNotNull(adapter)) {
                RamadanGoodsAdapter goodsAdapter = (RamadanGoodsAdapter) adapter;
                List<RamadanGoodsBean> goodsBeanList = goodsAdapter.getDataList();
                for (int i = 0; i < goodsBeanList.size(); i++) {
                    if (goodsId == goodsBeanList.get(i).goodsId) {
                        if (goodsBeanList.get(i).count > 0) {
                            goodsBeanList.get(i).count--;
                        } else {
                            goodsBeanList.get(i).count = 0;
                        }
                        goodsBeanList.get(i).isShowAnim = false;
                        goodsAdapter.refreshItem(goodsBeanList.get(i));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 甜点入口 设置剩余的数量
     */
    public static void setGoodsCount(GameViewStub dessertListGameViewStub, boolean isViewCreate, long goodsId, int count) {
        // Only index 0 is compared, so the count is written only when the goods shown on the entry
        // banner is the first item of the list. Other ids, an empty list or a missing adapter
        // leave everything unchanged.
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(dessertListGameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(frameLayout)) {
            FastRecyclerView goodsRecyclerView = (FastRecyclerView) frameLayout.findViewById(R.id.id_dessert_recycler_view);
            RecyclerView.Adapter adapter = goodsRecyclerView.getAdapter();
            if (ObjectUtils.isNotNull(adapter)) {
                RamadanGoodsAdapter goodsAdapter = (RamadanGoodsAdapter) adapter;
                List<RamadanGoodsBean> goodsBeanList = goodsAdapter.getDataList();
                if (goodsBeanList.size() > 0 && goodsId == goodsBeanList.get(0).goodsId) {
                    goodsBeanList.get(0).count = count;
                    goodsBeanList.get(0).isShowAnim = false;
                    goodsAdapter.refreshItem(goodsBeanList.get(0));
                }
            }
        }
    }

    /**
     * 展开的列表更新数据
     */
    public static void updateGoods(GameViewStub dessertListGameViewStub, boolean isViewCreate, RamadanGoodsBean goodsBean) {
        // Overwrites the matching item's count with the incoming value and sets isShowAnim true.
        // This is the one update here that asks the adapter to animate; consumeGoods and
        // setGoodsCount set it false. Only the first match is refreshed.
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getView(dessertListGameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(frameLayout)) {
            FastRecyclerView goodsRecyclerView = (FastRecyclerView) frameLayout.findViewById(R.id.id_dessert_recycler_view);
            RecyclerView.Adapter adapter = goodsRecyclerView.getAdapter();
            if (ObjectUtils.isNotNull(adapter)) {
                RamadanGoodsAdapter goodsAdapter = (RamadanGoodsAdapter) adapter;
                List<RamadanGoodsBean> list = goodsAdapter.getDataList();
                for (int i = 0; i < list.size(); i++) {
                    if (goodsBean.goodsId == list.get(i).goodsId) {
                        list.get(i).count = goodsBean.count;
                        list.get(i).isShowAnim = true;
                        goodsAdapter.refreshItem(list.get(i));
                        break;
                    }
                }
            }
        }
    }


    /**
     * Puts the notice into the same waiting state as showUseLoadingOnly: spinner on, button text
     * cleared, pending dismiss for this Runnable removed.
     */
    public static void showUseLoading(GameViewStub gameViewStub, boolean isViewCreate, Runnable dismiss) {
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            MicoTextView useBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_use_btn);
            ProgressBar progress = (ProgressBar) dessertNoticeLayout.findViewById(R.id.id_progress);
            ViewVisibleUtils.setVisibleGone(progress, true);
            TextViewUtils.setText(useBtn, "");
            cancelNoticeCallback(gameViewStub,dismiss);
        }
    }

    /**
     * Updates the notice after a friend-relation reply. The spinner is hidden in every case, and
     * the relation status chooses what follows.
     */
    public static void updateRelationButtons(GameViewStub gameViewStub, boolean isViewCreate, int relationStatus, Runnable noticeDismiss) {
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            RelativeLayout dessertNoticeView = (RelativeLayout) dessertNoticeLayout.findViewById(R.id.id_dessert_notice_view);
            MicoTextView useBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_use_btn);
            MicoTextView addFriendBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_add_friend_btn);
            ProgressBar progress = (ProgressBar) dessertNoticeLayout.findViewById(R.id.id_progress);
            ViewVisibleUtils.setVisibleGone(progress, false);
            // No relation yet, or an incoming application: the use button hides, the add-friend
            // button shows, and the 4000 ms dismiss is scheduled again.
            if (relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationNone.getNumber()
                    || relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply.getNumber()) {
                ViewVisibleUtils.setVisibleGone(useBtn, false);
                ViewVisibleUtils.setVisibleGone(addFriendBtn, true);
                TextViewUtils.setText(addFriendBtn, R.string.string_game_friends_relation_add);
                postNoticeDismiss(gameViewStub, noticeDismiss);
            } else if (relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationApply.getNumber()
                    || relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy.getNumber()) {
                ViewVisibleUtils.setVisibleGone(dessertNoticeView, false);
            }

        }
    }

    /**
     * The notice stays visible only when the users are not friends. In that case the add-friend
     * label is reset and the 4000 ms dismiss is scheduled; for friends the notice simply hides.
     */
    public static void updateAddFriendButton(GameViewStub gameViewStub, boolean isViewCreate, boolean isFriend, Runnable noticeDismiss) {
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            RelativeLayout dessertNoticeView = (RelativeLayout) dessertNoticeLayout.findViewById(R.id.id_dessert_notice_view);
            MicoTextView addFriendBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_add_friend_btn);
            ProgressBar progress = (ProgressBar) dessertNoticeLayout.findViewById(R.id.id_progress);
            ViewVisibleUtils.setVisibleGone(progress, false);

            ViewVisibleUtils.setVisibleGone(dessertNoticeView, !isFriend);
            if (!isFriend) {
                TextViewUtils.setText(addFriendBtn, R.string.string_game_friends_relation_add);
                postNoticeDismiss(gameViewStub, noticeDismiss);
            }
        }
    }

    /**
     * Shows the "someone gave you a dessert" notice: giver avatar and name, an inline goods icon
     * in the text and the two buttons. It fades in and schedules its own dismiss with
     * delayDismiss.
     */
    public static void showGiveDessertNotice(GameViewStub gameViewStub, boolean isViewCreate, RamadanGiveGoodsBean ramadanGiveGoodsBean, Runnable delayDismiss, View.OnClickListener useListener, View.OnClickListener addFriendListener) {
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            RelativeLayout dessertNoticeView = (RelativeLayout) dessertNoticeLayout.findViewById(R.id.id_dessert_notice_view);
            MicoImageView userAvatarImg = dessertNoticeLayout.findViewById(R.id.id_avatar_img);
            MicoTextView userNameTv = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_user_name_tv);

            MicoTextView shareTextView = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_share_desert);

            MicoTextView useBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_use_btn);
            MicoTextView addFriendBtn = (MicoTextView) dessertNoticeLayout.findViewById(R.id.id_add_friend_btn);
            ProgressBar progress = (ProgressBar) dessertNoticeLayout.findViewById(R.id.id_progress);
            View dessertListView = dessertNoticeLayout.findViewById(R.id.id_dessert_list_view);

            View bgView = dessertNoticeLayout.findViewById(R.id.id_dessert_notice_bg);
            // Mirrors the notice background for right-to-left layouts, using the application
            // context for the direction check.
            ActivityUiUtils.mirrorViewIfRtl(MimiApplication.getAppContext(), bgView);

            // Records that the list was open before the notice covers it; the list is hidden in
            // every case.
            if (dessertListView.getVisibility() == View.VISIBLE) {
                dessertListShown = true;
            }
            ViewVisibleUtils.setVisibleGone(dessertListView, false);

            ViewVisibleUtils.setVisibleGone(dessertNoticeView, true);
            // Both button labels and the spinner are reset here, because a notice reused from an
            // earlier gift may still show a cleared label or a spinner.
            TextViewUtils.setText(useBtn, R.string.string_use_now);
            TextViewUtils.setText(addFriendBtn, R.string.string_game_friends_relation_add);
            ViewVisibleUtils.setVisibleGone(progress, false);


            // The string resource must contain the marker *#*#. indexOf would give -1 otherwise,
            // and setSpan rejects a negative start.
            SpannableString spannable = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_give_you_desert));

            // The goods image loads remotely into a 16 dp square drawable. At density 3 the bounds
            // are 48 × 48 px. CenterImageSpan replaces the four marker characters with it.
            RemoteImageDrawable drawable = new RemoteImageDrawable(ramadanGiveGoodsBean.goodsImg, shareTextView, null, ResUtils.dpToPx(16f));
            drawable.setBounds(0, 0, ResUtils.dpToPx(16f), ResUtils.dpToPx(16f));
            CenterImageSpan span = new CenterImageSpan(drawable);
            int start = spannable.toString().indexOf("*#*#");
            spannable.setSpan(span, start, start + "*#*#".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextViewUtils.setText(shareTextView, spannable);
            // A giver that GameRoomManager lists by uid is shown with a fixed avatar id and the
            // blocked-user name instead of their own avatar and name.
            boolean isGiverBlockedFlag = GameRoomManager.getInstance().containsUserId(ramadanGiveGoodsBean.giverUid);
            // The background is cleared before loading, so nothing left from an earlier load shows
            // behind the new avatar.
            userAvatarImg.setBackground(null);

            if (isGiverBlockedFlag) {
                GameAvatarLoader.loadAvatar("678655496888360962", GameImageSource.MID, userAvatarImg);
                TextViewUtils.setText(userNameTv, ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name));
            } else {
                GameAvatarLoader.loadAvatar(ramadanGiveGoodsBean.giverAvatar, GameImageSource.MID, userAvatarImg);
                TextViewUtils.setText(userNameTv, ramadanGiveGoodsBean.giverUserName);
            }

            // The notice always starts on the use button; updateRelationButtons and
            // updateAddFriendButton swap in the add-friend button later.
            ViewVisibleUtils.setVisibleGone(useBtn, true);
            ViewVisibleUtils.setVisibleGone(addFriendBtn, false);

            ViewUtil.setOnClickListener(useBtn, useListener);
            ViewUtil.setOnClickListener(addFriendBtn, addFriendListener);

            // Only alpha is animated, over 500 ms. Visibility was already set above, so the notice
            // shows at once and brightens.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(dessertNoticeView, "alpha", 0f, 1f);
            fadeIn.setDuration(500);
            fadeIn.start();

            // The 4000 ms countdown starts now, not after the fade, so the notice is fully visible
            // for about 3500 ms.
            postNoticeDismiss(gameViewStub, delayDismiss);
        }
    }

    /**
     * Schedules dismiss 4000 ms later on the notice view. The stub is read without the create
     * flag, so nothing is scheduled when there is no view. Posting the same Runnable twice
     * schedules it twice; cancelNoticeCallback removes every pending copy.
     */
    public static void postNoticeDismiss(GameViewStub dessertNoticeStub, Runnable dismiss) {
        FrameLayout dessertNoticeLayout = (FrameLayout) ViewStubUtils.getView(dessertNoticeStub, false);
        if (ObjectUtils.isNotNull(dessertNoticeLayout)) {
            RelativeLayout dessertNoticeView = (RelativeLayout) dessertNoticeLayout.findViewById(R.id.id_dessert_notice_view);
            dessertNoticeView.postDelayed(dismiss, 4000);
        }
    }


    /**
     * Shows or hides the two Ramadan header images from the activity info stored in
     * GameActivityPref. Each image shows only when its file id is not blank. With no stored info,
     * both are hidden.
     */
    public static void refreshRamadanTopImages(GameViewStub iconGameViewStub, GameViewStub textGameViewStub) {
        GameRamadanActivityInfo gameActivityInfo = GameActivityPref.getRamadanActivityInfo();
        if (ObjectUtils.isNotNull(gameActivityInfo)) {
            if (ObjectUtils.isNotBlank(gameActivityInfo.gameRoomTopFid)) {
                View iconRamadanView = ViewStubUtils.getView(iconGameViewStub, true);
                // When the icon stub yields no view, the method returns before the text image is
                // handled.
                if (ObjectUtils.isNull(iconRamadanView)) {
                    return;
                }
                ViewVisibleUtils.setVisibleGone(iconRamadanView, true);
                final MicoImageView iconRamadanImg = (MicoImageView) iconRamadanView.findViewById(R.id.id_ramadan_iv);
                ImageLoader.display(gameActivityInfo.gameRoomTopFid, GameImageSource.ORIGIN_IMAGE, iconRamadanImg);
            } else {
                // The hide paths pass false for the create flag, so a blank id does not inflate a
                // view just to hide it.
                View iconRamadanView = ViewStubUtils.getView(iconGameViewStub, false);
                ViewVisibleUtils.setVisibleGone(iconRamadanView, false);
            }

            if (ObjectUtils.isNotBlank(gameActivityInfo.roomTopImageTextFid)) {
                View textRamadanView = ViewStubUtils.getView(textGameViewStub, true);
                final MicoImageView textRamadanImg = (MicoImageView) textRamadanView.findViewById(R.id.id_ramadan_text_iv);
                ViewVisibleUtils.setVisibleGone(textRamadanView, true);
                ImageLoader.display(gameActivityInfo.roomTopImageTextFid, GameImageSource.ORIGIN_IMAGE, textRamadanImg);
            } else {
                View textRamadanView = ViewStubUtils.getView(textGameViewStub, false);
                ViewVisibleUtils.setVisibleGone(textRamadanView, false);
            }
        } else {
            // No stored activity info: both headers are hidden, again without the create flag.
            View iconRamadanView = ViewStubUtils.getView(iconGameViewStub, false);
            ViewVisibleUtils.setVisibleGone(iconRamadanView, false);
            View textRamadanView = ViewStubUtils.getView(textGameViewStub, false);
            ViewVisibleUtils.setVisibleGone(textRamadanView, false);
        }
    }

    /**
     * Inflates the game area overlay and hands its root, the lottie container and the shield frame
     * to KickFlourishManager. The kick result animation itself runs there.
     */
    public static void showKickOutAnimation(FragmentActivity activity, GameViewStub gameViewStub, KickPeopleWithShieldGuardBean bean) {
        View view = ViewStubUtils.getView(gameViewStub, true);
        if (ObjectUtils.isNotNull(view)) {
            RelativeLayout gameKickRoot = view.findViewById(R.id.id_game_area_layout);
            RelativeLayout kickLottieRl = view.findViewById(R.id.id_kick_out_lottie_rl);
            FrameLayout shieldFrame = view.findViewById(R.id.id_shield_frame);
            KickFlourishManager.getInstance().showKickResult(activity, shieldFrame, gameKickRoot, kickLottieRl, bean);
        }
    }

    /**
     * Shows or hides the stub's LinearLayout. When the stub yields no view, nothing changes.
     */
    public static void setLayoutVisible(GameViewStub gameViewStub, boolean isViewCreate, boolean visible) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(linearLayout)) {
            ViewVisibleUtils.setVisibleGone(linearLayout, visible);
        }
    }

    /**
     * 显示小人遇见了病毒还是甜点等作用
     */
    public static void showVirusFall(GameViewStub gameVirusFallGameViewStub, Activity activity, VirusType virusType, boolean isVirus, int foodLeft, int foodTop) {
        // Runs the effect at (foodLeft, foodTop) inside the fall layout. isVirus chooses
        // GameEffectUtils.showVirusAdd with the virus type; otherwise showMissMark draws the miss
        // mark.
        View view = ViewStubUtils.getView(gameVirusFallGameViewStub, true);
        if (ObjectUtils.isNotNull(view)) {
            FrameLayout virusFallLayout = view.findViewById(R.id.id_fall_layout);
            if (isVirus) {
                GameEffectUtils.showVirusAdd(activity, virusFallLayout, virusType, foodLeft, foodTop);
            } else {
                GameEffectUtils.showMissMark(activity, virusFallLayout, foodLeft, foodTop);
            }
        }
    }

    /**
     * Returns the falling-objects view only when the stub already yields its parent without the
     * create flag; otherwise null.
     */
    public static FallingView getFallGiftView(GameViewStub gameViewStub) {
        View view = ViewStubUtils.getView(gameViewStub, false);
        if (ObjectUtils.isNotNull(view)) {
            return view.findViewById(R.id.id_fall_gift_view);
        } else {
            return null;
        }
    }

    /**
     * 消灭病毒,种出甜点
     */
    public static void eliminateVirus(GameViewStub gameVirusFallGameViewStub, long goodsId, boolean isObtain,
                                      int foodObtainCount, boolean isKilled, int virusKillCount) {
        // Runs only while the falling view is visible. It is made visible at the end of the UFO
        // sequence and hidden by resetFallView, so calls outside an attack do nothing. A fresh
        // path is built for each call.
        View view = ViewStubUtils.getView(gameVirusFallGameViewStub, true);
        if (ObjectUtils.isNotNull(view)) {
            FallingView fallView = view.findViewById(R.id.id_fall_gift_view);
            if (fallView.getVisibility() == View.VISIBLE) {
                fallView.eliminateVirus(buildSweetFoodPath(goodsId),
                        goodsId,
                        isObtain,
                        foodObtainCount,
                        isKilled,
                        virusKillCount);
            }
        }
    }

    /**
     * 按屏幕比例组装甜点区域的path
     */
    private static Path buildSweetFoodPath(long goodsId) {
        // Builds a closed polygon for the sweet food area from fixed fractions of screen width and
        // real screen height, so the area scales with the device.
        int mWidth = ResUtils.getScreenWidth();
        int mHeight = ResUtils.getRealScreenHeight();

        Path path = new Path();
        // goodsId is narrowed to int before the GoodsType lookup.
        GoodsType gift = GoodsType.valueOf((int) goodsId);

        // There is no default branch: a type outside the five cases leaves the path without
        // contours, and close() then has no effect.
        switch (gift) {
            case SWEET_FOOD_1:

                // On a 1080 × 1920 screen this case traces a hexagon (432,909) → (957,909) →
                // (1074,1170) → (957,1437) → (432,1437) → (315,1170). Reused coordinates keep the
                // top and bottom edges horizontal.
                PositionF sweetFoodPosition1 = new PositionF(0.4f * mWidth, 0.4734375f * mHeight);

                PositionF sweetFoodPosition2 = new PositionF(0.88611114f * mWidth, sweetFoodPosition1.positionY);


                PositionF sweetFoodPosition3 = new PositionF(0.99444443f * mWidth, 0.609375f * mHeight);

                PositionF sweetFoodPosition4 = new PositionF(sweetFoodPosition2.positionX, 0.7484375f * mHeight);

                PositionF sweetFoodPosition5 = new PositionF(sweetFoodPosition1.positionX, sweetFoodPosition4.positionY);

                PositionF sweetFoodPosition6 = new PositionF(0.29166666f * mWidth, sweetFoodPosition3.positionY);


                path.moveTo(sweetFoodPosition1.positionX, sweetFoodPosition1.positionY);
                path.lineTo(sweetFoodPosition2.positionX, sweetFoodPosition2.positionY);

                path.lineTo(sweetFoodPosition3.positionX, sweetFoodPosition3.positionY);
                path.lineTo(sweetFoodPosition4.positionX, sweetFoodPosition4.positionY);

                path.lineTo(sweetFoodPosition5.positionX, sweetFoodPosition5.positionY);
                path.lineTo(sweetFoodPosition6.positionX, sweetFoodPosition6.positionY);


                break;
            // Octagon of eight vertices. Points 11, 12, 13 and 14 reuse coordinates of 7, 10, 9
            // and 8, so opposite edges share a height or column.
            case SWEET_FOOD_2:

                PositionF sweetFoodPosition7 = new PositionF(0.6f * mWidth, 0.15625f * mHeight);
                PositionF sweetFoodPosition8 = new PositionF(0.9388889f * mWidth, 0.203125f * mHeight);
                PositionF sweetFoodPosition9 = new PositionF(0.99722224f * mWidth, 0.340625f * mHeight);

                PositionF sweetFoodPosition10 = new PositionF(0.85555553f * mWidth, 0.425f * mHeight);

                PositionF sweetFoodPosition11 = new PositionF(sweetFoodPosition7.positionX, 0.446875f * mHeight);

                PositionF sweetFoodPosition12 = new PositionF(0.34444445f * mWidth, sweetFoodPosition10.positionY);
                PositionF sweetFoodPosition13 = new PositionF(0.20277777f * mWidth, sweetFoodPosition9.positionY);
                PositionF sweetFoodPosition14 = new PositionF(0.2611111f * mWidth, sweetFoodPosition8.positionY);


                path.moveTo(sweetFoodPosition7.positionX, sweetFoodPosition7.positionY);

                path.lineTo(sweetFoodPosition8.positionX, sweetFoodPosition8.positionY);
                path.lineTo(sweetFoodPosition9.positionX, sweetFoodPosition9.positionY);

                path.lineTo(sweetFoodPosition10.positionX, sweetFoodPosition10.positionY);
                path.lineTo(sweetFoodPosition11.positionX, sweetFoodPosition11.positionY);

                path.lineTo(sweetFoodPosition12.positionX, sweetFoodPosition12.positionY);
                path.lineTo(sweetFoodPosition13.positionX, sweetFoodPosition13.positionY);
                path.lineTo(sweetFoodPosition14.positionX, sweetFoodPosition14.positionY);

                break;
            // Octagon. Vertices 15 and 16 share a height, and 19, 20, 21 and 22 reuse earlier x or
            // y values so the outline stays symmetric in height.
            case SWEET_FOOD_3:

                PositionF sweetFoodPosition15 = new PositionF(0.16388889f * mWidth, 0.3359375f * mHeight);

                PositionF sweetFoodPosition16 = new PositionF(0.5611111f * mWidth, 0.3359375f * mHeight);

                PositionF sweetFoodPosition17 = new PositionF(0.725f * mWidth, 0.4703125f * mHeight);

                PositionF sweetFoodPosition18 = new PositionF(0.69722223f * mWidth, 0.540625f * mHeight);

                PositionF sweetFoodPosition19 = new PositionF(sweetFoodPosition16.positionX, 0.6078125f * mHeight);

                PositionF sweetFoodPosition20 = new PositionF(sweetFoodPosition15.positionX, sweetFoodPosition19.positionY);

                PositionF sweetFoodPosition21 = new PositionF(0.027777778f * mWidth, sweetFoodPosition18.positionY);
                PositionF sweetFoodPosition22 = new PositionF(0.0027777778f * mWidth, sweetFoodPosition17.positionY);


                path.moveTo(sweetFoodPosition15.positionX, sweetFoodPosition15.positionY);

                path.lineTo(sweetFoodPosition16.positionX, sweetFoodPosition16.positionY);
                path.lineTo(sweetFoodPosition17.positionX, sweetFoodPosition17.positionY);

                path.lineTo(sweetFoodPosition18.positionX, sweetFoodPosition18.positionY);
                path.lineTo(sweetFoodPosition19.positionX, sweetFoodPosition19.positionY);

                path.lineTo(sweetFoodPosition20.positionX, sweetFoodPosition20.positionY);
                path.lineTo(sweetFoodPosition21.positionX, sweetFoodPosition21.positionY);
                path.lineTo(sweetFoodPosition22.positionX, sweetFoodPosition22.positionY);


                break;
            // Hexagon whose top and bottom edges are horizontal; its lowest point is at 0.9484375
            // of the real screen height.
            case SWEET_FOOD_4:

                PositionF sweetFoodPosition23 = new PositionF(0.11666667f * mWidth, 0.6734375f * mHeight);

                PositionF sweetFoodPosition24 = new PositionF(0.63611114f * mWidth, 0.6734375f * mHeight);

                PositionF sweetFoodPosition25 = new PositionF(0.75277776f * mWidth, 0.803125f * mHeight);

                PositionF sweetFoodPosition26 = new PositionF(sweetFoodPosition24.positionX, 0.9484375f * mHeight);

                PositionF sweetFoodPosition27 = new PositionF(sweetFoodPosition23.positionX, sweetFoodPosition26.positionY);
                PositionF sweetFoodPosition28 = new PositionF(0.0027777778f * mWidth, sweetFoodPosition25.positionY);


                path.moveTo(sweetFoodPosition23.positionX, sweetFoodPosition23.positionY);

                path.lineTo(sweetFoodPosition24.positionX, sweetFoodPosition24.positionY);
                path.lineTo(sweetFoodPosition25.positionX, sweetFoodPosition25.positionY);
                path.lineTo(sweetFoodPosition26.positionX, sweetFoodPosition26.positionY);

                path.lineTo(sweetFoodPosition27.positionX, sweetFoodPosition27.positionY);
                path.lineTo(sweetFoodPosition28.positionX, sweetFoodPosition28.positionY);

                break;
            // Hexagon starting just below the top edge, at 0.00625 of the height, so it covers the
            // upper part of the screen.
            case SWEET_FOOD_5:

                PositionF sweetFoodPosition29 = new PositionF(0.13611111f * mWidth, 0.00625f * mHeight);

                PositionF sweetFoodPosition30 = new PositionF(0.64444447f * mWidth, sweetFoodPosition29.positionY);

                PositionF sweetFoodPosition31 = new PositionF(0.7777778f * mWidth, 0.1296875f * mHeight);

                PositionF sweetFoodPosition32 = new PositionF(0.5277778f * mWidth, 0.3703125f * mHeight);

                PositionF sweetFoodPosition33 = new PositionF(0.25277779f * mWidth, sweetFoodPosition32.positionY);

                PositionF sweetFoodPosition34 = new PositionF(0.0027777778f * mWidth, sweetFoodPosition31.positionY);

                path.moveTo(sweetFoodPosition29.positionX, sweetFoodPosition29.positionY);
                path.lineTo(sweetFoodPosition30.positionX, sweetFoodPosition30.positionY);
                path.lineTo(sweetFoodPosition31.positionX, sweetFoodPosition31.positionY);
                path.lineTo(sweetFoodPosition32.positionX, sweetFoodPosition32.positionY);
                path.lineTo(sweetFoodPosition33.positionX, sweetFoodPosition33.positionY);
                path.lineTo(sweetFoodPosition34.positionX, sweetFoodPosition34.positionY);

                break;
        }

        // Joins the last vertex back to the first, so each case yields a closed outline.
        path.close();
        return path;
    }

    /**
     * 开始制造病毒
     */
    public static void startVirusAttack(GameViewStub gameVirusFallGameViewStub, PrivateChatRoomActivity privateChatRoomActivity, GameRoomActivity gameRoomActivity, SprinkleVirusFromRoomRsp rsp, FallingView.OnFallObjectListener onLanternListener) {
        // Starts the UFO sequence: it inflates the overlay, picks the virus drawable for the
        // layout direction, shows the UFO frame and posts VirusFallTask. The animators created
        // later go into the static fields.
        View view = ViewStubUtils.getView(gameVirusFallGameViewStub, true);
        if (ObjectUtils.isNotNull(view)) {
            FrameLayout ufoFrame = view.findViewById(R.id.id_ufo_frame);
            final ImageView virusImg = view.findViewById(R.id.id_virus_attack_img);
            final ImageView ufoImg = view.findViewById(R.id.id_ufo_img);
            final FallingView fallView = view.findViewById(R.id.id_fall_gift_view);

            // Right-to-left layouts get the separate img_the_virus_attack_a drawable.
            if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                ImageViewHelper.setImageResourceSafe(virusImg, R.drawable.img_the_virus_attack_a);
            } else {
                ImageViewHelper.setImageResourceSafe(virusImg, R.drawable.img_the_virus_attack);
            }

            ViewVisibleUtils.setVisibleGone(ufoFrame, true);
            // Posting defers run() to a later turn of the message loop. The just-shown frame can
            // be laid out first, and run() reads the UFO's width and height for its start and end
            // points.
            ufoImg.post(new VirusFallTask(
                    ufoImg,
                    virusImg,
                    ufoFrame,
                    fallView,
                    onLanternListener,
                    privateChatRoomActivity,
                    gameRoomActivity,
                    rsp)
            );
        }

    }

    /**
     * Fly-in set from VirusFallTask and the scale set from VirusSetAnimator. Both are static and
     * shared with cancelAnimators.
     */
    static AnimatorSet virusFlyAnimSet;
    static AnimatorSet scaleAnimSet;

    /**
     * Cancels and clears each shared animator that is still running; finished ones stay
     * referenced. Cancel also fires onAnimationEnd. Cancelling virusFlyAnimSet first runs
     * VirusSetAnimator, which assigns and starts a new scaleAnimSet and translateAnimator, and the
     * two later checks in this same call cancel those.
     */
    public static void cancelAnimators() {
        if (ObjectUtils.isNotNull(virusFlyAnimSet) && virusFlyAnimSet.isRunning()) {
            virusFlyAnimSet.cancel();
            virusFlyAnimSet = null;
        }
        if (ObjectUtils.isNotNull(scaleAnimSet) && scaleAnimSet.isRunning()) {
            scaleAnimSet.cancel();
            scaleAnimSet = null;
        }
        if (ObjectUtils.isNotNull(translateAnimator) && translateAnimator.isRunning()) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
    }


    /**
     * Hides the falling view and the UFO frame, stops the shared animators and resets the falling
     * view.
     */
    public static void resetFallView(GameViewStub gameViewStub, boolean isViewCreate) {
        View parentLayout = ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(parentLayout)) {
            FallingView fallingView = parentLayout.findViewById(R.id.id_fall_gift_view);
            FrameLayout ufoFrame = parentLayout.findViewById(R.id.id_ufo_frame);

            ViewVisibleUtils.setVisibleGone(fallingView, false);
            // The UFO frame must be GONE before cancelAnimators runs. Cancelling translateAnimator
            // calls VirusFallEndListener, which shows and restarts the falling view only while the
            // frame is visible.
            ViewVisibleUtils.setVisibleGone(ufoFrame, false);

            cancelAnimators();

            fallingView.reset();
        }
    }


    /**
     * Inflates the flower overlay and sets the end listener on every call, so the newest listener
     * replaces the earlier one. Returns null when the stub yields no view.
     */
    public static FallingFlowerView getFlowerFallView(GameViewStub gameViewStub, FallingFlowerView.OnFallObjectEndListener onLanternEndListener) {
        View parentLayout = ViewStubUtils.getView(gameViewStub, true);
        if (ObjectUtils.isNotNull(parentLayout)) {
            FallingFlowerView fallingFlowerView = parentLayout.findViewById(R.id.id_fall_flower_view);
            fallingFlowerView.setOnLanternEndListener(onLanternEndListener);
            return fallingFlowerView;
        }
        return null;
    }

    /**
     * Inflates the snatch-lantern overlay and lets GameEffectUtils.shiftTipsAndShow show the tips
     * text after tipsDelayTime.
     */
    public static void showSnatchLantern(GameViewStub layoutGameViewStub, Activity activity, String tips, int tipsDelayTime) {
        View snatchLayout = ViewStubUtils.getView(layoutGameViewStub, true);
        if (ObjectUtils.isNotNull(snatchLayout)) {
            ViewGroup parentLayout = snatchLayout.findViewById(R.id.id_snatch_lantern_layout);
            GameEffectUtils.shiftTipsAndShow(activity, parentLayout, tips, tipsDelayTime);
        }
    }


    /**
     * Stops the gift layout's animation; a null layout is ignored.
     */
    public static void stopGiftAnimation(GameGiftLayout gameGiftLayout) {
        if (ObjectUtils.isNotNull(gameGiftLayout)) {
            gameGiftLayout.stopAnimation();
        }
    }

    /**
     * A null car info returns before the stub is touched, so no view is inflated for users without
     * a car.
     */
    public static void showCarInRoom(GameViewStub carFrameGameViewStub, GameCarInfo gameCarInfo) {
        if (ObjectUtils.isNotNull(gameCarInfo)) {
            CarFrameLayout carFrameLayout = (CarFrameLayout) ViewStubUtils.getView(carFrameGameViewStub, true);
            if (ObjectUtils.isNotNull(carFrameLayout)) {
                carFrameLayout.receiveUserInRoomWithCar(gameCarInfo);
            }
        }
    }

    /**
     * Returns the stub's view and attaches listener only when it has no click listener yet, so a
     * later, different listener is ignored.
     */
    public static View getClickableView(GameViewStub gameViewStub, RecyclerClickListener listener, boolean isViewCreate) {
        View clickableView = ViewStubUtils.getView(gameViewStub, isViewCreate);
        if (ObjectUtils.isNotNull(clickableView)) {
            if (!clickableView.hasOnClickListeners()) {
                ViewUtil.setOnClickListener(clickableView, listener);
            }
        }
        return clickableView;
    }

    /**
     * Shows the flower guide over the receiver's seat. A zero uid, or a uid with no seat in
     * gameRoomUserLayout, returns before the guide stub is inflated.
     */
    public static void showFlowerGuide(GameViewStub flowerGuideGameViewStub, GameRoomUserLayout gameRoomUserLayout, long receiveUid, RecyclerClickListener recyclerClickListener) {
        if (!ObjectUtils.isZeroLong(receiveUid)) {
            GameSeatPositionInfo gameSeatPositionInfo = gameRoomUserLayout.getSeatInfo(receiveUid);
            if (ObjectUtils.isNull(gameSeatPositionInfo)) {
                return;
            }
            FlowerGuideLayout flowerGuideLayout = (FlowerGuideLayout) ViewStubUtils.getView(flowerGuideGameViewStub, true);
            if (ObjectUtils.isNotNull(flowerGuideLayout)) {
                flowerGuideLayout.showFlowerGuide(gameSeatPositionInfo, recyclerClickListener);
            }
        }
    }

    /**
     * Same checks as showFlowerGuide, but seat info comes from the private chat room layout and
     * the guide uses its chat-room variant.
     */
    public static void showFlowerGuideChat(GameViewStub flowerGuideGameViewStub, PrivateChatRoomUserLayout gameRoomUserLayout, long receiveUid, RecyclerClickListener recyclerClickListener) {
        if (!ObjectUtils.isZeroLong(receiveUid)) {
            GameSeatPositionInfo gameSeatPositionInfo = gameRoomUserLayout.getSeatInfo(receiveUid);
            if (ObjectUtils.isNull(gameSeatPositionInfo)) {
                return;
            }
            FlowerGuideLayout flowerGuideLayout = (FlowerGuideLayout) ViewStubUtils.getView(flowerGuideGameViewStub, true);
            if (ObjectUtils.isNotNull(flowerGuideLayout)) {
                flowerGuideLayout.showFlowerGuideWithChatRoom(gameSeatPositionInfo, recyclerClickListener);
            }
        }
    }

    /**
     * Only fire-cracker goods go to the gift layout's waiting cache check; other gifts and a null
     * entity are ignored.
     */
    public static void checkFireCrackerGift(GameGiftLayout gameGiftLayout, GiftAnimationEntity giftAnimationEntity) {
        if (ObjectUtils.isNotNull(giftAnimationEntity) && GoodsType.isFireCracker(giftAnimationEntity.goodsId)) {
            if (ObjectUtils.isNotNull(gameGiftLayout)) {
                gameGiftLayout.checkWaitingGiftAnimationCache(giftAnimationEntity);
            }
        }
    }

    /**
     * Shows a local file in the preview. WebP is detected from the file name only; it goes through
     * a Fresco controller so animated frames can play, and any other file is set by URI. Returns
     * whether the WebP path was taken.
     */
    public static boolean loadWebpOrImage(SimpleDraweeView previewImg, File file) {
        boolean isWebp = FileUtils.isWebpFile(file.getName());
        if (isWebp) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file)).build();
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // animatable is null for still images; for animated WebP, starting it here
                    // begins playback as soon as the final image is set.
                    if (animatable != null) {
                        animatable.start();
                    }
                }
            };
            // Passing the old controller lets Fresco reuse it instead of building a new one for
            // each preview.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(previewImg.getController())
                    .setControllerListener(controllerListener)
                    .setImageRequest(request)
                    .build();
            previewImg.setController(controller);
        } else {
            previewImg.setImageURI(Uri.fromFile(file));
        }
        return isWebp;
    }

    /**
     * Second stage of the virus attack, run when the fly-in set ends. The virus pulses while the
     * UFO bobs at its landing height, and the bobbing animator then hands off to
     * VirusFallEndListener.
     */
    private static class VirusSetAnimator extends AnimatorListenerAdapter {
        /**
         * The task gives this stage and VirusFallEndListener access to the views, the listener,
         * both activities and the response.
         */
        private final VirusFallTask task;

        VirusSetAnimator(VirusFallTask virusFallTask) {
            this.task = virusFallTask;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // The virus image appears only once the UFO has arrived.
            task.virusView.setVisibility(View.VISIBLE);
            //放大再缩小
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(task.virusView, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(task.virusView, "scaleY", 1f, 1.2f, 1f);
            scaleAnimSet = new AnimatorSet();
            // Both axes go 1 → 1.2 → 1 in the same 720 ms, so the virus pulses evenly.
            scaleAnimSet.setDuration(720);
            scaleAnimSet.play(scaleXAnim).with(scaleYAnim);
            scaleAnimSet.start();

            //降落
            translateAnimator = ObjectAnimator.ofFloat(
                    task.ufoView,
                    "translationY",
                    400f, 360f, 400f, 360f, 400f, 360f, 400f);
            // Keyframes start at 400, where the fly-in left translationY, so the UFO does not
            // jump. It moves up 40 px and back three times over 2600 ms, about 433 ms per half
            // swing.
            translateAnimator.setDuration(2600);
            translateAnimator.start();
            // The listener is added right after start on the same thread, before any frame can end
            // the animation, so the end is not missed.
            translateAnimator.addListener(new VirusFallEndListener(this));
        }
    }


    /**
     * First stage of the virus attack. It keeps every view and object the later stages need, and
     * when run, flies the UFO in from the top-left corner to the middle of the screen.
     */
    private static final class VirusFallTask implements Runnable {
        final ImageView ufoView;
        final ImageView virusView;
        final FrameLayout ufoFrame;
        final FallingView fallView;
        final FallingView.OnFallObjectListener listener;
        final PrivateChatRoomActivity chatActivity;
        final GameRoomActivity roomActivity;
        /**
         * Its strew id and quantity feed FallingView.setCount once the UFO sequence ends.
         */
        final SprinkleVirusFromRoomRsp rsp;

        VirusFallTask(ImageView ufoImg, ImageView virusImg, FrameLayout ufoFrame, FallingView fallView, FallingView.OnFallObjectListener onLanternListener, PrivateChatRoomActivity privateChatRoomActivity, GameRoomActivity gameRoomActivity, SprinkleVirusFromRoomRsp rsp) {
            this.ufoView = ufoImg;
            this.virusView = virusImg;
            this.ufoFrame = ufoFrame;
            this.fallView = fallView;
            this.listener = onLanternListener;
            this.chatActivity = privateChatRoomActivity;
            this.roomActivity = gameRoomActivity;
            this.rsp = rsp;
        }

        @Override
        public void run() {
            // Set visible here rather than in startVirusAttack, after layout, so the UFO does not
            // show at its resting position before the fly-in starts.
            ufoView.setVisibility(View.VISIBLE);
            // Starts one full height above its resting spot and drops to translationY 400 px.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ufoView, "translationY", -ufoView.getHeight(), 400f);
            int left;
            if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                // Centers the UFO horizontally: on a 1080 px wide screen with a 200 px UFO, left =
                // 540 − 100 = 440.
                left = ResUtils.getScreenWidth() / 2 - ufoView.getWidth() / 2;
            } else {
                left = ResUtils.getScreenWidth() / 2 - ufoView.getWidth() / 2;
            }
            // Starts one full width to the left of its resting spot; with the numbers above, X
            // goes from −200 to 440.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(ufoView, "translationX", -ufoView.getWidth(), left);
            virusFlyAnimSet = new AnimatorSet();
            // One duration for the set applies to both child animators, so the X and Y moves end
            // together after 800 ms.
            virusFlyAnimSet.setDuration(800);
            virusFlyAnimSet.play(animator2).with(animator1);
            virusFlyAnimSet.start();

            // Added after start on the same thread, so the end callback still fires. A cancel
            // through cancelAnimators fires it as well.
            virusFlyAnimSet.addListener(new VirusSetAnimator(this));

        }
    }

    /**
     * Last stage, run when the bobbing ends or is cancelled. It hides the UFO and virus; only if
     * the UFO frame is still visible does it start the falling objects. It always hides the frame.
     */
    private static final class VirusFallEndListener extends AnimatorListenerAdapter {
        final VirusSetAnimator setAnimator;

        VirusFallEndListener(VirusSetAnimator virusSetAnimator) {
            this.setAnimator = virusSetAnimator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            setAnimator.task.ufoView.setVisibility(View.GONE);
            setAnimator.task.virusView.setVisibility(View.GONE);
            // A reset hides the frame before cancelling. This check keeps a cancelled sequence
            // from starting the falling view.
            if (setAnimator.task.ufoFrame.getVisibility() == View.VISIBLE) {
                // Stops any of the three shared animators still running, so none of them keeps
                // going once the objects start falling.
                cancelAnimators();

                // The task's listener is set only when the falling view has none, so a listener
                // set by an earlier attack is kept.
                if (!setAnimator.task.fallView.isHaseListener()) {
                    setAnimator.task.fallView.setOnLanternListener(setAnimator.task.listener);
                }

                setAnimator.task.fallView.setVisibility(View.VISIBLE);
                // Reset comes before virusRatio and setCount, so the new drop starts empty and
                // then gets its ratio, strew id and quantity from the response.
                setAnimator.task.fallView.reset();
                setAnimator.task.fallView.virusRatio();
                setAnimator.task.fallView.setCount(setAnimator.task.chatActivity, setAnimator.task.roomActivity, true, setAnimator.task.rsp.getStrewId(), setAnimator.task.rsp.getQuantity());
            }
            // The UFO frame always hides here, so the next startVirusAttack begins from a hidden
            // frame.
            ViewVisibleUtils.setVisibleGone(setAnimator.task.ufoFrame, false);
        }
    }
}

/*
 * Drives the top-show draw screen through one shared instance: it fills the draw buttons from the
 * current draw info, plays the gift-box sequence, flips drawn cards one at a time and finally
 * shows all results merged in a list. The controller keeps no view fields; each method looks its
 * views up again through the two stubs given to bindViewStubs, and initAdapter must run before the
 * merged list is filled. currentResults is consumed from the head by showCardResult as
 * showNextCard flips cards, while originResults keeps the whole draw for the merged list and the
 * skip decision. The animating, resultAnimating and pendingCardUpdate flags gate overlay refreshes
 * and the mid-flip content swap.
 */
package com.game.ui.toptopshow.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ObjectUtils;
import app.util.ResUtils;
import app.pref.GameActivityPref;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.topshow.TopShowCardInfo;
import com.game.model.topshow.TopShowCardResultType;
import com.game.model.topshow.TopShowLevelEnum;
import com.game.model.topshow.TopShowResult;
import com.game.ui.adapter.TopShowCardResultAdapter;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.Logger;
import com.game.widget.GameViewStub;
import com.lanvalix.MimiApplication;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.MicoTextView;
import widget.ui.view.AnimatorListenerHelper;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class TopShowCardController {
    /**
     * Created once by loadCoinIcon and loadLotteryIcon and reused for every button update; both
     * stay null until first needed.
     */
    private Drawable coinDrawable = null;
    private Drawable lotteryDrawable = null;

    /**
     * Set by bindViewStubs; topShowHost serves every draw-button lookup and cardHost every
     * card-overlay lookup.
     */
    GameViewStub topShowHost;
    GameViewStub cardHost;

    /**
     * True from the start of playShoppingBoxAnimation until its 5300 ms step runs; while true,
     * refreshResultView does nothing.
     */
    private boolean animating = false;
    /**
     * Set true while a card flip started by showNextCard runs, and cleared by that flip's end
     * callback.
     */
    public boolean resultAnimating = false;
    /**
     * Armed at the start of each flip so the card content is swapped once per flip, the first time
     * the alpha value drops below 0.2.
     */
    private boolean pendingCardUpdate = false;

    // 用户当前抽奖信息
    public TopShowCardInfo lotteryInfo;
    // 用户当前抽奖结果
    public List<TopShowResult> currentResults;
    // 用户原始抽奖结果
    public List<TopShowResult> originResults;

    /**
     * A single wiggle animator shared by both draw-again texts; starting a new wiggle cancels the
     * old one.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Created by initAdapter; both merged-result methods call setData on it, so initAdapter must
     * run before them.
     */
    private TopShowCardResultAdapter adapter;
    private static TopShowCardController instance;

    private TopShowCardController() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building a controller.
     */
    public static TopShowCardController getInstance() {
        if (instance == null) {
            synchronized (TopShowCardController.class) {
                if (instance == null) {
                    instance = new TopShowCardController();
                }
            }
        }
        return instance;
    }

    public void bindViewStubs(GameViewStub topShowStub, GameViewStub cardStub) {
        topShowHost = topShowStub;
        cardHost = cardStub;
    }

    /**
     * Reports whether the gift-box overlay is showing; returns false when the card host's view
     * cannot be resolved.
     */
    public boolean isShoppingAnimationVisible(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            View shoppingAnimationView = contentFrame.findViewById(R.id.top_show_shopping_animation_view);
            return shoppingAnimationView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Falls back to the draw info stored in GameActivityPref when info is null, and does nothing
     * if that is null too. Button text is only updated when the top-show stub resolves to a view.
     */
    public void bindLotteryInfo(TopShowCardInfo info, boolean show) {
        if (ObjectUtils.isNull(info)) {
            lotteryInfo = GameActivityPref.getLotteryInfo();
        } else {
            lotteryInfo = info;
        }
        if (ObjectUtils.isNull(lotteryInfo)) {
            return;
        }

        LinearLayout topShowTextContainer = (LinearLayout) ViewStubUtils.getStubView(topShowHost, show);
        if (ObjectUtils.isNotNull(topShowTextContainer)) {
            ImageView freeButtonImg = (ImageView) topShowTextContainer.findViewById(R.id.top_show_card_btn_free_iv);
            TextView topShowLotteryButton2 = (TextView) topShowTextContainer.findViewById(R.id.top_show_card_btn_2_desc_tv);
            TextView topShowLotteryButton1 = (TextView) topShowTextContainer.findViewById(R.id.top_show_card_btn_1_desc_tv);

            long lotteryCount = lotteryInfo.ticket;
            // The free label appears only when isHasFreeActivity is set and freeLottery is zero or below.
            boolean isFree = lotteryInfo.isHasFreeActivity && lotteryInfo.freeLottery <= 0;
            long singleCoinCost = lotteryInfo.oneDrawPrice;
            long tenCoinCost = lotteryInfo.tenDrawPrice;

            // 第1个按钮
            if (isFree) {
                // Free draw: the text and its icon are cleared and hidden, and the free image is
                // shown in their place, with right-to-left layouts getting their own image.
                topShowLotteryButton1.setCompoundDrawables(null, null, null, null);
                TextViewUtils.setText(topShowLotteryButton1, ResUtils.getStringOrEmpty(R.string.string_game_draw_free_once));
                ViewVisibleUtils.setVisibleGone(topShowLotteryButton1, false);
                ImageViewHelper.setImageResourceSafe(freeButtonImg, ActivityUiUtils.isRtl(MimiApplication.getAppContext()) ? R.drawable.ic_free_draw_ar : R.drawable.ic_free_draw_en);
                // The pulse loop starts only when the image was not already visible, so rebinding
                // while it shows does not start a second self-reposting chain in
                // playFreeButtonAnimation.
                if (freeButtonImg.getVisibility() != View.VISIBLE) {
                    freeButtonImg.postDelayed(freeBtnAnimRunnable, 1000);
                }
                ViewVisibleUtils.setVisibleGone(freeButtonImg, true);
            } else {
                ViewVisibleUtils.setVisibleGone(freeButtonImg, false);
                ViewVisibleUtils.setVisibleGone(topShowLotteryButton1, true);
                // With tickets, the button shows one against the held count, e.g. ticket 3 gives
                // "1/3" with the lottery icon. With none, it shows the coin price plus a trailing
                // space before the coin icon, e.g. oneDrawPrice 100 gives "100 ".
                if (lotteryCount > 0) {
                    TextViewUtils.setText(topShowLotteryButton1, "1/" + lotteryCount);
                    loadLotteryIcon();
                    // setCompoundDrawables draws each drawable with its own bounds, which the load
                    // methods set before this call.
                    topShowLotteryButton1.setCompoundDrawables(null, null, lotteryDrawable, null);
                } else {
                    TextViewUtils.setText(topShowLotteryButton1, singleCoinCost + " ");
                    loadCoinIcon();
                    topShowLotteryButton1.setCompoundDrawables(null, null, coinDrawable, null);
                }
            }

            // 第2个按钮
            if (lotteryCount >= 10) {
                // Tickets are used only when at least ten are held: ticket 12 gives "10/12", while
                // ticket 9 falls back to the ten-draw coin price.
                TextViewUtils.setText(topShowLotteryButton2, "10/" + lotteryCount);
                loadLotteryIcon();
                topShowLotteryButton2.setCompoundDrawables(null, null, lotteryDrawable, null);
            } else {
                TextViewUtils.setText(topShowLotteryButton2, tenCoinCost + " ");
                loadCoinIcon();
                topShowLotteryButton2.setCompoundDrawables(null, null, coinDrawable, null);
            }
        }
    }

    /**
     * Returns the result list inside the card host, or null when the host view is not available.
     */
    public RecyclerView getRecyclerView(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            return (RecyclerView) contentFrame.findViewById(R.id.id_recycler_view);
        }
        return null;
    }

    /**
     * Replaces any previous adapter with a new one built on the application context and attaches
     * it through TopShowViewHelper.
     */
    public void initAdapter(boolean show) {
        adapter = new TopShowCardResultAdapter(MimiApplication.getAppContext());
        TopShowViewHelper.setupCardResultView(cardHost, show, adapter);
    }

    /**
     * Wires the two draw buttons; the top-show view is always requested with show set to true
     * here.
     */
    public void setButtonListeners(View.OnClickListener drawOneListener, View.OnClickListener drawTenListener) {
        LinearLayout topShowTextContainer = (LinearLayout) ViewStubUtils.getStubView(topShowHost, true);
        if (ObjectUtils.isNotNull(topShowTextContainer)) {
            MicoTextView topShowLotteryButton1 = (MicoTextView) topShowTextContainer.findViewById(R.id.top_show_card_btn_1_tv);
            MicoTextView topShowLotteryButton2 = (MicoTextView) topShowTextContainer.findViewById(R.id.top_show_card_btn_2_tv);
            topShowLotteryButton1.setOnClickListener(drawOneListener);
            topShowLotteryButton2.setOnClickListener(drawTenListener);
        }
    }

    /**
     * Timeline: the box animation plays at 0 ms, the bottom-to-top view replaces it at 4600 ms,
     * and the final frame plus result card appear at 5300 ms. closeListener closes the single view,
     * the ten view and the merged list.
     */
    public void playShoppingBoxAnimation(boolean show,
                                         View.OnClickListener drawOneListener,
                                         View.OnClickListener drawTenListener,
                                         View.OnClickListener skipListener,
                                         View.OnClickListener nextCardListener,
                                         View.OnClickListener closeListener) {
        // When the card host cannot be resolved nothing happens, and animating stays false.
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            ImageView shoppingBoxAnimationIv = (ImageView) contentFrame.findViewById(R.id.top_show_shopping_box_animation_iv);
            FrameLayout continueFrame = (FrameLayout) contentFrame.findViewById(R.id.id_continue_lottery_frame_1);
            View resultAllView = contentFrame.findViewById(R.id.id_top_show_card_result_all_view);

            final MicoImageView topImg = (MicoImageView) contentFrame.findViewById(R.id.top_show_shopping_box_animation_top_iv);
            final MicoImageView bitmapBottomTopImg = (MicoImageView) contentFrame.findViewById(R.id.top_show_shopping_bottom_to_top_iv);
            final View resultView = contentFrame.findViewById(R.id.id_top_show_card_result_view);
            final View resultAnimationView = contentFrame.findViewById(R.id.id_top_show_card_result_animation_view);
            final View shoppingAnimationView = contentFrame.findViewById(R.id.top_show_shopping_animation_view);

            MicoTextView resultViewTextView = (MicoTextView) contentFrame.findViewById(R.id.id_continue_lottery_text_1);
            // Draw-again, skip, next-card and close handlers are attached on every play, replacing
            // those set by the previous run.
            resultViewTextView.setOnClickListener(drawOneListener);
            MicoTextView resultView10TextView = (MicoTextView) contentFrame.findViewById(R.id.id_continue_lottery_text_10);
            resultView10TextView.setOnClickListener(drawTenListener);
            TextView skipTextView = (TextView) contentFrame.findViewById(R.id.id_top_show_card_jump_over_view);
            skipTextView.setOnClickListener(skipListener);
            resultView.setOnClickListener(nextCardListener);

            View closeButton1 = contentFrame.findViewById(R.id.id_close_text_1);
            View closeButton10 = contentFrame.findViewById(R.id.id_close_text_10);
            closeButton1.setOnClickListener(closeListener);
            closeButton10.setOnClickListener(closeListener);
            resultAllView.setOnClickListener(closeListener);

            // Keeps refreshResultView inactive until the 5300 ms step below clears this flag.
            animating = true;

            // Hides whatever a previous draw left showing before the box plays.
            ViewVisibleUtils.setVisibleGone(false, bitmapBottomTopImg, resultView, resultAllView, continueFrame);
            // 播放礼盒动画
            ViewVisibleUtils.setVisibleGone(true, shoppingAnimationView, shoppingBoxAnimationIv, topImg);
            ImageLoader.displayResource(R.drawable.top_show_box, topImg);

            // At 4600 ms the box image is hidden, the single-card container is shown and the
            // rising image plays in the box's place.
            shoppingAnimationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 从底部拉起的结果view
                    ViewVisibleUtils.setVisibleGone(topImg, false);
                    ViewVisibleUtils.setVisibleGone(resultAnimationView, true);
                    // 播放从下往上的动画
                    ViewVisibleUtils.setVisibleGone(bitmapBottomTopImg, true);
                    ImageLoader.displayResource(R.drawable.top_show_box_bottom_to_top, bitmapBottomTopImg);
                }
            }, 4600);

            // Both delays count from the same moment, so this step follows the previous one by 700
            // ms. Refreshes are allowed again, the rising image is swapped for its final frame,
            // and adjustResultCardMargin shows the first card or the merged list and positions the
            // card.
            shoppingAnimationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 从下往上的动画播放完成，开始显示动画最后一帧
                    animating = false;

                    ViewVisibleUtils.setVisibleGone(bitmapBottomTopImg, true);
                    ImageLoader.displayResource(R.drawable.top_show_animation_final, bitmapBottomTopImg);

                    adjustResultCardMargin(false);
                }
            }, 5300);
        }
    }

    /**
     * Shows every drawn result merged in the list. The single card shrinks away, and the list is
     * reset to the top, filled, then scaled in from zero after a 400 ms start delay.
     * ResultAnimationListener makes the list visible, starts the draw-again wiggle and clears the
     * stored raw result when done. originResults and adapter must already be set.
     */
    public void playShoppingAllResultAnimation(boolean show,
                                               View.OnClickListener drawAgainListener,
                                               View.OnClickListener closeListener) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(frameLayout)) {
            View shoppingAnimationView = frameLayout.findViewById(R.id.top_show_shopping_animation_view);
            MicoImageView shoppingToCardIv = (MicoImageView) frameLayout.findViewById(R.id.top_show_shopping_bottom_to_top_iv);
            RecyclerView recyclerView = (RecyclerView) frameLayout.findViewById(R.id.id_recycler_view);
            View resultAllView = frameLayout.findViewById(R.id.id_top_show_card_result_all_view);
            ImageView resultAllStartIv = (ImageView) frameLayout.findViewById(R.id.id_top_show_card_result_all_star_iv);
            MicoImageView drawAgainImg = (MicoImageView) frameLayout.findViewById(R.id.id_continue_lottery_img_10);
            MicoTextView drawAgainText = (MicoTextView) frameLayout.findViewById(R.id.id_continue_lottery_text_10);
            drawAgainText.setOnClickListener(drawAgainListener);
            frameLayout.findViewById(R.id.id_close_text_10).setOnClickListener(closeListener);
            resultAllView.setOnClickListener(closeListener);

            hideResultAnimation(false);
            ViewVisibleUtils.setVisibleGone(true, shoppingAnimationView);
            // The list is hidden here, and the delayed task from ResultAnimationListener shows it
            // again.
            ViewVisibleUtils.setVisibleGone(false, shoppingToCardIv, resultAllView);
            ImageViewHelper.setImageResourceSafe(resultAllStartIv, R.drawable.ic_star2);

            // Merges originResults by isSameAs: the first result of each kind is added, and each
            // later match raises its count. For example, [A, B, A2] with A2 matching A gives [A,
            // B], with A.count raised by one. The entries are the same objects held in
            // originResults, so the count change is visible there too.
            List<TopShowResult> currentTopShowResults = new ArrayList<>();
            for (TopShowResult origin : originResults) {
                boolean found = false;
                for (TopShowResult current : currentTopShowResults) {
                    if (current.isSameAs(origin)) {
                        current.count++;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    currentTopShowResults.add(origin);
                }
            }
            // Scrolls back to the top so a list reused from an earlier draw starts at its first
            // item.
            recyclerView.scrollToPosition(0);
            adapter.setData(currentTopShowResults);

            View mScaleView = resultAllView;
            ValueAnimator animatorX = ObjectAnimator.ofFloat(mScaleView, "scaleX", 0f, 1f);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(mScaleView, "scaleY", 0f, 1f);
            animatorX.setDuration(400);
            animatorY.setDuration(400);
            AnimatorListenerHelper listener = new ResultAnimationListener(this, shoppingAnimationView, resultAllView,
                    drawAgainImg, drawAgainText);
            AnimatorSet animatorSet = new AnimatorSet();
            // The anticipate-overshoot interpolator dips the scale just below zero, grows past
            // one, then settles at full size.
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
            animatorSet.addListener(listener);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setStartDelay(400);
            animatorSet.start();
        }
    }

    /**
     * Advances the card overlay. While the box sequence runs, it does nothing. If the merged list
     * is showing, the whole overlay is hidden. Otherwise showNextCard flips in the next card, or
     * shows the merged list when none remain.
     */
    public void refreshResultView(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            View resultAllView = contentFrame.findViewById(R.id.id_top_show_card_result_all_view);
            View shoppingAnimationView = contentFrame.findViewById(R.id.top_show_shopping_animation_view);
            if (!animating) {
                // 固定展示10连刷结果时的处理
                if (resultAllView.getVisibility() == View.VISIBLE) {
                    ViewVisibleUtils.setVisibleGone(shoppingAnimationView, false);
                    return;
                }

                showNextCard(show);
            }
        }
    }

    /**
     * Shrinks the single-card view to zero over 400 ms, then hides it and resets its scale to 1,
     * so it appears at full size the next time it is shown.
     */
    private void hideResultAnimation(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            final View resultAnimationView = contentFrame.findViewById(R.id.id_top_show_card_result_animation_view);

            ValueAnimator animatorX = ObjectAnimator.ofFloat(resultAnimationView, "scaleX", 1.0f, 0.0f);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(resultAnimationView, "scaleY", 1.0f, 0.0f);
            animatorX.setDuration(400);
            animatorY.setDuration(400);

            AnimatorListenerHelper listener = new AnimatorListenerHelper() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewVisibleUtils.setVisibleGone(resultAnimationView, false);
                    ViewUtil.setScale(resultAnimationView, 1.0f);
                }
            };
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
            animatorSet.addListener(listener);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.start();
        }
    }

    /**
     * Follows the same steps as playShoppingAllResultAnimation but attaches no click handlers and
     * uses ShoppingAnimationListener. It is reached from showNextCard and adjustResultCardMargin
     * when no single cards remain, and it needs originResults and adapter to be set.
     */
    public void showShoppingResults(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            final View shoppingAnimationView = contentFrame.findViewById(R.id.top_show_shopping_animation_view);
            final MicoImageView shoppingToCardIv = (MicoImageView) contentFrame.findViewById(R.id.top_show_shopping_bottom_to_top_iv);
            RecyclerView recyclerView = (RecyclerView) contentFrame.findViewById(R.id.id_recycler_view);
            View resultAllView = contentFrame.findViewById(R.id.id_top_show_card_result_all_view);
            ImageView resultAllStartIv = (ImageView) contentFrame.findViewById(R.id.id_top_show_card_result_all_star_iv);
            MicoImageView drawAgainImg = (MicoImageView) contentFrame.findViewById(R.id.id_continue_lottery_img_10);
            MicoTextView drawAgainText = (MicoTextView) contentFrame.findViewById(R.id.id_continue_lottery_text_10);

            hideResultAnimation(false);
            ViewVisibleUtils.setVisibleGone(true, shoppingAnimationView);
            ViewVisibleUtils.setVisibleGone(false, shoppingToCardIv, resultAllView);
            ImageViewHelper.setImageResourceSafe(resultAllStartIv, R.drawable.ic_star2);

            // Same merge as in playShoppingAllResultAnimation: one entry per isSameAs group, with
            // each later match raising the first entry's count.
            List<TopShowResult> currentTopShowResults = new ArrayList<>();
            for (TopShowResult origin : originResults) {
                boolean found = false;
                for (TopShowResult current : currentTopShowResults) {
                    if (current.isSameAs(origin)) {
                        current.count++;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    currentTopShowResults.add(origin);
                }
            }
            recyclerView.scrollToPosition(0);
            adapter.setData(currentTopShowResults);

            View mScaleView = resultAllView;
            ValueAnimator animatorX = ObjectAnimator.ofFloat(mScaleView, "scaleX", 0f, 1f);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(mScaleView, "scaleY", 0f, 1f);
            animatorX.setDuration(400);
            animatorY.setDuration(400);
            AnimatorListenerHelper listener = new ShoppingAnimationListener(this, shoppingAnimationView, resultAllView,
                    drawAgainImg, drawAgainText);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
            animatorSet.addListener(listener);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setStartDelay(400);
            animatorSet.start();
        }
    }

    /**
     * Takes the head of currentResults and fills the single card from it; does nothing when the
     * list has no items.
     */
    private void showCardResult(boolean show) {
        FrameLayout resultFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(resultFrame)) {
            TextView skipTextView = (TextView) resultFrame.findViewById(R.id.id_top_show_card_jump_over_view);
            FrameLayout continueFrame = (FrameLayout) resultFrame.findViewById(R.id.id_continue_lottery_frame_1);
            final MicoImageView resultImg = (MicoImageView) resultFrame.findViewById(R.id.id_top_show_card_result_iv);
            final View resultFragment = resultFrame.findViewById(R.id.id_top_show_card_fragment_view);
            final MicoImageView resultTop = (MicoImageView) resultFrame.findViewById(R.id.id_top_show_iv);

            ImageView resultStar = (ImageView) resultFrame.findViewById(R.id.id_top_show_card_result_star_iv);
            ImageView resultBg = (ImageView) resultFrame.findViewById(R.id.id_top_show_card_bg_iv);
            ImageView resultLevel = (ImageView) resultFrame.findViewById(R.id.id_top_show_card_level_iv);
            View animationView = resultFrame.findViewById(R.id.id_top_show_card_result_animation_view);

            if (ObjectUtils.isNotEmptyCollection(currentResults)) {
                ViewVisibleUtils.setVisibleGone(animationView, true);
                TopShowResult current = currentResults.get(0);
                // Removing the shown result makes the next call show the following one, so
                // currentResults acts as a queue consumed front to back.
                currentResults.remove(current);

                // 非 SSR/SSSR 展示星标
                if (TopShowLevelEnum.SSR != current.level && TopShowLevelEnum.SSSR != current.level) {
                    ImageViewHelper.setImageResourceSafe(resultStar, R.drawable.ic_star);
                    ViewVisibleUtils.setVisibleGone(resultStar, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(resultStar, false);
                }
                // Fragment results draw their image in the fragment frame; every other result type
                // uses the full card image.
                if (TopShowCardResultType.TOP_SHOW_FRAGMENT == current.resultType) {
                    ViewVisibleUtils.setVisibleGone(resultImg, false);
                    ViewVisibleUtils.setVisibleGone(resultFragment, true);
                    ImageLoader.displayImage(current.imageUrl, resultTop);
                } else {
                    ViewVisibleUtils.setVisibleGone(resultImg, true);
                    ViewVisibleUtils.setVisibleGone(resultFragment, false);
                    ImageLoader.displayImage(current.imageUrl, resultImg);
                }
                ImageViewHelper.setImageResourceSafe(resultBg, R.drawable.bg_card);
                ViewStubUtils.setLevelIcon(current.level, resultLevel);

                // With more than one drawn result, the skip text is shown and the draw-again frame
                // hidden, while a single draw shows draw-again directly. originResults must be set
                // by the time this runs.
                boolean isMoreGift = originResults.size() > 1;
                ViewVisibleUtils.setVisibleGone(skipTextView, isMoreGift);
                ViewVisibleUtils.setVisibleGone(continueFrame, !isMoreGift);
            }
        }
    }

    /**
     * Flips the single-card view to the next queued result. Once the queue is empty, it reloads
     * stored results and shows them merged, or hides the overlay if there are none.
     */
    public void showNextCard(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            final View resultAnimationView = contentFrame.findViewById(R.id.id_top_show_card_result_animation_view);
            View shoppingAnimationView = contentFrame.findViewById(R.id.top_show_shopping_animation_view);
            // 有待展示的抽卡结果
            if (ObjectUtils.isNotEmptyCollection(currentResults)) {
                // The queued results are concatenated here only for the debug log.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < currentResults.size(); i++) {
                    sb.append(currentResults.get(i).toString());
                }
                Logger.d("showNextCardResultView currentTopShowResults: " + sb.toString());

                resultAnimating = true;
                pendingCardUpdate = true;

                // 一张一张显示与隐藏
                ValueAnimator animatorAlpha = ObjectAnimator.ofFloat(resultAnimationView, "alpha", 1.0f, 0.0f, 1.0f);
                // Alpha and both scales go 1 to 0 to 1 together over 800 ms, so the card fades and
                // shrinks away and back, and its content is swapped while it is nearly invisible.
                ValueAnimator animatorX = ObjectAnimator.ofFloat(resultAnimationView, "scaleX", 1.0f, 0.0f, 1.0f);
                ValueAnimator animatorY = ObjectAnimator.ofFloat(resultAnimationView, "scaleY", 1.0f, 0.0f, 1.0f);
                animatorAlpha.setDuration(800);
                animatorX.setDuration(800);
                animatorY.setDuration(800);
                // One helper object serves as both the update listener on the alpha animator and
                // the end listener on the set.
                AnimatorListenerHelper listener = new AnimatorListenerHelper() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resultAnimating = false;
                    }

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The first update with alpha below 0.2 swaps in the next card and disarms
                        // pendingCardUpdate. Later frames below 0.2, on the way down or back up,
                        // therefore do not take a second result.
                        float value = (Float) animation.getAnimatedValue();
                        if (value < 0.2f && pendingCardUpdate) {
                            pendingCardUpdate = false;
                            showCardResult(false);
                        }
                    }
                };
                // Only alpha feeds the swap check; the scale animators have no update listener.
                animatorAlpha.addUpdateListener(listener);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
                animatorSet.addListener(listener);
                animatorSet.play(animatorAlpha).with(animatorX).with(animatorY);
                animatorSet.start();
            } else {
                // 没有抽卡结果，重新读取
                originResults = GameActivityPref.getLotteryResults();
                if (ObjectUtils.isNotEmptyCollection(originResults)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < originResults.size(); i++) {
                        sb.append(originResults.get(i).toString());
                    }
                    Logger.d("showNextCardResultView currentTopShowResultsOrigin: " + sb.toString());

                    // 固定展示10连刷结果
                    showShoppingResults(false);
                } else {
                    ViewVisibleUtils.setVisibleGone(shoppingAnimationView, false);
                }
            }
        }
    }

    /**
     * playFreeButtonAnimation reposts this every 1800 ms, forming a loop that ends once the free
     * image is not visible or cancelAnimations removes it.
     */
    private Runnable freeBtnAnimRunnable = new Runnable() {
        @Override
        public void run() {
            playFreeButtonAnimation(false);
        }
    };

    /**
     * 免费抽按钮动画
     */
    public void playFreeButtonAnimation(boolean show) {
        LinearLayout topShowTextContainer = (LinearLayout) ViewStubUtils.getStubView(topShowHost, show);
        if (ObjectUtils.isNotNull(topShowTextContainer)) {
            final ImageView mScaleView = (ImageView) topShowTextContainer.findViewById(R.id.top_show_card_btn_free_iv);
            // Each run pulses the image 1 to 0.6 to 1 over 800 ms and schedules the next run 1800
            // ms later, leaving a 1000 ms pause between pulses. A hidden or missing image ends the
            // loop.
            if (ObjectUtils.isNotNull(mScaleView) && mScaleView.getVisibility() == View.VISIBLE) {
                ValueAnimator animatorX = ObjectAnimator.ofFloat(mScaleView, "scaleX", 1.0f, 0.6f, 1.0f);
                ValueAnimator animatorY = ObjectAnimator.ofFloat(mScaleView, "scaleY", 1.0f, 0.6f, 1.0f);
                animatorX.setDuration(800);
                animatorY.setDuration(800);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
                animatorSet.play(animatorX).with(animatorY);
                animatorSet.start();
                mScaleView.postDelayed(freeBtnAnimRunnable, 1800);
            }
        }
    }

    /**
     * Shows the result view with the draw-again frame and wiggle, and fills it with the first
     * queued card, or the merged list when none are queued. It then sets the card's top margin
     * from the screen size.
     */
    private void adjustResultCardMargin(boolean show) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            MicoImageView continueImage = (MicoImageView) contentFrame.findViewById(R.id.id_continue_lottery_img_1);
            FrameLayout continueFrame = (FrameLayout) contentFrame.findViewById(R.id.id_continue_lottery_frame_1);
            MicoTextView continueText = (MicoTextView) contentFrame.findViewById(R.id.id_continue_lottery_text_1);
            View resultView = contentFrame.findViewById(R.id.id_top_show_card_result_view);
            View cardView = contentFrame.findViewById(R.id.id_top_show_card_result_card_view);

            ViewVisibleUtils.setVisibleGone(true, resultView, continueFrame);
            ImageViewHelper.displayResourceUri(R.drawable.draw_again_anim, continueImage);
            startRotateAnimation(continueText);

            if (ObjectUtils.isNotEmptyCollection(currentResults)) {
                showCardResult(false);
            } else {
                showShoppingResults(false);
            }

            // The card's layout params must be LinearLayout params or the cast throws; when the
            // card has none, 250 by 333 dp params are used.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            if (ObjectUtils.isNull(layoutParams)) {
                layoutParams = new LinearLayout.LayoutParams(ResUtils.dpToPx(250.0f), ResUtils.dpToPx(333.0f));
            }

            // 按屏幕宽高计算结果卡片的上边距，部分分辨率单独处理
            int screenWidth = ResUtils.getScreenWidth();
            int screenHeight = ResUtils.getScreenHeight();
            float rate = (float) screenWidth / screenHeight;
            // p1 is 1 for width/height ratios at or below 0.5625 and grows above 1 as the ratio
            // rises past it, e.g. 1080x1600 gives rate 0.675 and p1 1.1125.
            float p1 = 1f - ((rate > 0.5625f) ? (0.5625f - rate) : 0);

            // Default margin: 1080x2400 gives rate 0.45 and p1 1, so the margin is 0.19791667 x
            // 2400 = 475 px minus 33 dp.
            float finalMargin = p1 * 0.19791667f * screenHeight - ResUtils.dpToPx(33.0f);
            // Two exact pixel sizes use a 0.2 factor and smaller dp offsets instead. For example,
            // 1080x1920 has a rate of exactly 0.5625, so p1 is 1 and the margin is 384 px minus 24
            // dp.
            if (screenWidth == 1080 && screenHeight == 2250) {
                finalMargin = p1 * 0.2f * screenHeight - ResUtils.dpToPx(14.0f);
            }
            if (screenWidth == 1080 && screenHeight == 1920) {
                finalMargin = p1 * 0.2f * screenHeight - ResUtils.dpToPx(24.0f);
            }
            layoutParams.topMargin = (int) finalMargin;
            cardView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts the endless wiggle on the given text, replacing any wiggle already running on this or
     * another text. The work is posted to the view, so it runs on the UI thread and reads the
     * view's size for the centre pivot only when the task runs.
     */
    void startRotateAnimation(final TextView target) {
        target.post(new Runnable() {
            @Override
            public void run() {
                if (ObjectUtils.isNotNull(rotateAnimator)) {
                    if (rotateAnimator.isRunning()) {
                        rotateAnimator.cancel();
                    }
                    rotateAnimator = null;
                }
                // The keyframes swing -14, +14, +8 and -8 degrees around zero, then the trailing
                // zeros hold the text still for the end of each 700 ms cycle.
                rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", 0, -14, 0, 14, 0, 8, 0, -8, 0, 0, 0, 0);
                rotateAnimator.setDuration(700);
                target.setPivotX(target.getWidth() / 2);
                target.setPivotY(target.getHeight() / 2);
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                // Only cancel() stops it.
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.start();
            }
        });
    }

    /**
     * Loads the coin icon once and sizes it to 10 dp square, the bounds setCompoundDrawables draws
     * with.
     */
    private void loadCoinIcon() {
        if (ObjectUtils.isNull(coinDrawable)) {
            coinDrawable = ResUtils.getDrawable2(R.drawable.ic_game_coin_16);
            int roomSize = ResUtils.dpToPx(10.0f);
            coinDrawable.setBounds(0, 0, roomSize, roomSize);
        }
    }

    /**
     * Loads the lottery icon once at 30 dp square, three times the coin icon's size.
     */
    private void loadLotteryIcon() {
        if (ObjectUtils.isNull(lotteryDrawable)) {
            lotteryDrawable = ResUtils.getDrawable2(R.drawable.ic_lottery);
            int roomSize = ResUtils.dpToPx(30.0f);
            lotteryDrawable.setBounds(0, 0, roomSize, roomSize);
        }
    }

    /**
     * Stops the free-button pulse loop and the draw-again wiggle. Both steps run only when the
     * top-show stub view resolves, so if it does not, the wiggle is left running.
     */
    public void cancelAnimations() {
        LinearLayout topShowTextContainer = (LinearLayout) ViewStubUtils.getStubView(topShowHost, false);
        if (ObjectUtils.isNotNull(topShowTextContainer)) {
            ImageView freeButtonImg = (ImageView) topShowTextContainer.findViewById(R.id.top_show_card_btn_free_iv);
            freeButtonImg.removeCallbacks(freeBtnAnimRunnable);

            if (ObjectUtils.isNotNull(rotateAnimator)) {
                if (rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                }
                rotateAnimator = null;
            }
        }
    }

    /**
     * Shows or hides the gift-box overlay directly, with no animation.
     */
    public void setShoppingAnimationVisible(boolean show, boolean visible) {
        FrameLayout contentFrame = (FrameLayout) ViewStubUtils.getStubView(cardHost, show);
        if (ObjectUtils.isNotNull(contentFrame)) {
            View shoppingAnimationView = contentFrame.findViewById(R.id.top_show_shopping_animation_view);
            ViewVisibleUtils.setVisibleGone(visible, shoppingAnimationView);
        }
    }
}

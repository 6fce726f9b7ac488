/*
 * Runs the card-draw screen. At creation it shows cached draw info and results, then asks the
 * server for fresh draw info and the coin balance. The one-card and ten-card buttons first make
 * sure a gender is chosen, then pick a payment type and, for coin draws, check the balance before
 * sending the draw request. Server replies and app events come back through @Subscribe handlers;
 * the reply handlers act only when the reply was sent for this activity's name. Draw info, results
 * and animations live in the TopShowCardController singleton, which every handler here reads and
 * updates.
 */
package com.game.ui.toptopshow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import app.game.net.StoreRequests;
import app.game.net.TopShowRequests;
import app.pref.GameActivityPref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.app.AppInfoUtils;
import base.common.time.TimeFormat;
import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.topshow.TopShowCardInfo;
import com.game.model.topshow.TopShowCardType;
import com.game.model.topshow.TopShowResult;
import com.game.net.apihandler.GetTopshowSexHandler;
import com.game.net.apihandler.TopShowCardLotteryHandler;
import com.game.net.apihandler.TopShowCardLotteryInfoHandler;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.dialog.TopshowSexSelectDialog;
import com.game.ui.toptopshow.animation.TopShowCardController;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.game.widget.GameViewStub;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.event.StatusChangeEvent;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.utils.ApiErrorHandler;

import java.util.List;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class TopShowCardActivity extends MDBaseFullScreenActivity {

    /**
     * Prefix of the countdown text; it is read from resources once, when the activity object is
     * built.
     */
    private String freeTimeLabel = ResUtils.getStringOrEmpty(R.string.string_game_draw_free_once_time);

    @BindView(R.id.id_top_show_card_close_iv)
    ImageView closeIv;
    @BindView(R.id.id_bg_iv)
    ImageView bgIv;
    @BindView(R.id.id_top_show_card_left_bg_view)
    View leftBgView;
    @BindView(R.id.id_top_show_card_right_bg_view)
    View rightBgView;
    @BindView(R.id.id_top_show_card_left_iv)
    MicoImageView hotTopShowLeftIv;
    @BindView(R.id.id_top_show_card_right_iv)
    MicoImageView hotTopShowRightIv;
    @BindView(R.id.id_top_show_card_text_tv)
    TextView textTv;

    @BindView(R.id.top_show_shopping_box_iv)
    ImageView boxIv;
    @BindView(R.id.id_topshow_card_top_show_animation_layout_vs)
    GameViewStub topshowCardAnimationLayoutVs;

    @BindView(R.id.id_topshow_card_bottom_btn_layout_vs)
    GameViewStub topshowCardBottomBtnLayoutVs;

    /**
     * 免费时间
     */
    @BindView(R.id.id_free_time_count_down_view)
    View countDownView;
    @BindView(R.id.id_free_time_count_down_tv)
    MicoTextView countDownTv;
    /**
     * 免费倒计时
     */
    private CountDownTimer countDownTimer;

    private SoundEffectPlayer audioPlayer;
    private int soundId;

    /**
     * 记录处于等待状态的数量
     */
    private int pendingDrawCount = -1;

    private ProgressDialog loadingDialog;

    /**
     * Handles the reply to a draw request. On success it asks for fresh draw info, because free
     * time and tickets have changed. It copies the returned free-time, free-activity and ticket
     * values into the controller's lotteryInfo, stores the current and original results, then
     * starts the box animation. A failed reply shows the API error instead.
     */
    @Subscribe
    public void onTopShowCardLotteryHandlerResult(TopShowCardLotteryHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            TopShowRequests.getCardLotteryInfo(getActivityName());
            if (ObjectUtils.isNotEmptyCollection(result.topShowCardResultOrigin)) {
                TopShowCardInfo cardInfo = TopShowCardController.getInstance().lotteryInfo;
                // If no info is cached, the null value still goes to bindLotteryInfo below, and
                // the returned counts are not stored.
                if (ObjectUtils.isNotNull(cardInfo)) {
                    cardInfo.freeLottery = result.freeLottery;
                    cardInfo.isHasFreeActivity = result.isHasFreeActivity;
                    cardInfo.ticket = result.ticket;
                }

                TopShowCardController.getInstance().bindLotteryInfo(cardInfo, false);
                TopShowCardController.getInstance().currentResults = result.topShowCardResult;
                TopShowCardController.getInstance().originResults = result.topShowCardResultOrigin;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < TopShowCardController.getInstance().currentResults.size(); i++) {
                    sb.append(TopShowCardController.getInstance().currentResults.get(i).toString());
                }
                StringBuilder sb1 = new StringBuilder();
                for (int i = 0; i < TopShowCardController.getInstance().originResults.size(); i++) {
                    sb1.append(TopShowCardController.getInstance().originResults.get(i).toString());
                }
                // The results must be stored in the controller before this call, because the box
                // animation's listeners show and step through those results.
                setupLotteryActions();
            } else {
                if (AppInfoUtils.INSTANCE.isDebug()) {
                    ToastUtils.showToast("测试版测试信息: 没有抽到东西!");
                }
            }

        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    /**
     * 初始化抽奖动画的点击操作
     */
    private void setupLotteryActions() {
        // Five listeners, in this order: draw one, draw ten, show all results, show the next card,
        // and hide the animation. The sound effect is loaded again on every setup; the player is
        // created only once and reused.
        TopShowCardController.getInstance().playShoppingBoxAnimation(true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before the gender check, so that if a dialog or server lookup
                        // interrupts the draw, the later StatusChangeEvent knows which draw to
                        // resume.
                        pendingDrawCount = 1;
                        if (!checkGenderSelected()) {
                            drawOneCard();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingDrawCount = 10;
                        if (!checkGenderSelected()) {
                            drawTenCards();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored while a result animation is still running, so cards
                        // cannot be skipped in the middle of an animation.
                        if (!TopShowCardController.getInstance().resultAnimating) {
                            TopShowCardController.getInstance().showShoppingResults(false);
                        }

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TopShowCardController.getInstance().resultAnimating) {
                            TopShowCardController.getInstance().showNextCard(false);
                        }

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopShowCardController.getInstance().setShoppingAnimationVisible(false, false);
                    }
                });
        if (ObjectUtils.isNull(audioPlayer)) {
            audioPlayer = new SoundEffectPlayer();
        }
        soundId = audioPlayer.loadSound(R.raw.top_show_box_audio_5s, 1);
    }

    /**
     * 刷新抽卡种类信息
     */
    private void refreshCardInfo() {
        //更新最新的抽奖活动基本信息
        TopShowCardInfo info = GameActivityPref.getLotteryInfo();
        TopShowCardController.getInstance().lotteryInfo = info;
        String toastText = null;
        String leftBgColor = "#F79031";
        String rightBgColor = "#7DCDFE";
        String cardTypeLeftBgUrl = "711427381044551682";
        String cardTypeRightBgUrl = "711427474236743682";
        long freeTime = 0; //免费时间
        boolean isHasFreeActivity = false;
        // Without cached info, the default colours and images set above are used, no text is shown
        // and the free countdown stays hidden.
        if (ObjectUtils.isNotNull(info)) {

            // Arabic uses the localized text; every other language uses the default text.
            if (BaseLanguageUtils.isArabic()) {
                toastText = info.localText;
            } else {
                toastText = info.defaultText;
            }
            leftBgColor = info.leftBgColor;
            rightBgColor = info.rightBgColor;
            cardTypeLeftBgUrl = info.leftImageFid;
            cardTypeRightBgUrl = info.rightImageFid;
            //获取剩余时间
            freeTime = info.freeLottery;
            //是否有免费活动
            isHasFreeActivity = info.isHasFreeActivity;
        }


        //刷新免费时间
        startCountDown(isHasFreeActivity, freeTime);

        TextViewUtils.setText(textTv, toastText);
        // The text view is hidden when the text is blank or null.
        ViewVisibleUtils.setVisibleGone(textTv, ObjectUtils.isNotBlank(toastText));
        //更新背景 大小
        int halfScreenWidth = ResUtils.getScreenWidth()/2;
        // Sizes come from half the screen width, using integer division. For a 1080 px screen:
        // half is 540, cellHeight is (int)(540*2.0022)=1081, width is 540*148/180=444 and height
        // is 1081*340/364=1009.
        int cellHeight = (int) (halfScreenWidth * 2.0022f);
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftBgView.getLayoutParams();
        // If a view has no layout params yet, centred params are created so the width and height
        // below can still be applied.
        if (ObjectUtils.isNull(leftParams)) {
            leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            leftParams.gravity = Gravity.CENTER;
        }
        leftParams.width = halfScreenWidth * 148 / 180;
        leftParams.height = cellHeight * 340 / 364;
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightBgView.getLayoutParams();
        if (ObjectUtils.isNull(rightParams)) {
            rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.gravity = Gravity.CENTER;
        }
        rightParams.width = leftParams.width;
        rightParams.height = leftParams.height;

        leftBgView.setLayoutParams(leftParams);
        rightBgView.setLayoutParams(rightParams);
        // Color.parseColor throws on a malformed or null colour string. The error is logged, and
        // if the left colour fails, the right colour is not applied either.
        try {
            ImageViewHelper.setBackgroundColorSafe(leftBgView, Color.parseColor(leftBgColor));
            ImageViewHelper.setBackgroundColorSafe(rightBgView, Color.parseColor(rightBgColor));
        } catch (Throwable throwable) {
            GameLogger.e(throwable);
        }
        ImageLoader.loadImage(cardTypeLeftBgUrl, GameImageSource.ORIGIN_IMAGE, hotTopShowLeftIv);
        ImageLoader.loadImage(cardTypeRightBgUrl, GameImageSource.ORIGIN_IMAGE, hotTopShowRightIv);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView, because it uses the layout's views.
        setContentView(R.layout.activity_top_show_card_layout);
        initViews();
        //刷新奖品
        TopShowRequests.getCardLotteryInfo(getActivityName());
        StoreRequests.requestUserCoins(getActivityName());
        List<TopShowResult> cardList = GameActivityPref.getLotteryResults();
        TopShowCardController.getInstance().originResults = GameActivityPref.getLotteryResults();
        // When earlier results are cached, the full-results animation is shown again with two
        // listeners: draw ten, and hide the animation.
        if (ObjectUtils.isNotEmptyCollection(cardList)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cardList.size(); i++) {
                sb.append(cardList.get(i).toString());
            }

            TopShowCardController.getInstance().playShoppingAllResultAnimation(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingDrawCount = 10;
                    if (!checkGenderSelected()) {
                        drawTenCards();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopShowCardController.getInstance().setShoppingAnimationVisible(false, false);
                }
            });

        }
    }

    private void initViews() {
        // The loading dialog cannot be cancelled, so the user has to wait for the server reply
        // that dismisses it.
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);
        ImageViewHelper.setImageResourceSafe(bgIv, R.drawable.bg_top_show_card);
        ImageViewHelper.setImageResourceSafe(closeIv, R.drawable.btn_dialog_close);
        ImageViewHelper.setImageResourceSafe(boxIv, R.drawable.top_show_shopping_box_light);

        // Stores the cached info in the controller before the controller binds its view stubs, its
        // adapter and the draw info.
        refreshCardInfo();

        TopShowCardController.getInstance().bindViewStubs(topshowCardBottomBtnLayoutVs, topshowCardAnimationLayoutVs);
        TopShowCardController.getInstance().initAdapter(true);
        TopShowCardController.getInstance().bindLotteryInfo(null, true);

        //设置抽卡按钮的逻辑事件
        TopShowCardController.getInstance().setButtonListeners(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingDrawCount = 1;
                        if (!checkGenderSelected()) {
                            drawOneCard();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingDrawCount = 10;
                        if (!checkGenderSelected()) {
                            drawTenCards();
                        }

                    }
                }
        );
    }

    /**
     * Returns true when the draw must wait. An unknown local gender (-1) triggers a server lookup
     * behind the loading dialog. Gendar.UNKNOWN opens the selection dialog. Any other value
     * returns false, so the caller draws at once.
     */
    private boolean checkGenderSelected() {
        //本地数据不存在性别的做查找操作
        boolean showSelectDialog = false;
        if (MeUserCache.getTopshowGender() == -1) {
            ProgressDialog.showSafely(loadingDialog);
            TopShowRequests.getTopshowSex(getActivityName());
            showSelectDialog = true;
        } else if (MeUserCache.getTopshowGender() == Gendar.UNKNOWN.value()) {
            TopshowSexSelectDialog.show(getSupportFragmentManager(), true, false);
            showSelectDialog = true;
        }
        return showSelectDialog;
    }

    @Override
    protected void onDestroy() {
        // Cleanup releases the sound, cancels the singleton controller's animations and stops the
        // countdown, so no timer callback fires after the screen is gone.
        ImageViewHelper.clearImages(new ImageView[]{bgIv, closeIv});
        super.onDestroy();
        if (ObjectUtils.isNotNull(audioPlayer)) {
            audioPlayer.stopAndRelease(soundId);
            audioPlayer = null;
        }

        //释放动画
        TopShowCardController.getInstance().cancelAnimations();
        cancelCountDown();
    }

    /**
     * 取消掉免费倒计时
     */
    private void cancelCountDown() {
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on both pause and resume, so the "new" markers for free draws and tickets are
        // reset each time the screen is entered or left.
        clearNewTips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearNewTips();
    }

    private void clearNewTips() {
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_TAILOR);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MY_HOMELAND);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MAIN);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_ME);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_TAILOR);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MY_HOMELAND);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MAIN);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_ME);
    }

    /**
     * Opens the gender dialog only when the server also reports an unknown gender. This handler
     * never starts the waiting draw; StatusChangeEvent does that.
     */
    @Subscribe
    public void onGetTopshowSexHandlerResult(GetTopshowSexHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            if (result.sexCode == Gendar.UNKNOWN.value()) {
                //初始性别选择
                TopshowSexSelectDialog.show(getSupportFragmentManager(), true, false);
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Does not filter by sender. It acts only while the controller's view is bound. On success it
     * reloads the stored info and restarts the countdown through refreshCardInfo, then rebinds the
     * controls.
     */
    @Subscribe
    public void onTopShowCardLotteryInfoHandlerResult(TopShowCardLotteryInfoHandler.Result result) {
        //刷新控制区域的信息
        if (ObjectUtils.isNotNull(TopShowCardController.getInstance().getRecyclerView(true))) {
            if (result.flag) {
                //刷新卡片显示信息和倒计时
                refreshCardInfo();
                TopShowCardController.getInstance().bindLotteryInfo(null, false);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @OnClick({R.id.id_top_show_card_close_view})
    public void onViewsClickListener(View view) {
        if (view.getId() == R.id.id_top_show_card_close_view) {
            onPageBack();
        }
    }

    @Override
    public void onPageBack() {
        // While the result animation is visible, back returns to the result view instead of
        // closing. Otherwise the screen closes and the tailor shop opens.
        if (TopShowCardController.getInstance().isShoppingAnimationVisible(false)) {
            TopShowCardController.getInstance().refreshResultView(false);
        } else {
            super.onPageBack();
            GameNavigator.openTailorShop(this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay service handles its own activity results first; only results it does not take
        // reach the superclass.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Any StatusChangeEvent triggers a new gender check. If that passes, the waiting draw is
     * resumed; when pendingDrawCount is -1, nothing happens.
     */
    @Subscribe
    public void onGendarModifyEvent(StatusChangeEvent modifyEvent) {
        if (ObjectUtils.isNotNull(modifyEvent)) {
            if (!checkGenderSelected()) {
                if (pendingDrawCount == 1) {
                    drawOneCard();
                } else if (pendingDrawCount == 10) {
                    drawTenCards();
                }
            }
        }
    }

    /**
     * 抽一张
     */
    private void drawOneCard() {
        pendingDrawCount = -1;
        if (ObjectUtils.isNotNull(TopShowCardController.getInstance().lotteryInfo)) {
            // A free activity whose remaining free time has reached zero means a free draw is
            // available.
            boolean isFreeTimeNoEnd = TopShowCardController.getInstance().lotteryInfo.isHasFreeActivity && TopShowCardController.getInstance().lotteryInfo.freeLottery <= 0;
            long amount = TopShowCardController.getInstance().lotteryInfo.oneDrawPrice;
            long ticket = TopShowCardController.getInstance().lotteryInfo.ticket;
            TopShowCardType cardType;
            // Payment type: FREE first, then TICKET when at least one ticket is left, otherwise
            // COIN. For example, an active free activity with freeLottery 30 and ticket 2 gives
            // TICKET.
            if (isFreeTimeNoEnd) {
                cardType = TopShowCardType.FREE;
            } else if (ticket > 0) {
                cardType = TopShowCardType.TICKET;
            } else {
                cardType = TopShowCardType.COIN;
            }
            //金币不够的情况，提示充值
            if (!showPayDialogIfNotEnough(amount, 1, cardType)) {
                ProgressDialog.showSafely(loadingDialog);
                TopShowRequests.drawTopShowCard(getActivityName(), true, cardType);
            }

        } else {
            // Without draw info, a generic error (code 0) is shown and the info is requested
            // again; the user has to tap again once it arrives.
            ApiErrorHandler.showApiError(0);
            TopShowRequests.getCardLotteryInfo(getActivityName());
        }
    }

    /**
     * 抽十张
     */
    private void drawTenCards() {
        pendingDrawCount = -1;
        if (ObjectUtils.isNotNull(TopShowCardController.getInstance().lotteryInfo)) {
            long tenAmount = TopShowCardController.getInstance().lotteryInfo.tenDrawPrice;
            TopShowCardType cardType;
            long ticket = TopShowCardController.getInstance().lotteryInfo.ticket;
            // Ten draws have no free option and need at least ten tickets. With 9 tickets, the
            // draw is paid in coins at tenDrawPrice.
            if (ticket >= 10) {
                cardType = TopShowCardType.TICKET;
            } else {
                cardType = TopShowCardType.COIN;
            }
            if (!showPayDialogIfNotEnough(tenAmount, 10, cardType)) {
                ProgressDialog.showSafely(loadingDialog);
                TopShowRequests.drawTopShowCard(getActivityName(), false, cardType);
            }

        } else {
            ApiErrorHandler.showApiError(0);
            TopShowRequests.getCardLotteryInfo(getActivityName());
        }
    }

    /**
     * Repeats a draw after a recharge, using the card count carried by the event. Only 1 or 10
     * starts a draw, and only when draw info is loaded.
     */
    @Subscribe
    public void onRechargeSuccessEvent(RechargeSuccessEvent rechargeSuccessEvent) {
        if (ObjectUtils.isNotNull(rechargeSuccessEvent)) {
            if (ObjectUtils.isNotNull(TopShowCardController.getInstance().lotteryInfo)) {
                int topShowCardCount = rechargeSuccessEvent.topShowCardCount;
                if (topShowCardCount == 1) {
                    drawOneCard();
                } else if (topShowCardCount == 10) {
                    drawTenCards();
                }
            }
        }
    }

    /**
     * 开启免费时间倒计时
     *
     * @param freeTimeNoEnd   是否有免费活动
     * @param currentFreeTime 单位秒
     */
    private void startCountDown(boolean freeTimeNoEnd, long currentFreeTime) {
        // Any running timer is cancelled first, so repeated refreshes never leave two timers
        // updating the same view.
        cancelCountDown();
        if (freeTimeNoEnd && currentFreeTime > 0) {
            // The remaining time arrives in seconds. For example, 90 becomes 90000 ms and is shown
            // at once, before the first tick one second later.
            final long remainMillis = currentFreeTime * 1000L;
            ViewVisibleUtils.setVisibleGone(countDownView, true);
            TextViewUtils.setText(countDownTv, freeTimeLabel + " " + TimeFormat.formatDuration(remainMillis));
            countDownTimer = new CountDownTimer(remainMillis, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    TextViewUtils.setText(countDownTv, freeTimeLabel + " " + TimeFormat.formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the draw info is requested again; its handler calls
                    // refreshCardInfo, which restarts or hides this countdown.
                    ViewVisibleUtils.setVisibleGone(countDownView, false);
                    //免费抽卡时间为0的时候，刷新一次数据
                    TopShowRequests.getCardLotteryInfo(getActivityName());
                }
            };
            countDownTimer.start();
        } else {
            ViewVisibleUtils.setVisibleGone(countDownView, false);
        }
    }


    /**
     * 检查用户金币是否充足，不足时弹出充值对话框
     */
    private boolean showPayDialogIfNotEnough(long amount, int pendingDrawCount, TopShowCardType cardType) {
        // Only COIN draws check the balance; FREE and TICKET always return false. For example, a
        // balance of 80 against a price of 100 opens the pay dialog with the draw count and
        // returns true, so no draw request is sent.
        boolean ret = false;
        if (TopShowCardType.COIN == cardType) {
            long micoCoin = MeExtendPref.getMicoCoin();
            ret = micoCoin < amount;
        }
        if (ret) {
            MDBasePayDialogFragment.create(getSupportFragmentManager(), false, PaySource.TopShowCard, amount, pendingDrawCount);
        }
        return ret;
    }


}

/*
 * Runs the invite-event home screen from an InviteHome passed in the Intent. onCreate reads that
 * payload, and initViews renders the date or countdown, the introduction texts, the carousel, the
 * wheel balance and the badges. The two buttons start network requests whose Otto results open the
 * friend screen or the prize screen. The event counts as running only while endTime - sysTime > 0;
 * the enable setters, the badge logic and the date text all test that, and the countdown's
 * onFinish forces it false. Button state is kept by two clickable flags and two awaiting flags:
 * they are set on click, reset on failure or in onResume, and used to drop a result meant for the
 * other request.
 */
package com.game.ui.inviteactivity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.common.time.TimeFormat;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ResUtils;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.activity.InviteHome;
import com.game.net.apihandler.InviteFriendsListHandler;
import com.game.net.apihandler.InviteRewardListHandler;
import com.game.ui.util.event.ExchangeSuccessEvent;
import com.game.ui.util.event.RewardSuccessEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.net.utils.ApiErrorHandler;

import com.squareup.otto.Subscribe;

import app.pref.InvitePref;
import app.pref.GameActivityPref;
import app.game.net.InviteApi;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import widget.ui.textview.MicoTextView;
import widget.ui.view.ActivityCarouselLayout;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class InviteActivityMainActivity  extends MDBaseFullScreenActivity {

    @BindView(R.id.id_shadow_bg)
    View shadowBg;
    @BindView(R.id.id_introduction_img)
    ImageView introductionImg;
    @BindView(R.id.id_content_1_text)
    MicoTextView introductionText1;
    @BindView(R.id.id_content_2_text)
    MicoTextView introductionText2;
    @BindView(R.id.id_content_3_text)
    MicoTextView introductionText3;
    @BindView(R.id.id_back_img)
    ImageView backImg;
    @BindView(R.id.id_collect_prizes_tv)
    MicoTextView collectPrizesTv;
    @BindView(R.id.id_earn_wheel_tv)
    MicoTextView earnWheelTv;
    @BindView(R.id.id_earn_wheel_progress)
    ProgressBar earnWheelProgress;
    @BindView(R.id.id_earn_wheel_img)
    MicoImageView earnWheelImg;
    @BindView(R.id.id_invite_title_img)
    ImageView inviteTitleImg;
    @BindView(R.id.id_date_tv)
    MicoTextView dateTv;
    @BindView(R.id.id_carousel_bg)
    View carouselBg;
    @BindView(R.id.id_activity_carouse_layout)
    ActivityCarouselLayout activityCarouselLayout;
    @BindView(R.id.id_wheel_count_tv)
    MicoTextView wheelCountTv;
    @BindView(R.id.id_collect_prizes_progress)
    ProgressBar collectPrizesProgress;
    @BindView(R.id.id_collect_prizes_Img)
    MicoImageView collectPrizesImg;

    @BindView(R.id.id_beat_users_tv)
    MicoTextView beatUsersTv;

    /**
     * Event data from the Intent extra "tag". It is non-null whenever initViews runs, because a
     * null extra finishes the activity first. The countdown and the success events change it in
     * place.
     */
    private InviteHome inviteHome;
    /**
     * Created only when 24 hours or less are left; cancelled and cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Blocks a repeat request from the same button. Clearing happens on click; it becomes true
     * again after a failed result or in onResume, so coming back from an opened screen re-arms the
     * button.
     */
    private boolean earnWheelClickable = true;
    private boolean collectPrizesClickable = true;

    /**
     * Record which request's result is expected. Each click sets one flag true and the other
     * false, so a result that arrives after the user tapped the other button is ignored.
     */
    private boolean awaitingInviteFriendsResult;
    private boolean awaitingInviteRewardResult;

    /**
     * Does nothing once the event has ended, so the hidden buttons stay hidden. The check uses the
     * sysTime received with InviteHome, which this class advances to endTime when the countdown
     * finishes.
     */
    private void setCollectPrizesEnabled(boolean enable) {
        if( inviteHome.endTime - inviteHome.sysTime > 0){
            if(enable){
                ViewVisibleUtils.setVisibleGone(collectPrizesProgress,false);
                collectPrizesTv.setEnabled(true);
                collectPrizesTv.setTextColor(ResUtils.getColor2(R.color.black));
            }else {
                ViewVisibleUtils.setVisibleGone(collectPrizesProgress,true);
                collectPrizesTv.setEnabled(false);
                collectPrizesTv.setTextColor(ResUtils.getColor2(R.color.colorE0E0E0));
            }
        }
    }

    /**
     * Same rule as setCollectPrizesEnabled, for the earn-wheel button. Disabling shows the
     * progress bar and greys the label; enabling hides the bar and restores black text.
     */
    private void setEarnWheelEnabled(boolean enable) {
        if( inviteHome.endTime - inviteHome.sysTime > 0){
            if(enable){
                ViewVisibleUtils.setVisibleGone(earnWheelProgress,false);
                earnWheelTv.setEnabled(true);
                earnWheelTv.setTextColor(ResUtils.getColor2(R.color.black));
            }else {
                ViewVisibleUtils.setVisibleGone(earnWheelProgress,true);
                earnWheelTv.setEnabled(false);
                earnWheelTv.setTextColor(ResUtils.getColor2(R.color.colorE0E0E0));
            }
        }
    }

    /**
     * 根据屏幕高度，动态调整“赚取车轮”按钮的底部边距
     */
    private void adjustEarnWheelMargin() {
        // Screen height in dp. At 700dp or less the layout's own margin is kept.
        int realScreenHeight = ResUtils.pxToDp(ResUtils.getRealScreenHeight());
        if (realScreenHeight > 700) {
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) earnWheelTv.getLayoutParams();
            // The extra margin grows with the height beyond 700dp. For example, 800dp gives
            // (int)(100 * 0.357) + 52 = 35 + 52 = 87dp, which is then converted to px.
            clp.bottomMargin = ResUtils.dpToPx((float) ((int) ((realScreenHeight - 700) * 0.357f) + 52));
            earnWheelTv.setLayoutParams(clp);
        }
    }

    /**
     * Every step reads inviteHome, so this runs only after onCreate has confirmed the payload
     * exists.
     */
    private void initViews() {
        adjustEarnWheelMargin();

        ActivityUiUtils.mirrorViewIfRtl(this, backImg);
        updateCarousel();
        updateIntroductionImage();
        updateDateText();
        bindIntroductionText1();
        bindIntroductionText2();
        bindIntroductionText3();
        updateWheelCount();
    }

    private void updateDateText() {
        // Three cases by time left. If the event has ended, both buttons, their progress bars and
        // badges are hidden and the ended text is shown. At 24 hours (86,400,000 ms) or less, a
        // live countdown starts. Otherwise the start-end range is shown via
        // TimeFormat.formatUsDateGmt3.
        long diff = inviteHome.endTime - inviteHome.sysTime;
        if (diff <= 0) {
            ViewVisibleUtils.setVisibleGone(false, collectPrizesTv, earnWheelTv,collectPrizesProgress,earnWheelProgress,collectPrizesImg,earnWheelImg);
            TextViewUtils.setText(dateTv, R.string.string_activity_end);
        } else if (diff <= 24 * 60 * 60 * 1000) {
            startCountDown(diff);
        } else {
            TextViewUtils.setText(dateTv, TimeFormat.formatUsDateGmt3(inviteHome.startTime) + "-" + TimeFormat.formatUsDateGmt3(inviteHome.endTime));
        }
    }

    /**
     * Colours the whole formatted sentence with color333333 and bolds the inserted
     * string_download_1 word. The bold range comes from the unformatted template: the inserted
     * word starts where "%s" stood, so beginIndex matches in both strings as long as no other
     * format specifier comes before "%s". endIndex adds the word's length.
     */
    private void bindIntroductionText1() {
        String content = ResUtils.getStringOrEmpty(R.string.string_invite_activity_introduction_1);
        String str = ResUtils.getFormattedString(R.string.string_invite_activity_introduction_1, ResUtils.getStringOrEmpty(R.string.string_download_1));
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.color333333));
        spannableString.setSpan(colorSpan, 0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For example, a template "Tap %s now" gives beginIndex 4, so the bold runs from index 4
        // for the length of the inserted word.
        int beginIndex = content.indexOf("%s");
        int endIndex = beginIndex + ResUtils.getStringOrEmpty(R.string.string_download_1).length();

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(introductionText1, spannableString);
    }


    /**
     * Works like bindIntroductionText1, with string_complete_the_task in bold. It also draws a
     * 16dp wheel icon over the four-character marker "*#*#", which the formatted text must
     * contain.
     */
    private void bindIntroductionText2() {
        String content = ResUtils.getStringOrEmpty(R.string.string_invite_activity_introduction_2);
        String str = ResUtils.getFormattedString(R.string.string_invite_activity_introduction_2, ResUtils.getStringOrEmpty(R.string.string_complete_the_task));
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.color333333));
        spannableString.setSpan(colorSpan, 0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int beginIndex = content.indexOf("%s");
        int endIndex = beginIndex + ResUtils.getStringOrEmpty(R.string.string_complete_the_task).length();

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_wheel_12);
        drawable.setBounds(0, 0, ResUtils.dpToPx(16f), ResUtils.dpToPx(16f));
        CenterImageSpan imgSpan = new CenterImageSpan(drawable);
        // The marker is searched in the formatted string, not the template, so its index already
        // includes the inserted word. The span end of +4 covers exactly "*#*#".
        int spanIndex = spannableString.toString().indexOf("*#*#");
        spannableString.setSpan(imgSpan, spanIndex, spanIndex + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextViewUtils.setText(introductionText2, spannableString);
    }

    /**
     * Same steps as bindIntroductionText2, with string_redeem as the bold word and the same
     * wheel-icon marker.
     */
    private void bindIntroductionText3() {
        String content = ResUtils.getStringOrEmpty(R.string.string_invite_activity_introduction_3);
        String str = ResUtils.getFormattedString(R.string.string_invite_activity_introduction_3, ResUtils.getStringOrEmpty(R.string.string_redeem));
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.color333333));
        spannableString.setSpan(colorSpan, 0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int beginIndex = content.indexOf("%s");
        int endIndex = beginIndex + ResUtils.getStringOrEmpty(R.string.string_redeem).length();
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_wheel_12);
        drawable.setBounds(0, 0, ResUtils.dpToPx(16f), ResUtils.dpToPx(16f));
        CenterImageSpan imgSpan = new CenterImageSpan(drawable);
        int spanIndex = spannableString.toString().indexOf("*#*#");
        spannableString.setSpan(imgSpan, spanIndex, spanIndex + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextViewUtils.setText(introductionText3, spannableString);
    }


    private void updateCarousel() {
        // The carousel appears only with 10 or more exchange records. With 9 or fewer, its
        // background and layout are hidden and no data is passed.
        if (inviteHome.exchangeRecords.size() < 10) {
            ViewVisibleUtils.setVisibleGone(false, carouselBg, activityCarouselLayout);
        } else {
            ViewVisibleUtils.setVisibleGone(true, carouselBg, activityCarouselLayout);
            activityCarouselLayout.setData(inviteHome.exchangeRecords);
        }
    }

    private void updateIntroductionImage() {
        // First-visit introduction overlay. When InvitePref says to show it, the image and shadow
        // appear and the shown state is recorded at once; tapping either one hides them in
        // onclick.
        boolean mustShow = InvitePref.shouldShowInviteDialog();
        if (mustShow) {
            ViewVisibleUtils.setVisibleGone(true, shadowBg, introductionImg);
            introductionImg.setImageResource(R.drawable.invite_activity_introduction);
            InvitePref.setInviteDialogShown();
        } else {
            ViewVisibleUtils.setVisibleGone(false, shadowBg, introductionImg);
        }
    }

    private void updateWheelCount() {

        // 格式化 wheel 数量
        String count = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(inviteHome.wheelCount);
        // The count uses English symbols, so grouping is always a comma: 1234567 becomes
        // "1,234,567". The bold span starts at the template's "%s" and runs for the formatted
        // count's length, the same index rule as the introduction texts.
        int startIndex = ResUtils.getStringOrEmpty(R.string.string_i_have).indexOf("%s");
        int endIndex = startIndex + count.length();

        SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_i_have, count));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(wheelCountTv, spannableString);

        // beatUsersTv
        DecimalFormat df = new DecimalFormat();
        // Two decimals, rounded down, so a leadRate of 0.98765 shows 98.76 rather than 98.77.
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);

        // The beat-users line shows only at 1000 wheels or more. Below that it is hidden and its
        // text is left unchanged.
        ViewVisibleUtils.setVisibleGone(beatUsersTv, inviteHome.wheelCount >= 1000);
        if (inviteHome.wheelCount >= 1000) {
            // The "%" sign is put in front of the number before it becomes the format argument.
            String lessContent = ResUtils.getFormattedString(R.string.string_beats_users, "%" + df.format(inviteHome.leadRate * 100.0));
            TextViewUtils.setText(beatUsersTv, lessContent);
        }

        //兑换奖品个数的提示
        if( inviteHome.endTime - inviteHome.sysTime > 0){
            // Badges change only while the event runs; after the end they stay hidden as
            // updateDateText or onFinish left them. collectPrizesImg follows prizeRending.
            // earnWheelImg shows when wheelPending is set or the earn-wheels tip preference is
            // still on.
            ViewVisibleUtils.setVisibleGone(collectPrizesImg,inviteHome.prizeRending);
            if(inviteHome.prizeRending){
                ImageViewHelper.setImageResourceSafe(collectPrizesImg, R.drawable.activity_exclamatory_mark);
            }

            //轮盘的小红点提示
            ViewVisibleUtils.setVisibleGone(earnWheelImg,inviteHome.wheelPending || GameActivityPref.shouldShowEarnWheelsTips());
            if(inviteHome.wheelPending ||  GameActivityPref.shouldShowEarnWheelsTips()){
                ImageViewHelper.setImageResourceSafe(earnWheelImg, R.drawable.activity_exclamatory_mark);
            }
        }
    }

    /**
     * A button tap is ignored inside ObjectUtils' fast-double-click window or while that button's
     * clickable flag is false.
     */
    @OnClick({R.id.id_back_img, R.id.id_collect_prizes_tv, R.id.id_earn_wheel_tv,R.id.id_introduction_img,R.id.id_shadow_bg})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_back_img:
                finish();
                break;
            // Marks the reward list as the awaited result, shows this button's progress and
            // re-enables earn wheel. The request is tagged with this activity's name so the result
            // handler can match the sender.
            case R.id.id_collect_prizes_tv:
                if(!ObjectUtils.isFastDoubleClick() && collectPrizesClickable){
                    collectPrizesClickable = false;
                    awaitingInviteFriendsResult = false;
                    awaitingInviteRewardResult = true;
                    setEarnWheelEnabled(true);
                    setCollectPrizesEnabled(false);
                    InviteApi.getInviteRewardList(getActivityName());
                }
                break;
            case R.id.id_earn_wheel_tv:
                if(!ObjectUtils.isFastDoubleClick() && earnWheelClickable){
                    earnWheelClickable = false;
                    awaitingInviteFriendsResult = true;
                    awaitingInviteRewardResult = false;

                    //赚取车轮后去掉小红点提示
                    GameActivityPref.hideEarnWheelsTips();
                    // The tip preference was just cleared, so this badge stays only if
                    // wheelPending holds.
                    if( inviteHome.endTime - inviteHome.sysTime > 0){
                        ViewVisibleUtils.setVisibleGone(earnWheelImg,inviteHome.wheelPending || GameActivityPref.shouldShowEarnWheelsTips());
                        if(inviteHome.wheelPending ||  GameActivityPref.shouldShowEarnWheelsTips()){
                            ImageViewHelper.setImageResourceSafe(earnWheelImg, R.drawable.activity_exclamatory_mark);
                        }
                    }

                    // Mirrors the collect-prizes branch: earn wheel shows its progress, collect
                    // prizes is re-enabled, then the friends list is requested.
                    setEarnWheelEnabled(false);
                    setCollectPrizesEnabled(true);
                    InviteApi.getInviteFriendsList(getActivityName());
                }
                break;
            case R.id.id_shadow_bg:
            case R.id.id_introduction_img:
                // Either overlay view dismisses the introduction; the preference was already
                // updated when it was shown.
                ViewVisibleUtils.setVisibleGone(false, shadowBg, introductionImg);
                break;

        }
    }


    public void startCountDown(long millisInFuture) {
        // Ticks once a second, and each tick writes the remaining time as hh:mm:ss.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Taking the remainder of a day keeps hours below 24. For example, 3,725,000 ms
                // gives h = 1, m = 2, s = 5, shown as "01:02:05".
                long rest = millisUntilFinished % (24 * 60 * 60 * 1000);
                long h = rest / (60 * 60 * 1000);
                long m = rest % (60 * 60 * 1000) / (60 * 1000);
                long s = rest % (60 * 60 * 1000) % (60 * 1000) / 1000;
                String hh = h < 10 ? "0" + h : String.valueOf(h);
                String mm = m < 10 ? "0" + m : String.valueOf(m);
                String ss = s < 10 ? "0" + s : String.valueOf(s);
                String time = hh + ":" + mm + ":" + ss;
                TextViewUtils.setText(dateTv, time);
            }

            // Moving sysTime to endTime makes every endTime - sysTime > 0 check false. Later
            // enable calls and badge updates then leave the hidden buttons and badges hidden.
            @Override
            public void onFinish() {
                //倒计时结束，活动结束
                inviteHome.sysTime = inviteHome.endTime;
                ViewVisibleUtils.setVisibleGone(false, collectPrizesTv, earnWheelTv,collectPrizesProgress,earnWheelProgress,collectPrizesImg,earnWheelImg);
                TextViewUtils.setText(dateTv, R.string.string_activity_end);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_activity_main);
        // The payload is Serializable under "tag". Without it the screen closes before any view
        // code uses inviteHome.
        inviteHome = (InviteHome) getIntent().getSerializableExtra("tag");
        if (ObjectUtils.isNull(inviteHome)) {
            finish();
            return;
        }
        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to views after destruction. The timer
        // is null when no countdown was started.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Otto handler for a finished exchange. It stores the new wheel balance and prize-pending
     * flag, then redraws the count, the beat-users text and the badges.
     */
    @Subscribe
    public void onExchangeSuccessEvent(ExchangeSuccessEvent event) {
        inviteHome.wheelCount = event.wheelCount;
        inviteHome.prizeRending = event.prizePending;
        updateWheelCount();
    }

    @Subscribe
    public void onInviteFriendsListHandlerResult(InviteFriendsListHandler.Result result){
        // Results pass two filters. The sender name drops requests made by other screens, and the
        // awaiting flag drops a friends result once the user has tapped collect prizes.
        if(result.isSenderEqualTo(getActivityName())){
            if (awaitingInviteFriendsResult) {
                if (result.flag) {
                    // On success both buttons stay locked until onResume (earn wheel since its
                    // click). On failure both are re-armed. Either way, the earn-wheel progress
                    // bar is hidden.
                    collectPrizesClickable = false;
                    MainNavigator.openInviteFriend(this, result.inviteFriends);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                    earnWheelClickable = true;
                    collectPrizesClickable = true;
                }
                setEarnWheelEnabled(true);
            }
        }
    }

    /**
     * Mirrors the friends handler for the reward list. Success opens the prize list with its goods
     * and wheel count and keeps both buttons locked until onResume.
     */
    @Subscribe
    public void onInviteRewardListHandlerResult(InviteRewardListHandler.Result result){
        if (result.isSenderEqualTo(getActivityName())){
            if (awaitingInviteRewardResult) {
                if (result.flag) {
                    earnWheelClickable = false;
                    MainNavigator.openPrizeList(this, result.inviteRewardGoods, result.wheelCount);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                    earnWheelClickable = true;
                    collectPrizesClickable = true;
                }
                setCollectPrizesEnabled(true);
            }
        }
    }

    @Subscribe
    public void onReceiveRewardSuccessEvent(RewardSuccessEvent event){
        // A reward was claimed on the friend screen. The handler copies its three counters and
        // redraws; a null event is ignored.
        if(ObjectUtils.isNotNull(event)){
            inviteHome.prizeRending = event.prizePending;
            inviteHome.wheelPending = event.wheelPending;
            inviteHome.wheelCount = event.wheelCount;
            updateWheelCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms both buttons each time the screen returns to the foreground, which releases the
        // locks set on successful results.
        earnWheelClickable = true;
        collectPrizesClickable = true;
    }
}

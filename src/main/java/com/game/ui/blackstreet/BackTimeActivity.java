/*
 * Runs the time-rewind screen of the black street store. It reads the TimeBack goods from stored
 * prefs and picks one of two panels. While the goods are active, it shows a countdown to their end
 * and a list of lost buddies, with a click that asks to recover one. When they are not active, it
 * shows the buy panel with the monthly price. The loss list and recovery replies arrive as Otto
 * results filtered by this activity's name. When the countdown ends, the stored end times are
 * updated and the panel is rebuilt. Purchase and recharge events are handled by the base class.
 */
package com.game.ui.blackstreet;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.user.BackTimeUser;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStoreSubHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.net.handler.BackFriendsLossListHandler;
import com.game.net.handler.BackFriendsRecoveryHandler;
import com.game.ui.adapter.BackTimeAdapter;
import com.game.ui.dialog.BackTimeSuccessDialog;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.game.net.GameFriendRequests;
import app.pref.BlackStoreGoodsPref;
import com.squareup.otto.Subscribe;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 黑街-时间快进（时光倒退）
 */
public class BackTimeActivity extends BaseBlackStreetPayActivity {


    /**
     * Shows the remaining time with a clock icon while the goods are active.
     */
    @BindView(R.id.id_count_down_tv)
    TextView countDownweTv;
    @BindView(R.id.id_recycler_view_pull)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Created only in the active branch of refreshGoodsState; it stays null while the buy panel is
     * shown.
     */
    private BackTimeAdapter friendsAdapter;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_time;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The purchase-success overlay starts hidden; onclick hides it again, after removing its
        // pending hide task.
        ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        refreshGoodsState();
    }

    private void startCountDown(long useTime) {
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(useTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds remaining are formatted as hh:mm:ss by formatTime.
                String second = formatTime(millisUntilFinished / 1000);
                // The span range comes from where "%s" sits in the raw template and spans the
                // formatted time's length; with "01:02:05", end is start + 8.
                int start = ResUtils.getStringOrEmpty(R.string.string_you_have_time).indexOf("%s");
                int end = start + second.length();

                String val = ResUtils.getFormattedString(R.string.string_you_have_time, second);
                SpannableString spannableString = new SpannableString(val);
                // The time text gets three spans over the same range: bold, a red color and 1.2
                // times the size.
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D));
                StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan findLenSpan = new RelativeSizeSpan(1.2f);
                spannableString.setSpan(findLenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Drawable drawable = getResources().getDrawable(R.drawable.ic_list_time);
                // The icon is sized to 10 by 16 dp before the span is built, because a span draws
                // its drawable at its bounds.
                drawable.setBounds(0, 0, ResUtils.dpToPx(10), ResUtils.dpToPx(16));
                CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                // "***" in the string is the placeholder for the clock icon
                int imgStart = val.indexOf("***");
                // Covers the three placeholder characters, which the icon span replaces.
                int imgEnd = imgStart + 3;
                spannableString.setSpan(imageSpan, imgStart, imgEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                TextViewUtils.setText(countDownweTv, spannableString);
            }

            @Override
            public void onFinish() {
                // When time runs out, stored end times are updated first so that refreshGoodsState
                // reads the new state and can switch to the buy panel.
                BlackStoreGoodsPref.updateBlackStoreEndTimes();
                refreshGoodsState();
            }
        };
        countDownTimer.start();
    }

    private void loadLossList() {
        pullRefreshLayout.startRefresh();
        GameFriendRequests.getLossBuddyList(getActivityName());
    }

    @Override
    protected void refreshGoodsState() {
        ViewVisibleUtils.setVisibleGone(titleText, true);
        TextViewUtils.setText(titleText, R.string.string_time_rewind);

        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(GoodsType.TimeBack);
        // Active only when the stored end time is strictly after the stored current time. For
        // example, end 5,000,000 and current 1,400,000 leave 3,600,000 ms, which first shows as
        // "01:00:00".
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            ImageViewHelper.setBackgroundResourceSafe(typeBg, R.drawable.bg_time2);

            ViewVisibleUtils.setVisibleGone(invalidView, false);
            ViewVisibleUtils.setVisibleGone(validView, true);

            long useTime = goods.endTime - goods.currentTime;
            startCountDown(useTime);

            // The retry button in the Failed status view reloads the loss list.
            ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed).findViewById(R.id.id_load_refresh), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    loadLossList();
                }
            });


            View emptyView = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty);
            ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
            TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_search_empty);
            friendsAdapter = new BackTimeAdapter(this);
            // A row click starts recovery only for users whose loss status is None; rows already
            // pending or buddies do nothing.
            friendsAdapter.setItemListener(new RecyclerClickListener(this) {
                @Override
                protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                    super.onNonRecyclerClick(view, activity);
                    BackTimeUser info = ViewUtil.getTag(view, R.id.info_tag);
                    if (ObjectUtils.isNotNull(info)) {
                        if (info.lossStatus == PbGameBuddy.GameBuddyLossStatus.kLossStatusNone) {
                            GameFriendRequests.recoverBuddy(BackTimeActivity.this.getActivityName(), info.uid, info.lossType);
                        }
                    }
                }
            });

            // Pull-to-refresh and load-more are turned off, so the list loads only through
            // loadLossList.
            pullRefreshLayout.setEnabled(false);
            NiceRecyclerView niceRecyclerView = pullRefreshLayout.getRecyclerView();
            niceRecyclerView.setLoadEnable(false);
            niceRecyclerView.setEnabled(false);
            niceRecyclerView.useLinearLayout();
            niceRecyclerView.setAdapter(friendsAdapter);

        } else {
            ViewVisibleUtils.setVisibleGone(invalidView, true);
            ViewVisibleUtils.setVisibleGone(validView, false);
            ImageViewHelper.setBackgroundResourceSafe(typeBg, R.color.white);
            ImageViewHelper.setImageResourceSafe(goodsTopIconIv, R.drawable.ic_rewind);
            TextViewUtils.setText(goodsDescTv, R.string.string_back_time_tips);
            // Without a monthly price, the buy button is hidden and the goods cannot be bought
            // from this panel.
            BlackStoreGoods.PriceBean bean = findMonthlyPrice(goods);
            if (ObjectUtils.isNotNull(bean)) {
                ViewVisibleUtils.setVisibleGone(goodsBuyView, true);
                TextViewUtils.setText(goodsBuyTv, ResUtils.getFormattedString(R.string.string_buy, String.valueOf(bean.coinPrice)));
            } else {
                ViewVisibleUtils.setVisibleGone(goodsBuyView, false);
            }
        }

        // Runs in both branches, so the list is requested even when the buy panel is shown and
        // friendsAdapter is null.
        loadLossList();
    }

    //@formatter:off
    @OnClick({R.id.id_goods_buy_view, R.id.ic_purchase_success_view, R.id.id_close_view})
    //@formatter:on
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.id_goods_buy_view) {
            showChargeConfirmDialog();
        } else if (id == R.id.ic_purchase_success_view) {
            // The pending hide task is removed first so it does not fire after the overlay is
            // already closed.
            purchaseSuccessView.removeCallbacks(hideSuccessTask);
            ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        } else if (id == R.id.id_close_view) {
            onPageBack();
        }
    }

    @Subscribe
    public void onBackFriendsLossListHandlerResult(BackFriendsLossListHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // Ends the refresh spinner before picking a status: an empty list shows Empty, and a
            // failed request shows Failed with its retry button.
            pullRefreshLayout.completeRefresh();
            if (result.flag) {
                if (ObjectUtils.isNotEmptyCollection(result.backTimeUserRsp.backTimeUserList)) {
                    // In the inactive state there is no adapter, so the data is dropped even
                    // though the status becomes Normal.
                    if (ObjectUtils.isNotNull(friendsAdapter)) {
                        friendsAdapter.setData(result.backTimeUserRsp.backTimeUserList);
                    }
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                } else {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                }
            } else {
                pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
            }
        }
    }


    /**
     * 找回好友
     */
    @Subscribe
    public void onBackFriendsRecoveryHandlerResult(BackFriendsRecoveryHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // Shows the result dialog first, then updates the matching row in place.
                BackTimeSuccessDialog.newInstance(getSupportFragmentManager(), result.gameBuddyRelationStatus, result.nickName, result.gendar, result.lossFriendUid);

                // Finds rows by uid. A buddy relation marks the row as Buddy, and any other
                // relation marks it as Pending; each match is then redrawn.
                for (int i = 0; i < friendsAdapter.getDataList().size(); i++) {
                    if (friendsAdapter.getDataList().get(i).uid == result.lossFriendUid) {
                        if (result.gameBuddyRelationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
                            friendsAdapter.getDataList().get(i).lossStatus = PbGameBuddy.GameBuddyLossStatus.kLossStatusBuddy;
                        } else {
                            friendsAdapter.getDataList().get(i).lossStatus = PbGameBuddy.GameBuddyLossStatus.kLossStatusPending;
                        }
                        friendsAdapter.refreshItem(friendsAdapter.getDataList().get(i));
                    }
                }
            }
        }
    }

    @Override
    @Subscribe
    public void onWeaponEvent(WeaponEvent event) {
        super.onWeaponEvent(event);
    }

    @Override
    @Subscribe
    public void onRechargeSuccessEvent(RechargeSuccessEvent event) {
        super.onRechargeSuccessEvent(event);
    }

    @Override
    @Subscribe
    public void onBlackStoreBlackPurchaseHandlerResult(BlackStorePurchaseHandler.Result result) {
        super.onBlackStoreBlackPurchaseHandlerResult(result);
    }

    @Override
    @Subscribe
    public void onBlackStoreBlackSubHandlerResult(BlackStoreSubHandler.Result result) {
        super.onBlackStoreBlackSubHandlerResult(result);
    }

    @Override
    @Subscribe
    public void onBlackStoreBlackStreetHandlerResult(BlackStreetStoreHandler.Result result) {
        super.onBlackStoreBlackStreetHandlerResult(result);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Example: 3725 s gives minute 62 and second 5, then hour 1 and minute 2, so the result is
     * "01:02:05". Hours are not wrapped into days, so 100 hours shows as "100:00:00".
     */
    private String formatTime(Long val) {
        int second = 0;
        int minute = 0;
        int hour = 0;
        second = val.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        StringBuilder sb = new StringBuilder();
        // Each part under 10 gets a leading zero so it always shows two digits.
        if (hour < 10) {
            sb.append("0").append(hour);
        } else {
            sb.append("").append(hour);
        }

        sb.append(":");

        if (minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append("").append(minute);
        }

        sb.append(":");

        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append("").append(second);
        }

        return sb.toString();
    }
}

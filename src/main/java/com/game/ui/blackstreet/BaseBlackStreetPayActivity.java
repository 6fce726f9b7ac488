/*
 * Runs a purchase page for one kind of black-market goods, chosen by the "type" intent extra and
 * paid for in coins. onCreate reads the extras, sets the subclass layout and calls initViews and
 * then initData. Buying goes from a confirm dialog to a BLACK_STREET_PAY_CONFIRM event and then to
 * payWithPriceBean. That method either sends the purchase request or opens a top-up dialog, and a
 * later recharge event retries the purchase. A purchase or subscription result shows a success
 * overlay and asks for the store list, whose result calls refreshGoodsState. The result methods
 * act only on results whose sender is this activity's name.
 */
package com.game.ui.blackstreet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;
import app.stats.purchase.PurchaseStats;

import butterknife.BindView;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.BlackStoreGoods.PriceBean;
import com.game.model.goods.GoodsUnitType;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStoreSubHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.dialog.TimeThiefChargeConfirmDialog;
import com.game.ui.dialog.TimeThiefChargeWithCoinDialog;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.WeaponEvent;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.ProgressDialog;

import app.game.net.StoreRequests;
import app.pref.BlackStoreGoodsPref;

import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Subclasses supply the layout, view setup, data loading and refreshGoodsState, which redraws the
 * page from the cached goods after each store-list result.
 */
public abstract class BaseBlackStreetPayActivity extends MDBaseFullScreenActivity {
    @BindView(R.id.id_title_text_tv)
    public TextView titleText;

    @BindView(R.id.id_goods_top_icon_iv)
    public ImageView goodsTopIconIv;
    @BindView(R.id.id_goods_buy_view)
    public View goodsBuyView;
    @BindView(R.id.id_goods_buy_view_tv)
    public TextView goodsBuyTv;
    @BindView(R.id.id_time_thief_strengthen_invalid_view)
    public View invalidView;
    @BindView(R.id.id_time_thief_strengthen_valid_view)
    public View validView;
    @BindView(R.id.id_valid_goods_end_time_tv)
    public TextView validGoodsEndTimeTv;

    @BindView(R.id.id_left_long_time_view)
    public View leftLongTimeView;
    @BindView(R.id.id_left_short_time_view)
    public View leftShortTimeView;

    @BindView(R.id.id_coin_renewal)
    public TextView coinRenewal;
    @BindView(R.id.id_automatic_renewal)
    public TextView automaticRenewal;

    @BindView(R.id.ic_purchase_success_view)
    public View purchaseSuccessView;
    @BindView(R.id.id_type_bg)
    public FrameLayout typeBg;

    @BindView(R.id.id_introduce_text)
    public TextView goodsDescTv;

    @BindView(R.id.id_gp_auto_sub_desc_view)
    public View gpAutoSubDescView;

    @BindView(R.id.id_coin_renewal_1)
    public TextView coinRenewal1;
    @BindView(R.id.id_automatic_renewal_1)
    public TextView automaticRenewal1;

    /**
     * Set once in onCreate from the "type" extra, with 0 when it is absent; any price bean for
     * another goods type is ignored by the pay paths.
     */
    protected GoodsType goodsType;

    protected abstract void refreshGoodsState();

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected boolean showPayDialog = false;

    /**
     * Posted on the success overlay with a 3500 ms delay; every early close removes it, so a
     * pending run cannot cut short an overlay shown again later.
     */
    protected Runnable hideSuccessTask = new Runnable() {
        @Override
        public void run() {
            ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        }
    };

    /**
     * Posted on the buy view 500 ms after onCreate when the "isShowPayDialog" extra is true.
     */
    protected Runnable showPayDialogTask = new Runnable() {
        @Override
        public void run() {
            showCoinChargeDialog();
        }
    };

    /**
     * Created in onCreate; shown while a purchase runs and dismissed when this page's purchase or
     * subscription result arrives.
     */
    protected ProgressDialog progressHolder;


    /**
     * Does nothing for a null bean or one of another goods type. With a price of 300, a balance of
     * 500 sends the purchase, while a balance of 200 opens the pay dialog for 300 with the bean
     * attached. Only BlackStreetSubscribe keeps its source there; any other source, including
     * null, becomes BlackStreet.
     */
    protected void payWithPriceBean(BlackStoreGoods.PriceBean priceBean, PaySource paySource) {
        if (ObjectUtils.isNotNull(priceBean) && goodsType == priceBean.goodsType) {
            int needMicoCoin = priceBean.coinPrice;
            // The balance check uses the locally stored coin count, not a server call.
            if (MeExtendPref.getMicoCoin() >= needMicoCoin) {
                ProgressDialog.showSafely(progressHolder);
                StoreRequests.purchaseBlackStore(getActivityName(), goodsType.value(), priceBean.code);
            } else {
                if (paySource == PaySource.BlackStreetSubscribe) {
                    MDBasePayDialogFragment.create(getSupportFragmentManager(), false, PaySource.BlackStreetSubscribe, needMicoCoin, priceBean);
                } else {
                    MDBasePayDialogFragment.create(getSupportFragmentManager(), false, PaySource.BlackStreet, needMicoCoin, priceBean);
                }
            }
        }
    }

    @Override
    public void onPageBack() {
        // Back first closes an open success overlay and stays on the page; only a second back
        // returns to the black street hub.
        if (ViewUtil.isVisibility(purchaseSuccessView)) {
            purchaseSuccessView.removeCallbacks(hideSuccessTask);
            ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        } else {
            GameNavigator.openBlackStreet((Activity) this);
            super.onPageBack();
        }
    }

    /**
     * Shows nothing when the goods are not cached or have no one-month price.
     */
    protected void showChargeConfirmDialog() {
        BlackStoreGoods blackStoreGoods = BlackStoreGoodsPref.getGoodsByType(goodsType);
        if (ObjectUtils.isNotNull(blackStoreGoods)) {
            BlackStoreGoods.PriceBean priceBean = findMonthlyPrice(blackStoreGoods);
            if (ObjectUtils.isNotNull(priceBean)) {
                priceBean = findMonthlyPrice(blackStoreGoods);
                if (ObjectUtils.isNotNull(priceBean)) {
                    TimeThiefChargeConfirmDialog.newInstance(getSupportFragmentManager(), goodsType, priceBean, true, false, null, 0L, PaySource.BlackStreet);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Google Pay service gets the result first; only results it does not handle reach the
        // superclass.
        boolean result = GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data);
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onBlackStoreBlackPurchaseHandlerResult(BlackStorePurchaseHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressHolder);
            if (result.flag) {
                // The overlay fades in over 500 ms and hides itself 3500 ms later unless it is
                // closed first.
                ViewUtil.animateAlphaShow(purchaseSuccessView, 500);
                purchaseSuccessView.postDelayed(hideSuccessTask, 3500);
                // The new end time comes with the store list; its result redraws this page.
                StoreRequests.requestBlackStreetStore(getActivityName(), true);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * Redraws on any result for this sender, whether or not the request succeeded.
     */
    public void onBlackStoreBlackStreetHandlerResult(BlackStreetStoreHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            refreshGoodsState();
        }
    }

    public void onBlackStoreBlackSubHandlerResult(BlackStoreSubHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressHolder);
            if (result.flag) {
                // Only the subscription path logs a purchase statistic; the coin purchase path
                // does not.
                PurchaseStats.logSubscriptionPurchase(goodsType);
                ViewUtil.animateAlphaShow(purchaseSuccessView, 500);
                purchaseSuccessView.postDelayed(hideSuccessTask, 3500);
                // The new end time comes with the store list; its result redraws this page.
                StoreRequests.requestBlackStreetStore(getActivityName(), true);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showPayDialog = intent.getBooleanExtra("isShowPayDialog", false);
        // The extras must be read before setContentView, because the layout and initData depend on
        // goodsType.
        goodsType = GoodsType.valueOf(intent.getIntExtra("type", 0));
        setContentView(getLayoutId());

        // The progress dialog exists before initViews and initData run, so subclasses can show it
        // from either.
        progressHolder = ProgressDialog.create(this);

        initViews();

        initData();

        if (showPayDialog) {
            // Posting on the buy view makes the coin dialog open 500 ms after the page is built.
            goodsBuyView.postDelayed(showPayDialogTask, 500);
        }
    }

    /**
     * Retries the purchase after a top-up made with the BlackStreet source for a price bean of
     * this goods type. If the coins still fall short, nothing happens, and BlackStreetSubscribe
     * top-ups are not retried here.
     */
    public void onRechargeSuccessEvent(RechargeSuccessEvent e) {
        if (PaySource.BlackStreet == e.paySource && ObjectUtils.isNotNull(e.extendInfo)  && e.extendInfo instanceof BlackStoreGoods.PriceBean) {
            BlackStoreGoods.PriceBean priceBean = (BlackStoreGoods.PriceBean) e.extendInfo;
            if (ObjectUtils.isNotNull(priceBean) && goodsType == priceBean.goodsType) {
                int needMicoCoin = priceBean.coinPrice;
                if (MeExtendPref.getMicoCoin() >= needMicoCoin) {
                    ProgressDialog.showSafely(progressHolder);
                    StoreRequests.purchaseBlackStore(getActivityName(), goodsType.value(), priceBean.code);
                }
            }
        }
    }

    public void onWeaponEvent(WeaponEvent e) {
        if (e.isMatchEvent(GameEventType.BLACK_STREET_PAY_CONFIRM)) {
            // extendInfo is cast without a check, so it must be a PriceBean or null; null is then
            // ignored by payWithPriceBean.
            payWithPriceBean((BlackStoreGoods.PriceBean) e.extendInfo, e.paySource);
        } else if (e.isMatchEvent(GameEventType.BLACK_STREET_SUB_PROGRESS)) {
            ProgressDialog.showSafely(progressHolder);
        }
    }

    protected void showCoinChargeDialog() {
        BlackStoreGoods blackStoreGoods = BlackStoreGoodsPref.getGoodsByType(goodsType);
        if (ObjectUtils.isNotNull(blackStoreGoods)) {
            TimeThiefChargeWithCoinDialog.newInstance(getSupportFragmentManager(), goodsType, blackStoreGoods);
        } else {
            // Error code 0 is shown when the goods are not cached, and then no dialog opens.
            ApiErrorHandler.showApiError(0);
        }
    }

    /**
     * Shows goods that are not active: the one-month price to buy them, or no buy button when
     * there is none.
     */
    protected void showBuyView(BlackStoreGoods goods) {
        ViewVisibleUtils.setVisibleGone(invalidView, true);
        ViewVisibleUtils.setVisibleGone(validView, false);
        BlackStoreGoods.PriceBean bean = findMonthlyPrice(goods);
        // The buy button shows only when a one-month price exists, and its label shows that price
        // in coins.
        ViewVisibleUtils.setVisibleGone(goodsBuyView, ObjectUtils.isNotNull(bean));
        if (ObjectUtils.isNotNull(bean)) {
            TextViewUtils.setText(goodsBuyTv, ResUtils.getFormattedString(R.string.string_buy, String.valueOf(bean.coinPrice)));
        }
    }

    /**
     * The clicks the pay pages share: buy, renew with coins, close the success overlay, leave.
     */
    protected void onPayViewClick(View view) {
        int id = view.getId();
        if (id == R.id.id_goods_buy_view) {
            showChargeConfirmDialog();
        } else if (id == R.id.id_coin_renewal) {
            showCoinChargeDialog();
        } else if (id == R.id.ic_purchase_success_view) {
            purchaseSuccessView.removeCallbacks(hideSuccessTask);
            ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        } else if (id == R.id.id_close_view) {
            onPageBack();
        }
    }

    /**
     * Returns the first price with unit Mouth and duration 1, or null for null goods, an empty
     * list or no match. For example, [{Mouth,3},{Mouth,1},{Mouth,1}] gives the second entry.
     */
    protected PriceBean findMonthlyPrice(BlackStoreGoods blackStoreGoods) {
        List<PriceBean> monthlyPrices;
        PriceBean priceBean = null;
        if (ObjectUtils.isNotNull(blackStoreGoods) && ObjectUtils.isNotEmptyCollection((monthlyPrices = blackStoreGoods.priceList))) {
            for (PriceBean price : monthlyPrices) {
                if (GoodsUnitType.Mouth == price.unit && price.duration == 1) {
                    priceBean = price;
                    break;
                }
            }
        }
        return priceBean;
    }
}

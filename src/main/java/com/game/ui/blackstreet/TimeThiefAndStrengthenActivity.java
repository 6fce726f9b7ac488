/*
 * Fills the hooks of BaseBlackStreetPayActivity for two goods that share one layout. The launching
 * GoodsType picks the title, icon and description. That same goodsType is used to read the stored
 * goods. The page opens through initData, and refreshGoodsState switches between the active view
 * with its end date and showBuyView. Clicks and Otto results are passed to the base class.
 */
package com.game.ui.blackstreet;

import android.view.View;

import butterknife.OnClick;

import app.pref.BlackStoreGoodsPref;
import app.util.ObjectUtils;

import base.common.time.TimeFormat;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStoreSubHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 黑街-时间小偷 / 强化: one screen for both goods, told apart by the launching GoodsType. While the
 * goods are active it shows their end date and the renewal choices; otherwise the one-month price
 * to buy them.
 */
public class TimeThiefAndStrengthenActivity extends BaseBlackStreetPayActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_thief_strengthen;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The purchase success view starts hidden.
        ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        refreshGoodsState();
    }

    @Override
    protected void refreshGoodsState() {
        // Any goodsType other than STRONG gets the time thief texts and icon.
        boolean isStrong = GoodsType.STRONG == goodsType;
        ViewVisibleUtils.setVisibleGone(titleText, true);
        TextViewUtils.setText(titleText, isStrong ? R.string.string_strengthen : R.string.string_time_thief);
        ImageViewHelper.setImageResourceSafe(goodsTopIconIv, isStrong ? R.drawable.pic_qianghua : R.drawable.pic_tim_thi);
        TextViewUtils.setText(goodsDescTv, isStrong ? R.string.string_strengthen_tips : R.string.string_time_thief_tips);

        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(goodsType);
        // Active only while endTime is later than currentTime, both from the stored goods.
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            ViewVisibleUtils.setVisibleGone(invalidView, false);
            ViewVisibleUtils.setVisibleGone(validView, true);
            ViewVisibleUtils.setVisibleGone(goodsBuyView, false);
            // Shows the stored end time in slash date format.
            TextViewUtils.setText(validGoodsEndTimeTv, TimeFormat.formatSlashDate(goods.endTime));
        } else {
            // Covers both missing goods and expired ones; goods may be null here.
            showBuyView(goods);
        }
    }

    /**
     * Unlike the clone page, renewal is clickable here.
     */
    @OnClick({R.id.id_goods_buy_view, R.id.id_coin_renewal, R.id.ic_purchase_success_view, R.id.id_close_view})
    public void onclick(View view) {
        onPayViewClick(view);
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
}

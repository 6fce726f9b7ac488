/*
 * Fills the hooks of BaseBlackStreetPayActivity for the clone goods and hosts the clone step
 * fragments. On opening, initData calls refreshGoodsState. When the goods are active, that call
 * adds the first step to the container if the container is empty. Each step fragment calls
 * replaceFragment to move on, and onPageBack pops those steps before leaving the page. Pay clicks
 * and Otto results go to the base class.
 */
package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.pref.BlackStoreGoodsPref;
import app.util.ObjectUtils;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.goods.BlackStoreGoods;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStoreSubHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.ui.blackstreet.BaseBlackStreetPayActivity;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 黑街-克隆: while the clone goods are active the clone steps run here as fragments, starting with
 * the account id; each step replaces the previous one and back returns to it. Otherwise the
 * one-month price to buy the goods.
 */
public class CloneActivity extends BaseBlackStreetPayActivity {

    /**
     * Holds the current clone step; the first one is added without a back stack entry.
     */
    @BindView(R.id.id_clone_fragment_container)
    FrameLayout fragmentContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clone;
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
        ViewVisibleUtils.setVisibleGone(titleText, true);
        TextViewUtils.setText(titleText, R.string.string_cloning);
        ImageViewHelper.setImageResourceSafe(goodsTopIconIv, R.drawable.pic_cloning);
        TextViewUtils.setText(goodsDescTv, R.string.string_cloning_tips);

        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(goodsType);
        // Active only while endTime is later than currentTime, both from the stored goods; null
        // goods count as not active.
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            ViewVisibleUtils.setVisibleGone(invalidView, false);
            ViewVisibleUtils.setVisibleGone(validView, true);
            ViewVisibleUtils.setVisibleGone(goodsBuyView, false);
            // The first step is added once; later refreshes keep the step the user is on.
            if (ObjectUtils.isNull(getSupportFragmentManager().findFragmentById(R.id.id_clone_fragment_container))) {
                // commitAllowingStateLoss lets the add run even after the state is saved, at the
                // cost of losing it if the activity is later restored.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.id_clone_fragment_container, new CloneValidInputIdFragment())
                        .commitAllowingStateLoss();
            }
        } else {
            // Missing or expired goods show the price; no step is added.
            showBuyView(goods);
        }
    }

    /**
     * Shows the next clone step with its arguments; back returns to the current one.
     */
    public void replaceFragment(Fragment fragment, Bundle bundle) {
        // Arguments are set before the commit, so the new step can read them when its view is
        // ready.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_clone_fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPageBack() {
        // Only steps added through replaceFragment are on the back stack; with none left, back
        // leaves the page through the base handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onPageBack();
        }
    }

    /**
     * Renewal is not among the clickable ids on this page.
     */
    @OnClick({R.id.id_goods_buy_view, R.id.ic_purchase_success_view, R.id.id_close_view})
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

/*
 * Shop screen that lists weapon classifications, lets the user buy a shield with coins, opens a
 * pay dialog when coins are short, and equips an owned shield. It first shows the list cached in
 * BlackStoreGoodsPref, then refreshes that list from the server. Buy and equip taps arrive as
 * WeaponEvent bus events, and server results come back to the matching @Subscribe handler, which
 * updates the list, dialogs or toasts. A purchase can resume after a recharge, when
 * RechargeSuccessEvent carries back the WeaponBean that was handed to the pay dialog.
 */
package com.game.ui.weaponshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.goods.ShieldInfoBean;
import com.game.model.goods.WeaponBean;
import com.game.model.goods.WeaponClassificationBean;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.ShieldEquipHandler;
import com.game.net.apihandler.ShieldListHandler;
import com.game.net.apihandler.ShieldPurchaseHandler;
import com.game.ui.adapter.WeaponShopAdapter;
import com.game.ui.dialog.BuyShieldSuccessDialog;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.dialog.ShieldInformationDialog;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.WeaponEvent;
import com.game.util.QuarterVipHelper;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.StoreRequests;
import app.pref.BlackStoreGoodsPref;
import app.util.ObjectUtils;

import com.squareup.otto.Subscribe;

import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.ViewUtil;

/**
 * Weapon shop screen. Requests go out through StoreRequests tagged with getActivityName(), and their
 * results come back as bus events that each handler filters by that tag.
 */
public class WeaponShopActivity extends MDBaseFullScreenActivity implements
        NiceSwipeRefreshLayout.NiceRefreshListener, CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_weapon_list_layout)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Non-cancelable blocking dialog shown before each purchase or equip request. In the shown
     * code it is dismissed only in the purchase and equip result handlers, so the user waits until
     * one of those results arrives.
     */
    private ProgressDialog loadingDialog;

    private WeaponShopAdapter adapter;

    /**
     * Wires up the toolbar, dialog and list, then fills the list from local cache so the screen is
     * not empty while the server list loads. It runs from onCreate right after setContentView,
     * since it reads the layout's views.
     */
    private void initViews() {
        commonToolbar.setToolbarClickListener(this);
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);
        adapter = new WeaponShopAdapter(this);
        adapter.setClickListener(new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View viewHolder, AppCompatActivity activity) {
                // The tapped item view carries its WeaponBean under R.id.info_tag. A non-null tag
                // opens the shield details dialog, and the cast assumes the tag is a WeaponBean.
                Object object = ViewUtil.getTag(viewHolder, R.id.info_tag);
                if(ObjectUtils.isNotNull(object)){
                    WeaponBean weaponBean = (WeaponBean) object;
                    ShieldInformationDialog.newInstance(WeaponShopActivity.this.getSupportFragmentManager(), weaponBean);
                }
            }
        });
        pullRefreshLayout.setNiceRefreshListener(this);
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // Load-more is disabled, so the list comes whole from one shield-list request.
        recyclerView.setLoadEnable(false);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(adapter);
        List<WeaponClassificationBean> weaponClassificationBeanList = BlackStoreGoodsPref.getWeaponGoodsList();
        adapter.setData(weaponClassificationBeanList);
        // Triggers the first server load of the list; onShieldListHandlerResult later stops the
        // spinner and replaces the cached data.
        pullRefreshLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Only sends the request. The refresh indicator stays until onShieldListHandlerResult
        // stops it, on success or failure.
        StoreRequests.requestShieldList(getActivityName());
    }

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google Pay gets the result first, and only results it does not claim reach the default
        // handling.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapon_shop);
        initViews();
        StoreRequests.requestUserCoins(getActivityName());
    }

    @Subscribe
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        // On a successful recharge the server's quarterly VIP string is stored; failures are
        // ignored here.
        if (result.flag) {
            QuarterVipHelper.saveQuarterVip(result.quarterVipStr);
        }
    }

    @Subscribe
    public void onRechargeSuccessEvent(RechargeSuccessEvent event) {
        // Unlike the other handlers, this one has no sender check. It acts only when the view is
        // bound and the event's extendInfo is a WeaponBean, which onWeaponEvent hands to the pay
        // dialog when coins are short.
        if(ObjectUtils.isNotNull(pullRefreshLayout)){
            Object object = event.extendInfo;
            if(ObjectUtils.isNotNull(object) && object instanceof WeaponBean){
                WeaponBean weaponBean = (WeaponBean) object;
                long coins = MeExtendPref.getMicoCoin();
                // Re-checks the balance after the recharge. For example, with a price of 500, a
                // balance of 600 coins sends the purchase, but 450 coins does nothing and no pay
                // dialog is reopened.
                if(coins >= weaponBean.price){
                    ProgressDialog.showSafely(loadingDialog);
                    StoreRequests.purchaseShield(getActivityName(),weaponBean.shieldId);
                }
            }
        }
    }

    @Subscribe
    public void onShieldEquipHandlerResult(ShieldEquipHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // The dialog is dismissed first so it clears on both success and failure.
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                ToastUtils.show(R.string.string_in_equipment);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onShieldListHandlerResult(ShieldListHandler.Result result){
        if(result.isSenderEqualTo(getActivityName())){
            // The spinner stops before the flag is checked, so a failed load does not leave it
            // running; on failure the list already shown stays.
            pullRefreshLayout.stopRefresh();
            if(result.flag){
                List<WeaponClassificationBean> listBeans = result.weaponClassificationBeanList;
                adapter.setData(listBeans);
            }else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onShieldPurchaseHandlerResult(ShieldPurchaseHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                // Success shows the bought shield from result.shieldInfoBean; the list is not
                // reloaded here.
                BuyShieldSuccessDialog.newInstance(getSupportFragmentManager(), result.shieldInfoBean);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onWeaponEvent(WeaponEvent event){
        // In the buy path, coins at or above the price, e.g. 300 coins for a price of 300, send
        // the purchase directly. With 299 coins the pay dialog opens for that price and keeps the
        // WeaponBean, which returns in RechargeSuccessEvent.
        if (event.isMatchEvent(GameEventType.WEAPON_BUY)) {
            if(ObjectUtils.isNotNull(event.extendInfo) && event.extendInfo instanceof WeaponBean){
                WeaponBean weaponBean = (WeaponBean) event.extendInfo;
                long coins = MeExtendPref.getMicoCoin();
                long weaponPrice = weaponBean.price;
                if(coins >= weaponPrice){
                    ProgressDialog.showSafely(loadingDialog);
                    StoreRequests.purchaseShield(getActivityName(),weaponBean.shieldId);
                }else {
                    MDBasePayDialogFragment.create(getSupportFragmentManager(), false, PaySource.Weapon,weaponPrice,weaponBean);
                }
            }

        }else if(event.isMatchEvent(GameEventType.WEAPON_EQUIP)){
            // The equip path uses the owned shield's bid, not the shieldId used for purchase;
            // events of any other type are ignored.
            if(ObjectUtils.isNotNull(event.extendInfo) && event.extendInfo instanceof ShieldInfoBean){
                ProgressDialog.showSafely(loadingDialog);
                ShieldInfoBean shieldInfoBean = (ShieldInfoBean) event.extendInfo;
                StoreRequests.requestShieldEquip(getActivityName(), shieldInfoBean.bid);
            }
        }
    }

}

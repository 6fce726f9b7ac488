/*
 * Fills the hooks of BaseBlackStreetPayActivity for the stealth goods. The page opens through
 * initData, which calls refreshGoodsState. When the stored goods are active, that call loads the
 * friend settings list; otherwise it hands over to showBuyView. Requests carry getActivityName()
 * as sender, and the two Otto result handlers act only on replies for that sender. The friends
 * list fills the adapter with its status view, and each switch toggle sends one setting whose
 * reply updates that row. The remaining handlers only re-declare the base ones.
 */
package com.game.ui.blackstreet;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.net.GameFriendRequests;
import app.pref.BlackStoreGoodsPref;
import app.util.ObjectUtils;

import base.common.time.TimeFormat;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.store.BuddySetting;
import com.game.model.store.VisibleTipType;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStoreSubHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.net.apihandler.QueryUserInfoByUidsForSettingHandler;
import com.game.net.handler.GameFriendsSettingSetHandler;
import com.game.ui.adapter.StealthAdapter;
import com.game.ui.dialog.StealthTipsDialog;
import com.game.ui.util.event.WeaponEvent;
import com.game.widget.SwitchButton;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.squareup.otto.Subscribe;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 黑街-隐身: while the stealth goods are active, lists the friends with a switch each that hides
 * the user's online state from that friend. Otherwise the one-month price to buy them.
 */
public class BlackStreetVisibleOnLineActivity extends BaseBlackStreetPayActivity {

    /**
     * Used for its status views and recycler view; the pull gesture is turned off below, so the
     * list reloads only through loadSettingList.
     */
    @BindView(R.id.id_recycler_view_pull)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Holds the BuddySetting rows; filled by the list reply and refreshed one row at a time by the
     * set reply.
     */
    private StealthAdapter stealthAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_street_visible_online;
    }

    @Override
    protected void initViews() {
        stealthAdapter = new StealthAdapter(this);
        // A toggle is sent at once for that friend; the row keeps the new state until the result
        // says otherwise.
        stealthAdapter.bindListeners(null, new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The row's BuddySetting is read from the switch's tag; a switch without that tag
                // sends nothing.
                BuddySetting buddySetting = ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(buddySetting)) {
                    GameFriendRequests.setFriendsSetting(getActivityName(), buddySetting.friendUid, isChecked, false, buddySetting);
                }
            }
        });
        pullRefreshLayout.setEnabled(false);
        // The retry button inside the Failed status view reloads the list.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed).findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSettingList();
            }
        });
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // No paging: the whole list arrives in one reply.
        recyclerView.setLoadEnable(false);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(stealthAdapter);
    }

    @Override
    protected void initData() {
        // The purchase success view starts hidden.
        ViewVisibleUtils.setVisibleGone(purchaseSuccessView, false);
        refreshGoodsState();
        // The tip is offered once per visit, when the page opens with the goods active.
        if (ViewUtil.isVisibility(validView)) {
            StealthTipsDialog.newInstance(getSupportFragmentManager(), VisibleTipType.VISIBLE_ONLINE);
        }
    }

    private void loadSettingList() {
        // Shows the refresh indicator; the list reply ends it with completeRefresh, whatever the
        // outcome.
        pullRefreshLayout.startRefresh();
        GameFriendRequests.getFriendsSettingList(getActivityName());
    }

    @Override
    protected void refreshGoodsState() {
        ViewVisibleUtils.setVisibleGone(titleText, true);
        TextViewUtils.setText(titleText, R.string.string_stealth);
        ImageViewHelper.setImageResourceSafe(goodsTopIconIv, R.drawable.pic_yinshen);
        TextViewUtils.setText(goodsDescTv, R.string.string_stealth_tip);

        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(goodsType);
        // Active only while endTime is later than currentTime, both from the stored goods. Null
        // goods, or endTime 100 against currentTime 100, fall to the buy view.
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            ViewVisibleUtils.setVisibleGone(invalidView, false);
            ViewVisibleUtils.setVisibleGone(validView, true);
            ViewVisibleUtils.setVisibleGone(goodsBuyView, false);
            TextViewUtils.setText(validGoodsEndTimeTv, TimeFormat.formatSlashDate(goods.endTime));
            // The list is requested each time the goods are found active.
            loadSettingList();
        } else {
            // goods may be null here; showBuyView receives it as is.
            showBuyView(goods);
        }
    }

    /**
     * All four clicks go to the base pay logic, which tells them apart.
     */
    @OnClick({R.id.id_goods_buy_view, R.id.id_coin_renewal, R.id.ic_purchase_success_view, R.id.id_close_view})
    public void onclick(View view) {
        onPayViewClick(view);
    }

    @Subscribe
    public void onGameFriendsSettingHandlerResult(QueryUserInfoByUidsForSettingHandler.Result result) {
        // Replies sent for another page are ignored, including their refresh state.
        if (result.isSenderEqualTo(getActivityName())) {
            pullRefreshLayout.completeRefresh();
            // A failed reply or a missing body shows Failed. An empty list shows Empty without
            // calling setData, so the adapter keeps any rows it already had.
            if (result.flag && ObjectUtils.isNotNull(result.gameFriendSettingBuddyInfoRsp)) {
                if (ObjectUtils.isNotEmptyCollection(result.gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList)) {
                    stealthAdapter.setData(result.gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList);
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
     * Success keeps the switch and stores the new state; failure puts the row back as it was.
     */
    @Subscribe
    public void onGameFriendsSettingSetHandlerResult(GameFriendsSettingSetHandler.Result result) {
        // Replies for other pages, or without the setting object, change nothing.
        if (result.isSenderEqualTo(getActivityName()) && ObjectUtils.isNotNull(result.gameFriendSettingBuddyInfo)) {
            if (result.flag) {
                // On success, the isOpen value echoed by the reply becomes the row's stored state.
                result.gameFriendSettingBuddyInfo.invisible2Other = result.isOpen;
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
            // Runs on both outcomes, so the row always redraws from invisible2Other.
            stealthAdapter.refreshItem(result.gameFriendSettingBuddyInfo);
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
}

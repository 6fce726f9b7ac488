/*
 * Shows the black-market hub with five goods tiles, each drawn from the cached goods records. A
 * tile is lit when its goods end time is later than the current time sent with it; otherwise it
 * gets the shared dim background. onCreate draws from the cache at once, and onResume asks for a
 * fresh store list. A successful store-list result for this page, or any successful purchase
 * result, redraws every tile. Clicking a tile opens that goods' page, and going back opens the
 * shopping page.
 */
package com.game.ui.blackstreet;

import android.view.View;

import app.util.ObjectUtils;
import app.util.ResUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.util.navigation.GameNavigator;
import com.game.widget.BlackMarketCommodityView;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;

import com.squareup.otto.Subscribe;

import app.game.net.StoreRequests;
import app.pref.BlackStoreGoodsPref;

import widget.md.view.layout.CommonToolbar;

public class BlackStreetActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    public CommonToolbar commonToolbar;

    @BindView(R.id.id_time_thief_view)
    BlackMarketCommodityView timeThiefView;
    @BindView(R.id.id_strong_view)
    BlackMarketCommodityView strongView;
    @BindView(R.id.id_online_view)
    BlackMarketCommodityView onlineView;
    @BindView(R.id.id_back_time_view)
    BlackMarketCommodityView backTimeView;
    @BindView(R.id.id_cloning_view)
    BlackMarketCommodityView cloningView;

    /**
     * Each bind method sets the tile's title and icon and compares endTime with the currentTime in
     * the same record, not with the device clock. For example, end 1000 with current 999 is
     * active, while equal times or no record draws the dim tile.
     */
    private void bindCloningView() {
        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(GoodsType.CLONE);
        cloningView.setCommodity(ResUtils.getStringOrEmpty(R.string.string_cloning), R.drawable.pic_cloning);
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            cloningView.setImgBg(true, R.drawable.pic_guang2, 0);
        } else {
            cloningView.setImgBg(false, 0, R.drawable.pic_zhao1);
        }
    }

    private void bindBackTimeView() {
        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(GoodsType.TimeBack);
        backTimeView.setCommodity(ResUtils.getStringOrEmpty(R.string.string_time_rewind), R.drawable.pic_tim_rew);
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            backTimeView.setImgBg(true, R.drawable.pic_guang1, 0);
        } else {
            backTimeView.setImgBg(false, 0, R.drawable.pic_zhao1);
        }
    }

    private void bindOnlineView() {
        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(GoodsType.VISIBLE_ONLINE);
        onlineView.setCommodity(ResUtils.getStringOrEmpty(R.string.string_stealth), R.drawable.pic_yinshen);
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            onlineView.setImgBg(true, R.drawable.pic_guang4, 0);
        } else {
            onlineView.setImgBg(false, 0, R.drawable.pic_zhao1);
        }
    }

    private void bindStrongView() {
        BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsByType(GoodsType.STRONG);
        strongView.setCommodity(ResUtils.getStringOrEmpty(R.string.string_strengthen), R.drawable.pic_qianghua);
        if (ObjectUtils.isNotNull(goods) && goods.endTime > goods.currentTime) {
            strongView.setImgBg(true, R.drawable.pic_guang5, 0);
        } else {
            strongView.setImgBg(false, 0, R.drawable.pic_zhao1);
        }
    }

    private void bindTimeThiefView() {
        BlackStoreGoods blackStoreGoods = BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF);
        timeThiefView.setCommodity(ResUtils.getStringOrEmpty(R.string.string_time_thief), R.drawable.pic_tim_thi);
        if (ObjectUtils.isNotNull(blackStoreGoods) && blackStoreGoods.endTime > blackStoreGoods.currentTime) {
            timeThiefView.setImgBg(true, R.drawable.pic_guang3, 0);
        } else {
            timeThiefView.setImgBg(false, 0, R.drawable.pic_zhao1);
        }
    }

    /**
     * Reads only the cache and makes no network call.
     */
    private void refreshAllCommodities() {
        bindTimeThiefView();

        bindStrongView();

        bindOnlineView();

        bindBackTimeView();

        bindCloningView();
    }

    /**
     * The toolbar's extra options do nothing on this page.
     */
    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Override
    public void onNavigationClick() {
        this.onPageBack();
    }

    @Override
    public void onPageBack() {
        // The shopping page is opened before the superclass handles the back action.
        GameNavigator.openGoShopping(this, false);
        super.onPageBack();
    }

    @Subscribe
    public void onBlackStoreBlackPurchaseHandlerResult(BlackStorePurchaseHandler.Result result) {
        // This result is not filtered by sender, so a purchase made on a pay page also redraws
        // this hub; the view null check skips the redraw when the tiles are not bound.
        if (result.flag && ObjectUtils.isNotNull(timeThiefView)) {
            refreshAllCommodities();
        }
    }

    @Subscribe
    public void onBlackStoreBlackStreetHandlerResult(BlackStreetStoreHandler.Result result) {
        // Unlike the purchase result, the store list counts only when this page asked for it and
        // it succeeded.
        if (result.isSenderEqualTo(getActivityName()) && result.flag) {
            refreshAllCommodities();
        }
    }

    @OnClick({R.id.id_cloning_view, R.id.id_strong_view, R.id.id_time_thief_view, R.id.id_online_view, R.id.id_back_time_view})
    public void onClick(View v) {
        // Time thief and strengthen share one page, told apart by goods type; the other three
        // goods open their own pages.
        switch (v.getId()) {
            case R.id.id_time_thief_view:
                GameNavigator.openTimeThief(this, GoodsType.TIME_THIEF, false);
                break;
            case R.id.id_strong_view:
                GameNavigator.openTimeThief(this, GoodsType.STRONG, false);
                break;
            case R.id.id_online_view:
                GameNavigator.openVisibleOnLine(this, false);
                break;
            case R.id.id_back_time_view:
                GameNavigator.openTimeBack(this, false);
                break;

            case R.id.id_cloning_view:
                GameNavigator.openClone(this, false);
                break;
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_black_street);
        this.commonToolbar.setToolbarClickListener(this);
        // Tiles first show cached state; the request in onResume then refreshes them.
        refreshAllCommodities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a pay page fetches the new end times.
        StoreRequests.requestBlackStreetStore(getActivityName(), true);
    }
}

/*
 * Lists exchangeable prizes in a three-column grid under the user's wheel balance; both come from
 * the Intent as "tag" and "count". Tapping a prize marked canExchange opens PrizeExchangeDialog
 * with its goods id, its video, the current balance and the prize's own wheel cost. An
 * ExchangeSuccessEvent then replaces the balance and the list and redraws both.
 */
package com.game.ui.inviteactivity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.common.logger.TestLog;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.activity.InviteRewardGoods;
import com.game.ui.adapter.InviteActivityPrizeAdapter;
import com.game.ui.dialog.inviteactivity.PrizeExchangeDialog;
import com.game.ui.util.event.ExchangeSuccessEvent;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;

import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import widget.md.view.layout.CommonToolbar;
import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;
import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class PrizeListActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_wheel_count_tv)
    MicoTextView wheelCountTv;

    @BindView(R.id.id_recycler_view)
    RecyclerSwipeLayout recyclerSwipeLayout;
    private InviteActivityPrizeAdapter prizeAdapter;

    public  ArrayList<InviteRewardGoods>  inviteRewardGoods;
    /**
     * Current balance. It starts from the "count" extra (0 if missing) and is replaced on each
     * exchange success, so the dialog gets the latest value.
     */
    public  long wheelCount = 0;

    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    public void onExtraFirstOptionClick() {
    }

    @Override
    public void onExtraSecondOptionClick(View v) {
    }

    private void initViews() {
        commonToolbar.setToolbarClickListener(this);
        // 格式化数量
        String formattedParts = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                .format(wheelCount);
        // English symbols keep the grouping separator a comma, so 25000 shows as "25,000".
        TextViewUtils.setText(wheelCountTv,formattedParts);

        prizeAdapter = new InviteActivityPrizeAdapter(this);
        prizeAdapter.setClickListener(new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View itemView, int position, AppCompatActivity activity) {
                InviteRewardGoods data = (InviteRewardGoods) ViewUtil.getTag(itemView, R.id.info_tag);
                // Taps are ignored for prizes with canExchange false and for rows without a tagged
                // item.
                if(ObjectUtils.isNotNull(data) && data.canExchange){
                    PrizeExchangeDialog.newInstance(PrizeListActivity.this.getSupportFragmentManager(),data.goodsId,data.video,PrizeListActivity.this.wheelCount,Integer.valueOf(data.wheelCount).intValue());
                }
            }
        });



        ExtendRecyclerView recyclerView = recyclerSwipeLayout.getRecyclerView();
        // The grid is fixed, with no pull-to-refresh or paging.
        recyclerSwipeLayout.setEnabled(false);
        recyclerSwipeLayout.setHasMore(false);
        recyclerView.createGridLayoutManager(3);
        recyclerView.setAdapter(prizeAdapter);
        prizeAdapter.setData(inviteRewardGoods);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_list);
        inviteRewardGoods = getIntent().getParcelableArrayListExtra("tag");
        wheelCount =  getIntent().getLongExtra("count",0);
        TestLog.debug("xq_mdsadasd","inviteRewardGoods2: "+inviteRewardGoods);
        initViews();
    }

    /**
     * Needs prizeAdapter from initViews. It replaces both the balance and the goods list with the
     * event's values instead of merging them, then reformats the count the same way as initViews.
     */
    @Subscribe
    public void onExchangeSuccessEvent(ExchangeSuccessEvent event) {
        wheelCount = event.wheelCount;
        inviteRewardGoods = event.rewardGoods;
        // 格式化数量
        String formattedParts = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                .format(wheelCount);
        TextViewUtils.setText(wheelCountTv,formattedParts);
        prizeAdapter.setData(inviteRewardGoods);
    }
}

/*
 * Binds a ProductPayModel to a coin row. The tag is set first; a non-null product then gets the
 * listener, coin count, price text and the row's selected state. RechargeDialogCoinViewHolder
 * calls this bind and may override the selected state afterwards.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One coin product: its coin count and its price. The row carries the product under info_tag and
 * shows the selected state.
 */
public class RechargeCoinViewHolder extends BaseViewHolder {
    @BindView(R.id.id_coin_num_tv)
    TextView coinNumTv;
    @BindView(R.id.id_coin_price_tv)
    TextView coinPriceTv;

    public RechargeCoinViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(ProductPayModel productPayModel, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, productPayModel, R.id.info_tag);
        if (ObjectUtils.isNotNull(productPayModel)) {
            ViewUtil.setOnClickListener(itemView, listener);
            // The coin count is turned into text with String.valueOf, while showPrice is displayed
            // exactly as given.
            TextViewUtils.setText(coinNumTv, String.valueOf(productPayModel.coin));
            TextViewUtils.setText(coinPriceTv, productPayModel.showPrice);
            // Selection is re-applied on each non-null bind, so a reused row shows this product's
            // state rather than an earlier one's.
            ViewUtil.setSelect(itemView, productPayModel.isSelect());
        }
    }
}

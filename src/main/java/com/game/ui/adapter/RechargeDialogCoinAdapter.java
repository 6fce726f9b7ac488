/*
 * Lists ProductPayModel coin packages for a recharge dialog and keeps track of one selected
 * product. selectProduct clears the flag on the previous product, sets it on the new one, and
 * refreshes just those two rows. isCompact is fixed at construction and passed to every holder.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.ui.viewHolder.RechargeCoinViewHolder;
import com.game.ui.viewHolder.RechargeDialogCoinViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.ui.click.RecyclerClickListener;

public class RechargeDialogCoinAdapter extends BaseRecyclerAdapter<RechargeCoinViewHolder, ProductPayModel> {

    private RecyclerClickListener itemListener;
    private ProductPayModel selectedProduct;
    private boolean isCompact = false;

    public RechargeDialogCoinAdapter(Context context, boolean isCompact) {
        super(context);
        this.isCompact = isCompact;
    }

    public void setItemListener(RecyclerClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(RechargeCoinViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public RechargeCoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are created as the RechargeDialogCoinViewHolder subtype, while the adapter
        // itself is typed on RechargeCoinViewHolder.
        return new RechargeDialogCoinViewHolder(inflateView(R.layout.item_recharge_coin, parent), isCompact);
    }

    /**
     * Selecting the product that is already selected first unsets it and then sets it again, so it
     * ends up selected after two refreshes. A null argument throws when setSelect is called on it.
     */
    public void selectProduct(ProductPayModel productPayModel) {
        if (ObjectUtils.isNotNull(selectedProduct)) {
            selectedProduct.setSelect(false);
            refreshItem(selectedProduct);
        }
        productPayModel.setSelect(true);
        selectedProduct = productPayModel;
        refreshItem(selectedProduct);
    }
}

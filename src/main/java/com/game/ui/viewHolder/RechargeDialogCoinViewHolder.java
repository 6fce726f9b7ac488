package com.game.ui.viewHolder;

import android.view.View;

import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.ViewUtil;

/**
 * Coin product cell of the pay dialog and the coin store. The compact cell (coin store grid) is
 * never drawn as selected; the dialog cell follows the product's selected flag.
 */
public class RechargeDialogCoinViewHolder extends RechargeCoinViewHolder {

    private boolean isCompact;

    public RechargeDialogCoinViewHolder(View itemView, boolean isCompact) {
        super(itemView);
        this.isCompact = isCompact;
    }

    @Override
    public void bind(ProductPayModel productPayModel, RecyclerClickListener listener) {
        super.bind(productPayModel, listener);
        if (isCompact) {
            ViewUtil.setSelect(itemView, false);
        }
    }
}

/*
 * Binds a RamadanGoodsBean to a dessert row. The goods are tagged first. Only non-null goods then
 * get the click listener, picture, count and price; for null goods those views are left as they
 * were.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.RamadanGoodsBean;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One sweet of the room's dessert list: picture, count and price. The row carries the goods under
 * info_tag.
 */
public class RamadanGoodsViewHolder extends BaseViewHolder {
    @BindView(R.id.id_dessert_img)
    MicoImageView dessertImg;
    @BindView(R.id.id_dessert_count_tv)
    TextView dessertCountTv;
    @BindView(R.id.id_dessert_price_tv)
    TextView dessertPriceTv;

    public RamadanGoodsViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(RamadanGoodsBean goods, View.OnClickListener listener) {
        ViewUtil.setTag(itemView, goods, R.id.info_tag);
        if (ObjectUtils.isNotNull(goods)) {
            ViewUtil.setOnClickListener(itemView, listener);
            ImageLoader.displayImage(goods.goodsImg, GameImageSource.ORIGIN_IMAGE, dessertImg);
            // The count is prefixed with "x", so a count of 3 shows "x3".
            TextViewUtils.setText(dessertCountTv, "x" + goods.count);
            // The price goes through String.valueOf and is shown as its plain number text, with
            // nothing added around it.
            TextViewUtils.setText(dessertPriceTv, String.valueOf(goods.price));
        }
    }
}

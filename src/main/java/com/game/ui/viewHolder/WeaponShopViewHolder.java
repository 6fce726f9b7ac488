/*
 * Rebuilds the row's weapon cells on each bind. The layout is emptied first; then one TextView is
 * created for each WeaponBean of the class, tagged, given the listener and appended in list order.
 * A null class or an empty list leaves the layout empty.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.goods.WeaponBean;
import com.game.model.goods.WeaponClassificationBean;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One class of weapons. Each weapon gets its own cell in the row; a cell carries its WeaponBean
 * under info_tag, so a tap on it reaches the listener as a non-recycler click.
 */
public class WeaponShopViewHolder extends BaseViewHolder {
    @BindView(R.id.id_weapon_list_layout)
    LinearLayout weaponListLayout;

    public WeaponShopViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(WeaponClassificationBean classification, RecyclerClickListener listener) {
        // Cleared before the null and empty checks, so a row bound to an empty class shows none of
        // the cells from an earlier class.
        weaponListLayout.removeAllViews();
        if (ObjectUtils.isNull(classification) || ObjectUtils.isEmptyCollection(classification.getList())) {
            return;
        }
        for (WeaponBean weapon : classification.getList()) {
            TextView weaponView = new TextView(itemView.getContext());
            // Three lines per cell: the level, the hp detail and the mall price.
            TextViewUtils.setText(weaponView, weapon.level + "\n" + weapon.getShowHpDetail() + "\n" + weapon.getShowPriceMall());
            ViewUtil.setTag(weaponView, weapon, R.id.info_tag);
            ViewUtil.setOnClickListener(weaponView, listener);
            // The padding is 16 raw pixels on each side and is not scaled by screen density.
            weaponView.setPadding(16, 16, 16, 16);
            // Each cell wraps its content and is added at its natural size in the layout's own
            // orientation.
            weaponListLayout.addView(weaponView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}

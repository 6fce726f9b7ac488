/*
 * Binds one shield option from a WeaponSelectionInfo. The info becomes the row's tag. For non-null
 * info, the listener, name and selected state are set from it. Picture, hp and price come from the
 * nested WeaponBean and are filled only when that bean exists.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.WeaponBean;
import com.game.model.goods.WeaponSelectionInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One shield that can guard a friend: picture, name, hp and price; the selected one is marked.
 */
public class GuardInfoViewHolder extends BaseViewHolder {
    @BindView(R.id.id_weapon_img)
    MicoImageView weaponImg;
    @BindView(R.id.id_weapon_name_tv)
    TextView weaponNameTv;
    @BindView(R.id.id_weapon_hp_tv)
    TextView weaponHpTv;
    @BindView(R.id.id_weapon_price_tv)
    TextView weaponPriceTv;

    public GuardInfoViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(WeaponSelectionInfo info, RecyclerClickListener listener) {
        // The tag is set before the null check, so it is applied even when info is null.
        ViewUtil.setTag(itemView, info, R.id.info_tag);
        if (ObjectUtils.isNotNull(info)) {
            ViewUtil.setOnClickListener(itemView, listener);
            TextViewUtils.setText(weaponNameTv, info.getName());
            // The row's selected state follows isSelected on each bind, which is what marks the
            // chosen shield.
            ViewUtil.setSelect(itemView, info.isSelected());
            WeaponBean weapon = info.getWeapon();
            // Without a weapon, the picture, hp and price keep their last values, while the name
            // and selection have already been refreshed.
            if (ObjectUtils.isNotNull(weapon)) {
                ImageLoader.displayImage(weapon.imgPath, GameImageSource.ORIGIN_IMAGE, weaponImg);
                TextViewUtils.setText(weaponHpTv, weapon.getShowHpDetail());
                TextViewUtils.setText(weaponPriceTv, weapon.getShowPriceDetail());
            }
        }
    }
}

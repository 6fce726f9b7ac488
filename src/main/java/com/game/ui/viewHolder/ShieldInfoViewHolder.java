/*
 * Binds a UserShieldInfo to a shield row. The tag is written first. A non-null shield then gets
 * the listener, picture, level text, remaining-hp text, the equipped label and the row's selected
 * state, all read through the shield's getters.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.lanvalix.data.model.UserShieldInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * One owned shield: picture, level, remaining hp; equipped and selected states.
 */
public class ShieldInfoViewHolder extends BaseViewHolder {
    @BindView(R.id.id_shield_img)
    MicoImageView shieldImg;
    @BindView(R.id.id_shield_level_tv)
    TextView shieldLevelTv;
    @BindView(R.id.id_shield_hp_tv)
    TextView shieldHpTv;
    @BindView(R.id.id_shield_equipment_tv)
    TextView shieldEquipmentTv;

    public ShieldInfoViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(UserShieldInfo shieldInfo, RecyclerClickListener listener) {
        // Set before the null check, so the tag always reflects the latest bind.
        ViewUtil.setTag(itemView, shieldInfo, R.id.info_tag);
        if (ObjectUtils.isNotNull(shieldInfo)) {
            ViewUtil.setOnClickListener(itemView, listener);
            ImageLoader.displayImage(shieldInfo.getPic(), GameImageSource.ORIGIN_IMAGE, shieldImg);
            TextViewUtils.setText(shieldLevelTv, shieldInfo.getLevel());
            TextViewUtils.setText(shieldHpTv, shieldInfo.getShowRemainderHpDetail());
            // The equipped label is shown only while isEquipment() is true and is gone otherwise.
            ViewVisibleUtils.setVisibleGone(shieldEquipmentTv, shieldInfo.isEquipment());
            // The selected state applies to the whole row and is re-applied on each bind from
            // isSelect().
            ViewUtil.setSelect(itemView, shieldInfo.isSelect());
        }
    }
}

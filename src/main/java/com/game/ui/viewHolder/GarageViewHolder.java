/*
 * Binds one car from a garage response. The car record is tagged on the add-oil button before the
 * null check. For a present car the button gets the shared listener and its text, and the picture
 * loads from the car's fid. The oil line reads remainder over total, and the equipped label shows
 * only for an equipped car.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.GarageResultBean;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * One car of the garage: its picture, its oil (remaining of total) and whether it is equipped.
 * The add-oil button carries the car record under info_tag.
 */
public class GarageViewHolder extends BaseViewHolder {
    @BindView(R.id.id_car_img)
    MicoImageView carImg;
    @BindView(R.id.id_car_oil_tv)
    TextView carOilTv;
    @BindView(R.id.id_car_equipment_tv)
    TextView carEquipmentTv;
    @BindView(R.id.id_add_oil_tv)
    TextView addOilTv;

    public GarageViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(GarageResultBean.GarageBean.CarRecordListBean car, RecyclerClickListener listener) {
        ViewUtil.setTag(addOilTv, car, R.id.info_tag);
        // A null car leaves the listener, picture, oil text and label as they were last bound.
        if (ObjectUtils.isNotNull(car)) {
            ViewUtil.setOnClickListener(addOilTv, listener);
            TextViewUtils.setText(addOilTv, R.string.string_add_oil);
            ImageLoader.displayImage(car.getFid(), GameImageSource.ORIGIN_IMAGE, carImg);
            // For example, 30 left of 100 shows as 30/100.
            TextViewUtils.setText(carOilTv, car.getOilRemainder() + "/" + car.getOil());
            // The label is shown or hidden on every bind, so a recycled cell does not keep another
            // car's equipped label.
            ViewVisibleUtils.setVisibleGone(carEquipmentTv, car.isEquipment());
        }
    }
}

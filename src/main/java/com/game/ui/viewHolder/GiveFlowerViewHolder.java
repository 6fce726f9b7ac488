/*
 * Binds one flower-count option. The count string is both shown and stored as the row's info_tag,
 * so the chosen count can be read back from the tapped row.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One flower count choice. The count text is the row's info_tag.
 */
public class GiveFlowerViewHolder extends BaseViewHolder {
    @BindView(R.id.id_flower_num_tv)
    TextView flowerNumTv;

    public GiveFlowerViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(String flowerNum, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, flowerNum, R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, listener);
        TextViewUtils.setText(flowerNumTv, flowerNum);
    }
}

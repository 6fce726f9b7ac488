package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.goods.AddOilMsgBean;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * Row of the add-oil result list: the oil the fill put into the car. The row's bean is its tag.
 */
public class AddOilInRoomViewHolder extends BaseViewHolder {
    @BindView(R.id.id_add_oil_count_tv)
    TextView addOilCountTv;

    public AddOilInRoomViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(AddOilMsgBean addOilMsgBean, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, addOilMsgBean, R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, listener);
        TextViewUtils.setText(addOilCountTv, itemView.getContext().getString(R.string.string_add_oil_count, addOilMsgBean.count));
    }
}

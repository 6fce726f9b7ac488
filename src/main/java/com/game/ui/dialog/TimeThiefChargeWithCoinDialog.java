/*
 * Lists each price option of a store item as a row in a full-screen dialog. Choosing a row opens
 * TimeThiefChargeConfirmDialog for that price and closes this list. addPriceItems, run once from
 * bindViews, inflates one row per PriceBean, tags the row with its bean, labels it with a duration
 * text and coin price, and appends it to itemRootView. Tapping the root layout only dismisses.
 */
package com.game.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;
import app.util.ResUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.GoodsUnitType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class TimeThiefChargeWithCoinDialog extends MDFullScreenDialogFragment {

    private GoodsType goodsType;
    private BlackStoreGoods goods;

    @BindView(R.id.id_linear_root_view)
    ViewGroup itemRootView;

    public static TimeThiefChargeWithCoinDialog newInstance(FragmentManager fragmentManager, GoodsType goodsType, BlackStoreGoods goods) {
        TimeThiefChargeWithCoinDialog chargeDialog = new TimeThiefChargeWithCoinDialog();
        chargeDialog.goodsType = goodsType;
        chargeDialog.goods = goods;
        chargeDialog.showDialog(fragmentManager);
        return chargeDialog;
    }

    @OnClick(R.id.id_root_layout)
    public void onViewClickListenr(View view) {
        if (view.getId() == R.id.id_root_layout) {
            dismiss();
        }
    }

    @Override
    public void bindViews(View view) {
        addPriceItems();
    }

    private void addPriceItems() {
        // goods is set by newInstance before the dialog binds; an empty price list adds no rows.
        List<BlackStoreGoods.PriceBean> beanList = goods.priceList;
        if (ObjectUtils.isNotEmptyCollection(beanList)) {
            for (BlackStoreGoods.PriceBean priceBean : beanList) {
                int duration = priceBean.duration;
                //true  add 主布局
                View view = LayoutInflater.from(getContext()).inflate(R.layout.include_item_charge_with_coin, itemRootView, false);
                // The bean is stored on the row's tag so the click handler reads the price of the
                // row actually tapped.
                ViewUtil.setTag(view, priceBean, R.id.info_tag);
                TextView timeTv1 = (TextView) view.findViewById(R.id.id_time_1_tv);
                TextView priceTv1 = (TextView) view.findViewById(R.id.id_price_1_tv);

                // Only four unit and duration pairs produce a label; for any other pair the time
                // text stays as inflated.
                if (GoodsUnitType.Mouth == priceBean.unit) {
                    if (duration == 1) {
                        TextViewUtils.setText(timeTv1, ResUtils.getStringOrEmpty(R.string.string_purchase_for_one_month));
                    } else if (duration == 3) {
                        TextViewUtils.setText(timeTv1, ResUtils.getStringOrEmpty(R.string.string_purchase_for_three_month));
                    }
                } else if (GoodsUnitType.YEAR == priceBean.unit) {
                    if (duration == 1) {
                        TextViewUtils.setText(timeTv1, ResUtils.getStringOrEmpty(R.string.string_purchase_for_one_year));
                    } else if (duration == 10) {
                        TextViewUtils.setText(timeTv1, ResUtils.getStringOrEmpty(R.string.string_purchase_for_ten_year));
                    }
                }

                TextViewUtils.setText(priceTv1, String.valueOf(priceBean.coinPrice));
                ViewUtil.setOnClickListener(view, new RecyclerClickListener((AppCompatActivity) getActivity()) {
                    @Override
                    protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                        // The confirm dialog opens as a non-VIP, non-first purchase with no expiry
                        // and zero base time, so it shows the plain confirm button and, on
                        // confirm, posts the pay-confirm event with the BlackStreetSubscribe
                        // source.
                        TimeThiefChargeConfirmDialog.newInstance(TimeThiefChargeWithCoinDialog.this.getActivity().getSupportFragmentManager(), goodsType, (BlackStoreGoods.PriceBean) ViewUtil.getTag(view, R.id.info_tag), false, false, null, 0L, PaySource.BlackStreetSubscribe);
                        // This list is dismissed after the confirm dialog is shown, so only the
                        // confirm dialog remains.
                        TimeThiefChargeWithCoinDialog.this.dismiss();
                    }
                });
                // Rows are appended in the order of the price list.
                itemRootView.addView(view);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_thief_charge_with_coin;
    }
}

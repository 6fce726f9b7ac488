/*
 * Asks the user to confirm buying one price option of a store item, then sends the purchase.
 * newInstance copies the goods type, chosen price, first-buy and VIP flags, expiry text and base
 * time into fields before showing. bindViews then runs refreshContent once, which picks the image
 * and its size per goods type, the item's display name, the expiry line, the attention note, and
 * the tip and button texts. On confirm, a valid VIP renews by sending a socket buy event with the
 * goods type value and price; everyone else posts a pay-confirm event with the price and pay
 * source.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.time.TimeFormat;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.GoodsUnitType;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.pay.PaySource;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class TimeThiefChargeConfirmDialog extends MDFullScreenDialogFragment {
    //是否第一次购买
    private boolean isFirstBuy;
    //是否vip 有效
    private boolean isValidVip;
    //vip持续时间
    private String validUntil;
    //vip 基准时间
    private long baseTime;
    /**
     * Supplies duration, unit and coinPrice for the texts, and is passed unchanged to the buy or
     * pay event.
     */
    private BlackStoreGoods.PriceBean priceBean;
    private GoodsType goodsType;
    /**
     * Only forwarded with the pay-confirm event on the non-VIP path.
     */
    private PaySource paySource;

    @BindView(R.id.id_type_img)
    ImageView typeImg;
    @BindView(R.id.id_charge_tips)
    TextView chargeTips;
    @BindView(R.id.id_valid_text)
    TextView validText;
    @BindView(R.id.id_pay_attention)
    TextView payAttentionTv;
    @BindView(R.id.id_confirm_text)
    TextView confirmText;

    /**
     * Fields are assigned before showDialog so they are in place when bindViews runs
     * refreshContent. For example, TimeThiefChargeWithCoinDialog calls this with isFirstBuy and
     * isValidVip false, validUntil null and baseTime 0, so the dialog takes the plain confirm
     * path.
     */
    public static TimeThiefChargeConfirmDialog newInstance(FragmentManager fragmentManager,
                                                           GoodsType goodsType,
                                                           BlackStoreGoods.PriceBean priceBean,
                                                           boolean isFirstBuy,
                                                           boolean isValidVip, String validUntil, long baseTime,
                                                           PaySource paySource) {
        TimeThiefChargeConfirmDialog dialog = new TimeThiefChargeConfirmDialog();
        dialog.goodsType = goodsType;
        dialog.priceBean = priceBean;
        dialog.isFirstBuy = isFirstBuy;
        dialog.isValidVip = isValidVip;
        dialog.validUntil = validUntil;
        dialog.paySource = paySource;
        dialog.baseTime = baseTime;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * Confirm always dismisses after sending its event; close and the root layout only dismiss.
     */
    @OnClick({R.id.id_close_view, R.id.id_root_layout, R.id.id_confirm_view})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_confirm_view:
                //vip 续费
                if (isValidVip) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BLACK_STORE_BUY, goodsType.value(), priceBean);
                } else {
                    // Non-VIP purchases go through the pay-confirm event, carrying the pay source,
                    // instead of a direct socket buy.
                    WeaponEvent.postWeaponEvent(GameEventType.BLACK_STREET_PAY_CONFIRM, priceBean, paySource);
                }
                dismiss();
                break;
            case R.id.id_close_view:
            case R.id.id_root_layout:
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        refreshContent();
    }

    /**
     * Runs once from bindViews and expects priceBean to be non-null, since its duration is read
     * first. A validUntil that is blank or the text "null" counts as no known expiry, which the
     * image and tip branches treat as an expired VIP.
     */
    private void refreshContent() {
        int duration = priceBean.duration;
        // validText is shown only for a valid VIP with a real expiry; the same three-part
        // condition guards the text set below.
        ViewVisibleUtils.setVisibleGone(validText, isValidVip && ObjectUtils.isNotBlank(validUntil) && !"null".equals(validUntil));
        //设置生效期内提示语
        if (isValidVip && ObjectUtils.isNotBlank(validUntil) && !"null".equals(validUntil)) {
            // The remaining time is validUntilTime minus baseTime. With exactly 86400000 ms the
            // date branch is used; with one millisecond less, the hour-minute branch is used.
            long validUntilTime = Long.valueOf(validUntil);
            //剩余时间不少于一天时显示日期，否则显示时分
            if ((validUntilTime - baseTime) >= 86400000L) {
                TextViewUtils.setText(validText, ResUtils.getFormattedString(R.string.string_vip_valid_tips, TimeFormat.formatSlashDate(Long.valueOf(validUntil))));
            } else {
                // The short case formats the expiry shifted by the time elapsed since baseTime,
                // not the raw expiry; for example, validUntil 5000, baseTime 1000 and a current
                // time of 3000 give 7000.
                long validTime = validUntilTime + System.currentTimeMillis() - baseTime;
                TextViewUtils.setText(validText, ResUtils.getFormattedString(R.string.string_vip_valid_tips, TimeFormat.formatHourMinute(Long.valueOf(validTime))));
            }
        }

        //设置底部注意事项
        ViewVisibleUtils.setVisibleGone(payAttentionTv, goodsType == GoodsType.CLONE && !isValidVip);

        // The item's display name, inserted into the formatted tip strings. It stays null for
        // goods types not handled below, and the non-VIP path checks it with isNotBlank.
        String panData = null;
        // For TIME_THIEF and STRONG, a VIP flag with no usable expiry picks the 66dp "invalid"
        // drawable; otherwise the 172dp "paied" drawable is used.
        if (goodsType == GoodsType.TIME_THIEF) {
            //设置vip 图片
            if (isValidVip && (ObjectUtils.isBlank(validUntil) || "null".equals(validUntil))) {
                //vip过期
                setImageSize(ResUtils.dpToPx(66f), ResUtils.dpToPx(66f));
                ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_time_thief_invalid);
            } else {
                setImageSize(ResUtils.dpToPx(172f), ResUtils.dpToPx(172f));
                ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_time_thief_paied);
            }
            panData = ResUtils.getStringOrEmpty(R.string.string_time_thief);
        } else if (goodsType == GoodsType.STRONG) {
            //设置我要变强 图片
            if (isValidVip && (ObjectUtils.isBlank(validUntil) || "null".equals(validUntil))) {
                //vip过期
                setImageSize(ResUtils.dpToPx(66f), ResUtils.dpToPx(66f));
                ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_strengthen_invalid);
            } else {
                setImageSize(ResUtils.dpToPx(172f), ResUtils.dpToPx(172f));
                ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_strengthen_paied);
            }
            panData = ResUtils.getStringOrEmpty(R.string.string_strengthen);
        } else if (goodsType == GoodsType.VISIBLE_ONLINE) {
            setImageSize(ResUtils.dpToPx(160f), ResUtils.dpToPx(160f));
            ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_stealth_dialog);
            panData = ResUtils.getStringOrEmpty(R.string.string_stealth);
        } else if (goodsType == GoodsType.CLONE) {
            // CLONE is the only type with a non-square image, 144 by 126 dp.
            setImageSize(ResUtils.dpToPx(144f), ResUtils.dpToPx(126f));
            ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_win_cloinng);
            panData = ResUtils.getStringOrEmpty(R.string.string_cloning);
        } else if (goodsType == GoodsType.TimeBack) {
            setImageSize(ResUtils.dpToPx(126f), ResUtils.dpToPx(126f));
            ImageViewHelper.setImageResourceSafe(typeImg, R.drawable.ic_win_tim);
            panData = ResUtils.getStringOrEmpty(R.string.string_time_rewind);
        }

        //设置不同type 展示内容
        if (goodsType == GoodsType.CLONE) {
            //Clone 无需区分首购
            TextViewUtils.setText(chargeTips, R.string.string_clone_attention_tips);
            TextViewUtils.setText(confirmText, R.string.string_confirm_to_purchase);
        } else if (goodsType == GoodsType.TimeBack) {
            //TimeBack 无需区分首购
            TextViewUtils.setText(chargeTips, R.string.string_buy_time_back_tips);
            TextViewUtils.setText(confirmText, R.string.string_confirm_to_purchase);
        } else if (isValidVip) {
            //直接用金币购买 显示当前生效时间
            TextViewUtils.setText(confirmText, priceBean.coinPrice + "");
            // A valid VIP pays in coins, so the button shows coinPrice with a 16dp coin icon.
            // setBounds is required because setCompoundDrawables draws with the bounds already set
            // on the drawable.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_game_coin_16);
            drawable.setBounds(0, 0, ResUtils.dpToPx(16), ResUtils.dpToPx(16));
            //设置图片和文字间距
            confirmText.setCompoundDrawablePadding(ResUtils.dpToPx(2));
            // In right-to-left layouts the icon goes on the left, so it still follows the price in
            // reading order.
            if (ActivityUiUtils.isRtl((Context) getActivity())) {
                confirmText.setCompoundDrawables(drawable, null, null, null);
            } else {
                confirmText.setCompoundDrawables(null, null, drawable, null);
            }
            if (ObjectUtils.isBlank(validUntil) || "null".equals(validUntil)) {
                //过期
                TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_first_purchase_one_month, panData));
            } else {
                //生效期内
                TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_purchase_confirm_for_one_month, panData));
            }
            return;
        } else {
            TextViewUtils.setText(confirmText, R.string.string_confirm);
            // A first purchase always uses the one-month text, whatever duration and unit
            // priceBean has.
            if (isFirstBuy) {
                TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_first_purchase_one_month, panData));
            } else {
                if (ObjectUtils.isNotBlank(panData)) {
                    // Only four unit and duration pairs set chargeTips: Mouth with 1 or 3, and
                    // YEAR with 1 or 10. Any other pair, or a blank panData, leaves chargeTips
                    // with its layout text.
                    if (GoodsUnitType.Mouth == priceBean.unit) {
                        if (duration == 1) {
                            TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_purchase_confirm_for_one_month, panData));
                        } else if (duration == 3) {
                            TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_purchase_confirm_for_three_month, panData));
                        }
                    } else if (GoodsUnitType.YEAR == priceBean.unit) {
                        if (duration == 1) {
                            TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_purchase_confirm_for_one_year, panData));
                        } else if (duration == 10) {
                            TextViewUtils.setText(chargeTips, ResUtils.getFormattedString(R.string.string_purchase_confirm_for_ten_year, panData));
                        }
                    }
                }
            }
        }
    }


    /**
     * Reuses typeImg's existing layout params when present, so their type, which matches the
     * parent, is kept; LinearLayout params are created only when none exist. Passing them back
     * through setLayoutParams requests a new layout.
     */
    private void setImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = typeImg.getLayoutParams();
        if (ObjectUtils.isNull(layoutParams)) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        typeImg.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_thief_charge_confirm;
    }
}

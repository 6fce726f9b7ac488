/*
 * Renders one invite-reward prize card whose look depends on the unlocked flag. An unlocked card
 * gets the bright backgrounds, a coin icon from GameCoinIconMapper and dark price text, and hides
 * the lock tag. A locked card gets the gray set and shows the tag. The price comes from
 * wheelCount, formatted by CountFormatHelper, with a 14 dp wheel icon beside it. The effective
 * label shows only when effectiveText is a valid string.
 */
package com.game.ui.viewHolder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.activity.InviteRewardGoods;
import com.game.util.navigation.GameCoinIconMapper;
import com.lanvalix.MimiApplication;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.textview.MicoTextView;
import widget.ui.view.CountFormatHelper;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class InviteActivityPrizeViewHolder extends BaseViewHolder{
    @BindView(R.id.id_prize_bg)
    View prizeBg;
    @BindView(R.id.id_prize_img)
    MicoImageView prizeImg;
    @BindView(R.id.id_prize_price_tv)
    MicoTextView prizePriceTv;
    @BindView(R.id.id_prize_tag)
    ImageView prizeTagImg;
    @BindView(R.id.id_effective_tv)
    MicoTextView effectiveTv;

    public InviteActivityPrizeViewHolder(View itemView) {
        super(itemView);
    }

    public void bindPrize(InviteRewardGoods inviteRewardGoods, RecyclerClickListener listener) {
        // Tag and listener are set even for a null goods object, and in that case the card views
        // keep their previous state.
        ViewUtil.setTag(itemView,inviteRewardGoods,R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, listener);

        if (ObjectUtils.isNotNull(inviteRewardGoods)){
            ViewVisibleUtils.setVisibleGone(prizeTagImg, !inviteRewardGoods.unlocked);
            prizeBg.setBackgroundResource(inviteRewardGoods.unlocked ? R.drawable.bg_fffdf5_r6_fcd421 : R.drawable.bg_f7f5f6_r6_e0e0e0);
            effectiveTv.setBackgroundResource(inviteRewardGoods.unlocked ? R.drawable.bg_ffa049_r0r0r8r8 : R.drawable.bg_e0e0e0_r0r0r8r8);
            ImageViewHelper.displayResourceUri(GameCoinIconMapper.getCoinIconByStyle(inviteRewardGoods.type, inviteRewardGoods.unlocked), prizeImg);
            // wheelCount must be a string Long.decode accepts: decimal, hex with 0x or #, or octal with
            // a leading zero, so "010" shows as 8. Null or any other text throws.
            TextViewUtils.setText(prizePriceTv, CountFormatHelper.getTransformationStr(Long.decode(inviteRewardGoods.wheelCount)));

            // The icon and the text colour are chosen together, so the price matches the card's
            // locked or unlocked state.
            Drawable drawable;
            if (inviteRewardGoods.unlocked){
                drawable = ResUtils.getDrawable2(R.drawable.ic_wheel_12);
                prizePriceTv.setTextColor(ResUtils.getColor2(R.color.color4F2609));
            }else{
                drawable = ResUtils.getDrawable2(R.drawable.ic_wheel_12_t);
                prizePriceTv.setTextColor(ResUtils.getColor2(R.color.color999999));
            }

            // setCompoundDrawables draws a drawable with the bounds it already has, so the bounds
            // are set first: a 14 dp square converted to pixels.
            drawable.setBounds(0, 0, ResUtils.dpToPx(14.0F), ResUtils.dpToPx(14.0F));
            // the coin icon sits before the price text, on the left in RTL layouts
            if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())){
                prizePriceTv.setCompoundDrawables(drawable, null,null, null);
            }else{
                prizePriceTv.setCompoundDrawables(null, null,drawable, null);
            }

            // The label's visibility and text are handled separately. A null or invalid
            // effectiveText hides the label but leaves its old text in place.
            ViewVisibleUtils.setVisibleGone(effectiveTv, ObjectUtils.isValidString(inviteRewardGoods.effectiveText));
            if (ObjectUtils.isValidString(inviteRewardGoods.effectiveText)){
                TextViewUtils.setText(effectiveTv, inviteRewardGoods.effectiveText);
            }
        }
    }
}

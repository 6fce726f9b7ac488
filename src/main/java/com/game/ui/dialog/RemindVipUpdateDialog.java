/*
 * Reminds the user how much more they must spend to reach the next quarterly VIP level, and offers
 * a recharge for that amount. bindViews reads the current VIP data once. It writes the tip with
 * the missing amount coloured and picks the ring, flag and background images for the next level.
 * The confirm click reuses the same data; when that data is null the tip stays unfilled and
 * confirm only closes.
 */
package com.game.ui.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.QuarterVipHelper;
import com.game.util.navigation.GameCoinNavigator;
import com.lanvalix.data.model.QuarterVip;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

import app.util.ObjectUtils;
import app.util.ResUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p>描述：对话框，提醒VIP升级<p>
 */
public class RemindVipUpdateDialog extends MDConfigurableDialogFragment {

    /**
     * Null until bindViews runs, and stays null if there is no VIP data.
     */
    private QuarterVip vipInfo;

    @BindView(R.id.id_vip_upgrade_tv)        TextView vipUpgradeTv;
    @BindView(R.id.id_vip_head_ring)       ImageView vipHeadRingIv;
    @BindView(R.id.id_vip_flag)       ImageView vipFlagIv;

    public static RemindVipUpdateDialog show(final FragmentManager fragmentManager) {
        RemindVipUpdateDialog fragment = new RemindVipUpdateDialog();
        fragment.showDialog(fragmentManager);
        return fragment;
    }

    @Override
    public void bindViews(final View view) {
        vipInfo = QuarterVipHelper.getQuarterVip();
        if (ObjectUtils.isNull(vipInfo)){
            return;
        }
        // The pattern gives at least one integer digit and exactly two decimals, with a dot
        // separator in every locale. For example, a gap of 12.5 shows as 12.50 and 0.3 as 0.30.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String vipUpgradeStr = ResUtils.getStringOrEmpty( R.string.string_last_upgrade_tips);
        // The arguments are the missing amount, the currency with a leading space, and the VIP
        // label followed by the next level; for example, current level 2 gives the label plus 3.
        SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_last_upgrade_tips,
                decimalFormat.format(vipInfo.getNextLevelScore()-vipInfo.getCurRealScore()),
                " "+vipInfo.getCurrency(),
                ResUtils.getStringOrEmpty(R.string.string_vip)+(vipInfo.getVipLevel()+1)));
        // The index is taken from the raw template and used on the formatted text. The two line up
        // as long as no other placeholder comes before the first argument. The span then covers
        // only the characters of the amount.
        int start = vipUpgradeStr.indexOf("%1$s");
        int end = start+decimalFormat.format(vipInfo.getNextLevelScore()-vipInfo.getCurRealScore()).length();
        spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D)), start,  end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(vipUpgradeTv,spannableString);

        // Next levels above 3 show a ring as well as the flag. Lower levels pass false for the
        // ring and set only the flag image.
        if (vipInfo.getVipLevel()+1 > 3){
            ViewVisibleUtils.setVisibleGone(vipHeadRingIv, true);
            ViewVisibleUtils.setVisibleGone(vipFlagIv, true);

            vipHeadRingIv.setImageResource(QuarterVipHelper.getVipRingRes(vipInfo.getVipLevel()+1));
            vipFlagIv.setImageResource(QuarterVipHelper.getVipFlagRes(vipInfo.getVipLevel()+1));
        }else {
            ViewVisibleUtils.setVisibleGone(vipHeadRingIv, false);
            ViewVisibleUtils.setVisibleGone(vipFlagIv, true);

            vipFlagIv.setImageResource(QuarterVipHelper.getVipFlagRes(vipInfo.getVipLevel()+1));
        }

        // The background depends on the next level: 1 to 3 use style 1, 4 to 6 use style 2, and 7
        // and up use style 3. For example, current level 3 gives next level 4 and style 2. A next
        // level below 1 leaves the backgrounds as laid out.
        if (vipInfo.getVipLevel()+1>=1&&vipInfo.getVipLevel()+1<4){
            vipHeadRingIv.setBackgroundResource(R.drawable.bg_vip_card_flag_1);
            vipFlagIv.setBackgroundResource( R.drawable.bg_vip_card_flag_1);
        }else if (vipInfo.getVipLevel()+1>=4&&vipInfo.getVipLevel()+1<=6){
            vipHeadRingIv.setBackgroundResource( R.drawable.bg_vip_card_flag_2);
            vipFlagIv.setBackgroundResource( R.drawable.bg_vip_card_flag_2);
        }else if (vipInfo.getVipLevel()+1>=7){
            vipHeadRingIv.setBackgroundResource( R.drawable.bg_vip_card_flag_3);
            vipFlagIv.setBackgroundResource( R.drawable.bg_vip_card_flag_3);
        }
    }

    @OnClick({R.id.id_root_layout, R.id.id_confirm_view, R.id.id_cancel})
    public void onViewClickListener(final View view) {
        int i = view.getId();
        if(i == R.id.id_confirm_view){
            // The recharge amount is the same gap shown in the tip; without VIP data, confirm just
            // closes.
            if (!ObjectUtils.isNull(vipInfo)) {
                GameCoinNavigator.openCoinRecharge(getActivity(), (vipInfo.getNextLevelScore()-vipInfo.getCurRealScore()));
            }
            dismiss();
        } else if(i == R.id.id_root_layout|| i==R.id.id_cancel){
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_remind_vip_update;
    }

}

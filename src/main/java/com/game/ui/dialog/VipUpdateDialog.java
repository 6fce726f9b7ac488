/*
 * Dialog that announces a VIP upgrade with the user's avatar, name, the new ring and flag, and a
 * highlighted level label. When the level rises by more than one, it steps through the levels one
 * dialog at a time: each dialog shows currentVip + 1, and a click opens the next dialog before
 * closing this one. show() also loads a sound into a SoundEffectPlayer, which dismiss() and
 * onDestroy() both release.
 */
package com.game.ui.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.GameImageSource;
import com.game.util.QuarterVipHelper;
import com.game.util.SoundEffectPlayer;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;
import com.lanvalix.model.service.MeService;

import widget.ui.view.utils.TextViewUtils;

public class VipUpdateDialog extends MDConfigurableDialogFragment {

    @BindView(R.id.id_header_iv)
    MicoImageView headIv;
    @BindView(R.id.id_header_ring_iv)
    ImageView headRingIv;
    @BindView(R.id.id_name_text)
    TextView nameTv;
    @BindView(R.id.id_vip_flag_iv)
    ImageView vipFlagIv;
    @BindView(R.id.id_vip_upgrade_tv)
    TextView vipUpgradeTv;

    /**
     * Starting level; the dialog displays currentVip + 1 while more than one step remains,
     * otherwise targetVip.
     */
    private int currentVip;
    private int targetVip;
    /**
     * Created and loaded in show() before the dialog is displayed.
     */
    private SoundEffectPlayer loadingAnim;
    private int loadingId;

    public static VipUpdateDialog show(FragmentManager fragmentManager, int currentVip, int tempGetVipLevel) {
        VipUpdateDialog dialog = new VipUpdateDialog();
        dialog.currentVip = currentVip;
        dialog.targetVip = tempGetVipLevel;

        dialog.loadingAnim = new SoundEffectPlayer();
        if (ObjectUtils.isNotNull(dialog.loadingAnim)) {
            // loadingId identifies the loaded sound for the later stopAndRelease call.
            dialog.loadingId = dialog.loadingAnim.loadSound(R.raw.game_rank_result, 1);
        }
        dialog.setFullScreen(false);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nulling the player after release means whichever of dismiss() and onDestroy() runs
        // second skips it, so the sound is released only once.
        if (ObjectUtils.isNotNull(loadingAnim)) {
            loadingAnim.stopAndRelease(loadingId);
            loadingAnim = null;
        }
    }

    @Override
    public void onDestroy() {
        if (ObjectUtils.isNotNull(loadingAnim)) {
            loadingAnim.stopAndRelease(loadingId);
            loadingAnim = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.id_root_layout, R.id.id_confirm_view})
    public void onViewClickListener(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
            case R.id.id_confirm_view:
                // Example: going from 2 to 5, the first dialog shows 3; a click opens (3, 5)
                // showing 4, then (4, 5) showing 5, whose click opens nothing because 5 - 4 is 1.
                if (targetVip - currentVip > 1) {
                    // The next dialog is shown before dismiss() runs, while this fragment's
                    // manager is still reachable.
                    show(getFragmentManager(), currentVip + 1, targetVip);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        GameAvatarLoader.loadAvatar(
                MeService.getThisUser().getAvatar(),
                GameImageSource.MID, headIv);
        TextViewUtils.setText(nameTv, MeService.getThisUser().getDisplayName());
        // Both branches differ only in the level shown: currentVip + 1 while more than one step
        // remains, and targetVip when one step or none is left.
        if (targetVip - currentVip > 1) {
            headRingIv.setImageResource(QuarterVipHelper.getUpgradeHeadRingRes(currentVip + 1));
            vipFlagIv.setImageResource(QuarterVipHelper.getUpgradeFlagRes(currentVip + 1));

            // The highlight starts where "%s" sits in the raw template and spans the VIP label
            // plus the level digits; for level 12 it covers the label's length plus 2 characters.
            // This holds only while nothing before "%s" changes length when formatted.
            int beginIndex = ResUtils.getStringOrEmpty(R.string.string_vip_upgrade).indexOf("%s");
            int endIndex = beginIndex + (ResUtils.getStringOrEmpty(R.string.string_vip) + String.valueOf(currentVip + 1)).length();
            SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_vip_upgrade, ResUtils.getStringOrEmpty(R.string.string_vip) + String.valueOf(currentVip + 1)));
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D)), beginIndex
                    , endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextViewUtils.setText(vipUpgradeTv, spannableString);
        } else {
            headRingIv.setImageResource(QuarterVipHelper.getUpgradeHeadRingRes(targetVip));
            vipFlagIv.setImageResource(QuarterVipHelper.getUpgradeFlagRes(targetVip));
            int beginIndex = ResUtils.getStringOrEmpty(R.string.string_vip_upgrade).indexOf("%s");
            int endIndex = beginIndex + (ResUtils.getStringOrEmpty(R.string.string_vip) + String.valueOf(targetVip)).length();
            SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_vip_upgrade, ResUtils.getStringOrEmpty(R.string.string_vip) + String.valueOf(targetVip)));
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D)), beginIndex
                    , endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextViewUtils.setText(vipUpgradeTv, spannableString);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_update;
    }
}

/*
 * Dialog that tells the user their VIP level has dropped and offers a way to the coin store.
 * show() stores the level, and bindViews uses it to choose the flag image and whether the head
 * ring appears. Each of the three clickable views dismisses the dialog, and only the confirm view
 * opens the coin store first.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.QuarterVipHelper;
import com.game.util.navigation.GameCoinNavigator;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

import widget.ui.view.utils.ViewVisibleUtils;

public class VipDowngradeDialog extends MDConfigurableDialogFragment {

    @BindView(R.id.id_vip_flag)
    ImageView vipFlagIv;
    @BindView(R.id.id_vip_head_ring)
    ImageView vipHeadRingIv;

    /**
     * Set by show() before display; only bindViews reads it.
     */
    private int vipLevel;

    public static VipDowngradeDialog show(FragmentManager fragmentManager, int vipLevel) {
        VipDowngradeDialog dialog = new VipDowngradeDialog();
        dialog.vipLevel = vipLevel;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @OnClick({R.id.id_cancel, R.id.id_confirm_view, R.id.id_root_layout})
    public void onViewClickListener(View view) {
        switch (view.getId()) {
            case R.id.id_cancel:
            case R.id.id_root_layout:
                dismiss();
                break;
            case R.id.id_confirm_view:
                GameCoinNavigator.openCoinStore(getActivity());
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        vipFlagIv.setImageResource(QuarterVipHelper.getDowngradeFlagRes(vipLevel));
        // Levels up to 3 show the flag without a ring, and levels above 4 show both; level 4
        // matches neither branch, so visibility stays as the layout defines it. Example: level 2
        // gives the flag only, level 5 gives the flag and the ring.
        if (vipLevel <= 3) {
            ViewVisibleUtils.setVisibleGone(vipHeadRingIv, false);
            ViewVisibleUtils.setVisibleGone(vipFlagIv, true);
        } else if (vipLevel > 4) {
            ViewVisibleUtils.setVisibleGone(vipHeadRingIv, true);
            ViewVisibleUtils.setVisibleGone(vipFlagIv, true);
            vipHeadRingIv.setImageResource(QuarterVipHelper.getDowngradeHeadRingRes(vipLevel));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_downgrade;
    }
}

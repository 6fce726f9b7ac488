/*
 * Shows a full-screen medal reward dialog with bound name, icon and description views. bindViews
 * leaves them untouched, so nothing in this class fills them. The single button opens the activity
 * medal page and then closes the dialog.
 */
package com.game.ui.dialog.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

public class MedalRewardDialog extends MDFullScreenDialogFragment {

    /**
     * These bindings are package-private, so only classes in this package can set them.
     */
    @BindView(R.id.id_fire_goods_name_tv)
    TextView goodsNameTv;
    @BindView(R.id.id_fire_goods_icon_iv)
    MicoImageView goodsIconIv;
    @BindView(R.id.id_reward_desc_tv)
    TextView rewardDescTv;

    /**
     * See-now opens the activity medal page and closes the dialog.
     */
    @OnClick(R.id.id_see_now_tv)
    public void onViewClickListener(View view) {
        GameNavigator.openActivityMedal(getActivity());
        // getActivity is used before dismiss, while the fragment is still attached.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_medal_reward;
    }

    @Override
    public void bindViews(View view) {
    }
}

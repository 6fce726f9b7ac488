package com.game.ui.dialog.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

/**
 * Full-screen reward dialog bound to a goods name, an icon and a reward description. See-now is
 * its only click target.
 */
public class MedalRewardDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_fire_goods_name_tv)
    TextView goodsNameTv;
    @BindView(R.id.id_fire_goods_icon_iv)
    MicoImageView goodsIconIv;
    @BindView(R.id.id_reward_desc_tv)
    TextView rewardDescTv;

    @OnClick(R.id.id_see_now_tv)
    public void onViewClickListener(View view) {
        throw null;
    }
}

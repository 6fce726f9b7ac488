/*
 * Shows the VIP shop screen by setting its layout, and nothing else happens in onCreate. The
 * navigation callback routes to onPageBack, and both extra toolbar option callbacks are empty.
 */
package com.game.ui.profile;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;

import widget.md.view.layout.CommonToolbar;

public class VipShopActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_shop);
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }
}

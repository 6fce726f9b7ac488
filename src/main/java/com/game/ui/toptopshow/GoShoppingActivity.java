/*
 * Opens one of three shops from the street page and closes on the toolbar's back button. The flag
 * extra is read once in onCreate, and only the tailor shop receives it.
 */
package com.game.ui.toptopshow;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.md.base.ui.MDBaseActivity;

import widget.md.view.layout.CommonToolbar;

/**
 * Shopping street: the shops one can go to from here. flag is handed on to the tailor shop.
 */
public class GoShoppingActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false when the extra is absent.
        flag = getIntent().getBooleanExtra("flag", false);
        setContentView(R.layout.activity_go_shopping);
        commonToolbar.setToolbarClickListener(this);
    }

    @OnClick({R.id.id_tailor_shop_view, R.id.id_black_street_view, R.id.id_weapon_shop_view})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.id_tailor_shop_view) {
            GameNavigator.openTailorShop(this, flag);
        } else if (id == R.id.id_black_street_view) {
            GameNavigator.openBlackStreet(this);
        } else if (id == R.id.id_weapon_shop_view) {
            GameNavigator.openWeaponShop(this);
        }
    }

    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }
}

/*
 * Screen that sends taps on the top-show, garage and shopping views to the matching GameNavigator
 * screens and closes itself on the toolbar's navigation button. The extra toolbar options are left
 * empty, so only the navigation button acts.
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
 * The user's homeland: the top-show figure to dress, the garage, and the way to the shops.
 */
public class MyHomeLandActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the next line touches the toolbar, since the toolbar lives in
        // this layout.
        setContentView(R.layout.activity_my_home_land);
        commonToolbar.setToolbarClickListener(this);
    }

    @OnClick({R.id.id_top_show_view, R.id.id_garage_view, R.id.id_go_shopping_view})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.id_top_show_view) {
            GameNavigator.openTopShow(this);
        } else if (id == R.id.id_garage_view) {
            GameNavigator.openGarage(this);
        } else if (id == R.id.id_go_shopping_view) {
            // A fixed false is passed here, where the tailor shop passes on a flag read from its
            // intent.
            GameNavigator.openGoShopping(this, false);
        }
    }

    @Override
    public void onNavigationClick() {
        finish();
    }

    /**
     * Extra toolbar options do nothing on this screen.
     */
    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }
}

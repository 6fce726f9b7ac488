/*
 * Screen that reads a boolean "flag" extra from its starting intent and sends taps on three views
 * to the card draw, synthesis and top-show screens. Only the synthesis route receives the flag.
 * The toolbar's navigation button closes the screen, and its extra options do nothing.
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
 * Tailor shop of the top-show: draw cards, combine fragments into items, or dress the figure. flag is handed on to the synthesis screen.
 */
public class TailorShopActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    /**
     * Read once in onCreate; it stays false when the intent has no "flag" extra.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, so the value is in place before any click can reach
        // onViewClick.
        flag = getIntent().getBooleanExtra("flag", false);
        setContentView(R.layout.activity_tailor_shop);
        commonToolbar.setToolbarClickListener(this);
    }

    @OnClick({R.id.id_top_show_card_view, R.id.id_top_show_synthesis_view, R.id.id_top_show_view})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.id_top_show_card_view) {
            GameNavigator.openTopShowCard(this);
        } else if (id == R.id.id_top_show_synthesis_view) {
            // The flag from the starting intent is passed on unchanged.
            GameNavigator.openTopShowSynthesis(this, flag);
        } else if (id == R.id.id_top_show_view) {
            GameNavigator.openTopShow(this);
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

/*
 * Supplies the layout, list-item layout and toolbar title for the phone area-code picker to
 * PhoneBaseAuthAreaSelectActivity, which does the rest of the work.
 */
package com.lanvalix.md.login.ui;

import base.auth.library.mobile.PhoneBaseAuthAreaSelectActivity;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.ToolbarUtils;

public class MicoPhoneAreaSelectActivity extends PhoneBaseAuthAreaSelectActivity {

    @Override
    protected void initViews() {
        super.initViews();
        ToolbarUtils.setToolbarTitle(toolbar, R.string.profile_verified_tel_area_code_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_area_select_layout;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_area_select;
    }

}

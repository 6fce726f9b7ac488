package com.lanvalix.md.main.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.md.main.view.ScrollVPLayout;

import widget.md.view.layout.MicoTabLayout;

public class MainBaseFragment_ViewBinding implements Unbinder {
    private MainBaseFragment target;

    public MainBaseFragment_ViewBinding(MainBaseFragment target, View source) {
        this.target = target;
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.id_view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findOptionalViewAsType(source, R.id.id_tab_layout, "field 'tabLayout'", MicoTabLayout.class);
        target.scrollVPLayout = Utils.findOptionalViewAsType(source, R.id.id_scroll_vp_layout, "field 'scrollVPLayout'", ScrollVPLayout.class);
    }

    @Override
    public void unbind() {
        MainBaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.scrollVPLayout = null;
    }
}

package com.lanvalix.md.main.ui;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.BaseFragment;
import com.lanvalix.md.main.view.ScrollVPLayout;

import widget.md.view.layout.MicoTabLayout;

public abstract class MainBaseFragment extends BaseFragment implements MainTabListener {

    @BindView(R.id.id_view_pager)
    protected ViewPager viewPager;

    @BindView(R.id.id_tab_layout)
    protected MicoTabLayout tabLayout;

    @BindView(R.id.id_scroll_vp_layout)
    ScrollVPLayout scrollVPLayout;
}

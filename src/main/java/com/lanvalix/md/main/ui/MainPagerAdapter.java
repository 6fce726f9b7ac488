package com.lanvalix.md.main.ui;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util.ResUtils;

import com.game.friends.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab+Pager
 *
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pager content titles
     */
    protected List<String> titles = new ArrayList<>();

    /**
     * 提示后缀
     */
    protected SparseArray<String> tipSuffixes = new SparseArray<>();

    /**
     * Pager contents
     */
    protected List<LazyLoadFragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager manager, int selectTab) {
        super(manager);
        if (selectTab == 3) {
            titles.add(ResUtils.getStringOrEmpty(R.string.main_tab_Chats));
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        String tipSuffix = tipSuffixes.get(position);
        if (null != tipSuffix) {
            title += tipSuffix;
        }
        return title;
    }

    @Override
    public LazyLoadFragment getItem(int position) {
        return fragments.get(position);
    }
}

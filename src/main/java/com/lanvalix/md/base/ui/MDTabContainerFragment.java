/*
 * Fragment that hosts one child fragment in id_fragment_container under getContainerTag. initViews
 * finds the toolbar, runs setupChildFragments, then reuses a child restored after recreation or
 * creates a new one and commits the add or show synchronously. Swiping is allowed when any child
 * BaseFragment allows it.
 */
package com.lanvalix.md.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;

import java.util.List;

/**
 * 基类:子Fragment容器
 * 对子Fragment事件的分发
 */
public abstract class MDTabContainerFragment extends MDToolbarFragment {

    protected abstract Fragment createChildFragment();

    protected abstract String getContainerTag();

    protected abstract void setupChildFragments();

    @Override
    protected void initViews(View root, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initViews(root, inflater, container, savedInstanceState);
        setupChildFragments();

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = null;
        // Only a restored state can already hold the child, so the lookup is skipped on a fresh
        // start.
        if (ObjectUtils.isNotNull(savedInstanceState)) {
            fragment = fragmentManager.findFragmentByTag(getContainerTag());
        }
        if (ObjectUtils.isNull(fragment)) {
            fragment = createChildFragment();
        }
        // The child is shown only as far as this container is, so a lazy child loads once visible.
        fragment.setUserVisibleHint(getUserVisibleHint());
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A restored child is already added, so it is shown instead; adding it again would throw.
        if (!fragment.isAdded()) {
            transaction.add(R.id.id_fragment_container, fragment, getContainerTag());
        } else {
            transaction.show(fragment);
        }
        // commitNow runs the transaction before returning, so the child is attached when initViews
        // ends; allowing state loss keeps it from throwing after state is saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Returns true as soon as one child BaseFragment reports swipe enabled; otherwise, or on any
     * error while listing children, it falls back to the superclass answer.
     */
    @Override
    public boolean isSwipeEnabled() {
        try {
            List<Fragment> currentFragmentList = getChildFragmentManager().getFragments();
            for (Fragment childFragment : currentFragmentList) {
                if (childFragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) childFragment;
                    if (baseFragment.isSwipeEnabled()) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
        return super.isSwipeEnabled();
    }
}

package com.lanvalix.md.main.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ObjectUtils;

import com.lanvalix.md.base.ui.MDBaseActivity;

/**
 * APP基础类，用于处理通用逻辑
 *
 */
public abstract class DependFragmentBase extends MDBaseActivity {

    private void setupFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        if (!ObjectUtils.isNull(savedInstanceState)) {
            fragment = fragmentManager.findFragmentByTag(getFragmentTag());
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (ObjectUtils.isNull(fragment)) {
            fragment = createFragment(savedInstanceState);
            fragmentTransaction.add(getContainerId(), fragment, getFragmentTag());
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * 创建fragment
     */
    protected abstract Fragment createFragment(Bundle args);

    /**
     * 获取fragment tag
     */
    protected abstract String getFragmentTag();

    /**
     * 要放置fragment的容易的id
     */
    protected abstract int getContainerId();

    protected void prepareArguments(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareArguments(savedInstanceState);
        setupFragment(savedInstanceState);
    }
}

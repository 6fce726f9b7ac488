/*
 * Fragment base that finds the CommonToolbar by id_common_toolbar in initViews and, in
 * onDestroyView, sets its toolbar and menu click listeners to null before the superclass runs.
 */
package com.lanvalix.md.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ObjectUtils;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

/**
 * 基类:带 CommonToolbar 的 Fragment
 * 销毁视图时清除 Toolbar 的监听
 */
public abstract class MDToolbarFragment extends BaseFragment {
    protected CommonToolbar toolbar;

    @Override
    protected void initViews(View root, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when the layout has no view with this id, a case onDestroyView checks for.
        toolbar = (CommonToolbar) root.findViewById(R.id.id_common_toolbar);
    }

    @Override
    public void onDestroyView() {
        if (ObjectUtils.isNotNull(toolbar)) {
            // Both listeners are nulled while the toolbar view still exists, before
            // super.onDestroyView runs.
            toolbar.setToolbarClickListener(null);
            toolbar.setOnMenuItemClickListener(null);
        }
        super.onDestroyView();
    }
}

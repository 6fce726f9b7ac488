/*
 * Dialog fragment with no window changes: it inflates getLayoutId, binds ButterKnife to the view,
 * calls bindViews and hands itself to LeakCanaryUtils after onDestroy.
 */
package com.lanvalix.md.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.lanvalix.sys.utils.LeakCanaryUtils;

public abstract class MDSimpleDialogFragment extends MDBaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        this.bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeakCanaryUtils.watch(this);
    }
}

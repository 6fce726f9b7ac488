/*
 * Dialog fragment that always removes the title and sets the full-screen flag on its dialog's
 * window. It then inflates getLayoutId, binds ButterKnife, calls bindViews and hands itself to
 * LeakCanaryUtils after destroy.
 */
package com.lanvalix.md.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.lanvalix.sys.utils.LeakCanaryUtils;

public abstract class MDFullScreenDialogFragment extends MDBaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去掉标题
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        // attachToRoot is false, so the view is returned unattached and the fragment attaches it
        // itself.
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

/*
 * Dialog fragment whose no-title, full-screen window setup can be switched off with setFullScreen.
 * Full screen defaults to true, and the setter affects only views created after it is called. It
 * then inflates getLayoutId, binds ButterKnife and calls bindViews.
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

public abstract class MDConfigurableDialogFragment extends MDBaseDialogFragment {

    private boolean fullScreen = true;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which happens only
        // after this method returns the view.
        if(fullScreen){
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去掉标题
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // ButterKnife binds the fields first, so bindViews can use them when the subclass finishes
        // its setup.
        ButterKnife.bind(this, view);
        this.bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is handed to LeakCanaryUtils after super.onDestroy has run.
        LeakCanaryUtils.watch(this);
    }
}

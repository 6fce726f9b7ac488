package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

public class NoBindTipsDialog extends MDSimpleDialogFragment {
    //是否全屏(有关状态栏)
    protected boolean fullScreen = false;

    public static NoBindTipsDialog show(FragmentManager fragmentManager) {
        NoBindTipsDialog dialog = new NoBindTipsDialog();
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Both the background and the button simply dismiss the dialog.
     */
    @OnClick({R.id.id_root_layout, R.id.id_i_know})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
                dismiss();
                break;
            case R.id.id_i_know:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fullScreen) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //按了返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog(true);
                    return true;
                }
                return false;
            }
        });
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        bindViews(view);
        return view;
    }

    @Override
    public void bindViews(View root) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With true it calls the superclass dismiss directly, skipping this class's override. The only
     * caller, the back-key listener, passes true.
     */
    private void dismissDialog(boolean hasState) {
        if (hasState) {
            super.dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.no_bind_tips_dialog;
    }
}

/*
 * Simple dialog shown when the user tries to leave a recharge flow, offering to keep recharging or
 * to give up. Refusing posts a RechargeNotEnoughEvent, sends EVENT_RECHARGE_REFUSED through the
 * socket manager, closes the optional parent dialog, and dismisses through this class's own
 * dismiss, which can also finish the hosting activity. Continuing, tapping the background, or
 * pressing back after the first second closes only this dialog through the superclass dismiss.
 * openTime, set in onAttach, gates the back key.
 */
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

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.ui.util.event.RechargeNotEnoughEvent;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

public class PayExitDialog extends MDSimpleDialogFragment {
    //是否在 dismiss 时结束当前 Activity
    protected boolean finishActivityOnDismiss = false;
    //是否全屏
    protected boolean fullScreen = false;
    protected long openTime;

    /**
     * Optional dialog underneath that is closed together with this one on refuse; cleared in
     * onDestroy so the fragment stops holding it.
     */
    protected MDFullScreenDialogFragment parentDialog;

    @Override
    public void dismiss() {
        super.dismiss();
        if (finishActivityOnDismiss) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        openTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window gets its content, which is why this happens
        // before the view is inflated and returned.
        if (fullScreen) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    long time = System.currentTimeMillis();
                    // Back is ignored for the first 1000 ms after attach: opened at t and pressed
                    // at t+800, onKey returns false and the event passes on; pressed at t+1200,
                    // the dialog closes and the event is consumed.
                    if (time - openTime > 1 * 1000) {
                        dismissDialog(true);
                        //事件消费了  不再往下传递
                        return true;
                    }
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
    public void onDestroy() {
        super.onDestroy();
        parentDialog = null;
    }

    @OnClick({R.id.id_root_layout, R.id.id_refuse_recharge, R.id.id_continue_recharge})
    public void onViewClickListener(View view) {
        int id = view.getId();
        if (id == R.id.id_continue_recharge) {
            dismissDialog(true);
        } else if (id == R.id.id_refuse_recharge) {
            RechargeNotEnoughEvent.postRechargeNotEnoughEvent(true);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_RECHARGE_REFUSED, true);
            if (ObjectUtils.isNotNull(parentDialog)) {
                parentDialog.dismiss();
            }
            dismissDialog(false);
        } else if (id == R.id.id_root_layout)
            dismissDialog(true);
    }

    @Override
    public void bindViews(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.recharge_exit_dialog_fragment;
    }

    public static PayExitDialog newInstance(FragmentManager manager,
                                            boolean finishActivityOnDismiss,
                                            boolean fullScreen,
                                            MDFullScreenDialogFragment parentDialog) {
        PayExitDialog fragment = new PayExitDialog();
        fragment.finishActivityOnDismiss = finishActivityOnDismiss;
        fragment.fullScreen = fullScreen;
        fragment.parentDialog = parentDialog;
        fragment.showDialog(manager);
        return fragment;
    }

    /**
     * true calls the superclass dismiss and skips finishing the activity; false goes through this
     * class's dismiss, which finishes the activity when finishActivityOnDismiss is set.
     */
    private void dismissDialog(boolean NiuBiDe) {
        if (NiuBiDe) {
            super.dismiss();
        } else {
            this.dismiss();
        }
    }


}

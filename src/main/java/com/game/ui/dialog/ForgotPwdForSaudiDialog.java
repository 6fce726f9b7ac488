/*
 * Shows a dialog with four tappable views. The root and cancel views close it. The two bound-state
 * choices close it and open a phone number check screen: one through an explicit activity start
 * with a boolean extra, the other through LoginNavigator. The back key is left unhandled for the
 * first second after the fragment attaches, timed from what onAttach records. showDialog2 builds
 * and shows an instance in one call.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator.IntentSetter;
import com.lanvalix.md.login.ui.MicoPhoneNumCheckActivity;
import com.lanvalix.navigation.LoginNavigator;

public class ForgotPwdForSaudiDialog extends MDSimpleDialogFragment {

    public static ForgotPwdForSaudiDialog showDialog2(FragmentManager fragmentManager) {
        ForgotPwdForSaudiDialog dialog = new ForgotPwdForSaudiDialog();
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.forgot_pwd_for_saudi_dialog;
    }

    @Override
    public void bindViews(View view) {

    }

    /**
     * When true, onCreateView removes the title bar and sets the fullscreen flag before inflating,
     * since window features must be requested before content is added to the window.
     */
    protected boolean fullScreen =false;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected long attachTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reset on every attach so that the back key listener always measures from the latest
        // attach.
        attachTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(fullScreen) {
            //全屏
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                // Example: attached at time t, back pressed at t+1500 ms gives 1500, above 1000,
                // so the dialog closes and the key is consumed; at t+400 ms the listener returns
                // false and the dialog's default key handling applies.
                if(i == KeyEvent.KEYCODE_BACK){
                    // 对返回键做操作 ,如果返回true ,就屏蔽了返回键
                    if(System.currentTimeMillis()-attachTime>1000){
                        dismissDialog(true);
                        return true;
                    }

                    return false;

                }
                return false;
            }
        }) ;


        View contentView = inflater.inflate(getLayoutId(), container, false);
        // Attaches the handlers declared on onClick to the inflated views; without it none of the
        // four taps would respond.
        ButterKnife.bind(this, contentView);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With immediately true the base dismiss is called directly, bypassing this class's dismiss
     * override; the back key path takes that route.
     */
    private void dismissDialog(boolean immediately) {
        if (immediately) {
            super.dismiss();
        } else {
            dismiss();
        }
    }

    @OnClick({R.id.id_root_layout, R.id.id_report_reason_cancel,R.id.id_no_bound,R.id.id_already_bound})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.id_root_layout:
            case R.id.id_report_reason_cancel:
                dismissDialog(false);
                break;
            case R.id.id_no_bound:
            {

                dismiss();

                ActivityNavigator.startActivity(getActivity(), MicoPhoneNumCheckActivity.class, new IntentSetter() {
                    @Override
                    public void setIntent(Intent intent) {
                        intent.putExtra("fromSignp",true);
                    }
                });
            }
                break;
            case R.id.id_already_bound:
            {
                dismiss();
                LoginNavigator.openPhoneNumCheck(getActivity(),true);
            }
                break;


        }
    }


}

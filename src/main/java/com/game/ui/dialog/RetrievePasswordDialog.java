/*
 * Shows a choice of password recovery methods, by phone number or by fb, and reports the choice
 * with a ToggleEvent after closing. onCreateView builds the view itself: optional full-screen
 * window setup, a back-key handler, inflation, ButterKnife binding, then bindViews. A tap on the
 * root layout closes the dialog without posting anything.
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

import com.game.friends.android.R;
import com.game.util.log.GameLogger;
import com.lanvalix.md.base.event.ToggleEvent;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

public class RetrievePasswordDialog extends MDSimpleDialogFragment {
    /**
     * Read only in onCreateView, so it must be set before the view is created to take effect.
     */
    protected boolean fullScreen = false;

    public static RetrievePasswordDialog show(FragmentManager fm) {
        RetrievePasswordDialog dialogFragment = new RetrievePasswordDialog();
        dialogFragment.showDialog(fm);
        return dialogFragment;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (fullScreen) {
            // Window features must be requested before content is added, which is why this runs
            // before inflation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed here and closes the dialog through the parent's dismiss. Other
                // keys return false, so default handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    RetrievePasswordDialog.this.dismissDialog(true);
                    return true;
                }
                return false;
            }
        });
        final View view = inflater.inflate(getLayoutId(), container, false);
        // ButterKnife binds fields and the click handler to this view before bindViews runs.
        ButterKnife.bind(this, view);
        bindViews(view);
        return view;
    }

    /**
     * fromKey true calls the parent's dismiss directly and skips this class's override; false goes
     * through the override.
     */
    private void dismissDialog(boolean fromKey) {
        if(fromKey){
            super.dismiss();
        }else{
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.retrieve_password_dialog;
    }

    @Override
    public void bindViews(final View view) {

    }

    @OnClick({R.id.id_root_layout, R.id.id_retrieve_by_phonenumber, R.id.id_retrieve_by_fb,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
                dismiss();
                break;
            case R.id.id_retrieve_by_phonenumber:
                GameLogger.d("resetpwd 点击phonenumber");
                dismiss();
                // The two flags mark which method was picked: true, false for phone number, and
                // false, true for fb.
                ToggleEvent.post(true, false);
                break;
            case R.id.id_retrieve_by_fb:
                GameLogger.d("resetpwd 点击facebook");
                dismiss();
                ToggleEvent.post(false, true);
                break;
        }
    }
}

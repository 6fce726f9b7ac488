/*
 * Bottom sheet dialog offering to save an image or to cancel. newInstance only creates it and
 * stores the image info; the caller then calls showDialog, which does nothing for a null
 * FragmentManager and otherwise shows it under a fixed tag. Both public show overloads are
 * overridden to do nothing, so showDialog, which calls the superclass show, is the only path here
 * that displays it. The window is full width, sits at the bottom, has a half dim and uses the
 * bottom dialog animation style.
 */
package com.game.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.md.base.ui.MDLayoutDialogFragment;
import com.lanvalix.md.image.browser.ui.MDImageBrowserInfo;

public class GameOptBottomDialog extends MDLayoutDialogFragment {

    /**
     * Passed unchanged to ViewStubUtils.saveImage when the save item is tapped.
     */
    protected MDImageBrowserInfo imageInfo;

    public static GameOptBottomDialog newInstance(MDImageBrowserInfo imageInfo) {
        GameOptBottomDialog dialog = new GameOptBottomDialog();
        dialog.imageInfo = imageInfo;
        return dialog;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_dialog_fragment_opt, container, false);
        // Binding here attaches the two @OnClick items to onSelectGame; without it neither item
        // would respond.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.id_item_save_picture_view, R.id.id_item_cancel_view})
    public void onSelectGame(View view) {
        switch (view.getId()) {
            case R.id.id_item_save_picture_view:
                // The dialog closes straight after the save call returns.
                ViewStubUtils.saveImage(imageInfo);
                dismiss();
                break;
            case R.id.id_item_cancel_view:
                dismiss();
                break;
        }
    }


    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5F;
        params.windowAnimations = R.style.MDBottomDialogStyle_AnimationStyle;
    }

    public void showDialog(FragmentManager fm) {
        if (ObjectUtils.isNull(fm)) {
            return;
        }
        // Calls the superclass show directly, because the show override below does nothing.
        super.show(fm, "GameOptBottomDialog");
    }

    /**
     * Left empty so that callers cannot display the dialog through the usual show method;
     * showDialog is the entry point.
     */
    @Override
    public void show(FragmentManager fragment, String tag) {

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 because no transaction is committed here.
        return 0;
    }
}

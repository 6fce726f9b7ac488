/*
 * Wires the in-room user card's close button, report icon, root layout and top-show area to
 * GameUserInfoInRoomDialog.onAddViewClick, adding to what the base binding wires. Construction
 * binds the base views first and then these four; unbind clears them before calling the base
 * unbind, and it can be called only once per binding.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class GameUserInfoInRoomDialog_ViewBinding extends GameUserInfoBaseDialog_ViewBinding {
    private GameUserInfoInRoomDialog target;

    public GameUserInfoInRoomDialog_ViewBinding(GameUserInfoInRoomDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source, and the string names the binding in
        // that error.
        view = Utils.findRequiredView(source, R.id.id_game_result_dialog_close, "method 'onAddViewClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_user_info_report_iv, "method 'onAddViewClick'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onAddViewClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_toptop_show, "method 'onAddViewClick'");
        topShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer call into the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        topShowView.setOnClickListener(null);
        topShowView = null;

        // The base unbind runs last, after this class has released its own four views.
        super.unbind();
    }

    private View closeView;
    private View reportView;
    private View rootView;
    private View topShowView;
}

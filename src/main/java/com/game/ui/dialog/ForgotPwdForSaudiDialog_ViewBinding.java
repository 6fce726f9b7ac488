/*
 * Connects the four clickable views of ForgotPwdForSaudiDialog to its onClick method, and undoes
 * that on unbind. The constructor looks each view up in the inflated source, keeps a reference to
 * it, and installs a debouncing listener that forwards the clicked view. unbind may run only once,
 * and it clears every listener and reference.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class ForgotPwdForSaudiDialog_ViewBinding implements Unbinder {
    private ForgotPwdForSaudiDialog target;

    private View rootLayoutView;
    private View reportReasonCancelView;
    private View alreadyBoundView;
    private View noBoundView;

    public ForgotPwdForSaudiDialog_ViewBinding(final ForgotPwdForSaudiDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, naming the target method in
        // its message, so all four ids must exist in the dialog layout.
        view = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onClick'");
        rootLayoutView = view;
        // DebouncingOnClickListener drops further clicks until its re-enable runs on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_report_reason_cancel, "method 'onClick'");
        reportReasonCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_already_bound, "method 'onClick'");
        alreadyBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_no_bound, "method 'onClick'");
        noBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here rather than dereferencing the view fields that the first call
        // already nulled.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.rootLayoutView.setOnClickListener(null);
        this.rootLayoutView = null;
        this.reportReasonCancelView.setOnClickListener(null);
        this.reportReasonCancelView = null;
        this.alreadyBoundView.setOnClickListener(null);
        this.alreadyBoundView = null;
        this.noBoundView.setOnClickListener(null);
        this.noBoundView = null;
    }
}

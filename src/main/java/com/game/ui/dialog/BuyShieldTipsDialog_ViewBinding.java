/*
 * Binds the tips dialog's three clickable views to its onClick handler and releases them again.
 * The constructor looks up each view by id, keeps a reference and sets a debouncing listener that
 * forwards the view to target.onClick. unbind clears each listener and reference so the views stop
 * holding the dialog.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class BuyShieldTipsDialog_ViewBinding implements Unbinder {
    private BuyShieldTipsDialog target;

    private View rootLayoutView;
    private View cancelView;
    private View confirmView;

    /**
     * findRequiredView throws if an id is missing from the source layout. The string names the
     * handler in that error. DebouncingOnClickListener drops a second tap that comes before the
     * next frame, so a double tap cannot run onClick twice.
     */
    public BuyShieldTipsDialog_ViewBinding(final BuyShieldTipsDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onClick'");
        rootLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_report_reason_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_confirm_view, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The null target marks a completed unbind, so a second call throws instead of touching
     * cleared views. Each listener is reset to null before its field is cleared.
     */
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}

/*
 * Connects the close view, the root and the update text of the tips dialog to its single click
 * handler, and undoes that in unbind. Each view is looked up with findRequiredView, stored and
 * given a debouncing listener that passes the tapped view to onViewClickListener. The handler
 * tells the update text from the others by id.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class CanNotUseTopshowTipsDialog_ViewBinding implements Unbinder {
    private CanNotUseTopshowTipsDialog target;

    private View closeView;
    private View rootView;
    private View updateTextView;

    /**
     * Views are bound in order: close, root, update text. A missing id makes findRequiredView
     * throw with the handler name in its message, and the debouncing listener ignores a repeat tap
     * that comes before the next frame.
     */
    public CanNotUseTopshowTipsDialog_ViewBinding(final CanNotUseTopshowTipsDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_apk_update_close_view, "method 'onViewClickListener'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_root, "method 'onViewClickListener'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_apk_update_tv, "method 'onViewClickListener'");
        updateTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
    }

    /**
     * A second unbind throws because target is already null. Otherwise each of the three views
     * loses its listener and its stored reference, so no click can reach the dialog afterwards.
     */
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        closeView.setOnClickListener(null);
        closeView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        updateTextView.setOnClickListener(null);
        updateTextView = null;
    }
}

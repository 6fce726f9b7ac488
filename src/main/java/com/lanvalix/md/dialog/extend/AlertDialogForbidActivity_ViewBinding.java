/*
 * Connects AlertDialogForbidActivity to its layout. It looks up the required content TextView and
 * stores it in the activity's field. It gives the close icon and the root layout debouncing click
 * listeners that forward to onViewClickListener. unbind clears the field and detaches both
 * listeners, and it may run only once.
 */
package com.lanvalix.md.dialog.extend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class AlertDialogForbidActivity_ViewBinding implements Unbinder {
    private AlertDialogForbidActivity target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View closeIvView;
    private View rootLayoutView;

    public AlertDialogForbidActivity_ViewBinding(final AlertDialogForbidActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent or of another type, and
        // the description string names the field in that error.
        target.userForbidContentTv = Utils.findRequiredViewAsType(source, R.id.id_game_user_forbid_content_tv, "field 'userForbidContentTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_game_close_iv, "method 'onViewClickListener'");
        closeIvView = view;
        // The debouncing listener lets through only one click until the next frame, so a fast
        // double tap cannot call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'onViewClickListener'");
        rootLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickListener(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AlertDialogForbidActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userForbidContentTv = null;

        closeIvView.setOnClickListener(null);
        closeIvView = null;
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
    }
}

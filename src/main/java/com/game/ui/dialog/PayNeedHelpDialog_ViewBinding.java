/*
 * Binder for the need-help dialog. The constructor injects the progress view, the option view and
 * two text views, and routes clicks on the option view, the close icon and the root layout to
 * onViewClick; unbind nulls the fields and detaches the listeners. The option view is both an
 * injected field and a click target, so it is stored in both places.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class PayNeedHelpDialog_ViewBinding implements Unbinder {
    private PayNeedHelpDialog target;

    private View tipOptView;

    private View closeView;

    private View rootView;

    public PayNeedHelpDialog_ViewBinding(final PayNeedHelpDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is missing, so the
        // layout must define every id bound here.
        target.progressView = Utils.findRequiredView(source, R.id.id_game_tip_opt_progress_pb, "field 'progressView'");
        view = Utils.findRequiredView(source, R.id.id_game_tip_opt_view, "field 'gameTipOptView' and method 'onViewClick'");
        target.gameTipOptView = view;
        tipOptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tipOptTv = Utils.findRequiredViewAsType(source, R.id.id_game_tip_opt_tv, "field 'tipOptTv'", TextView.class);
        target.topDescTv = Utils.findRequiredViewAsType(source, R.id.id_game_tip_desc_tv, "field 'topDescTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_close_iv, "method 'onViewClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onViewClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PayNeedHelpDialog target = this.target;
        // A second unbind throws since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressView = null;
        target.gameTipOptView = null;
        target.tipOptTv = null;
        target.topDescTv = null;

        // Removing the listeners stops a late click from reaching a dialog whose fields are now
        // null.
        tipOptView.setOnClickListener(null);
        tipOptView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}

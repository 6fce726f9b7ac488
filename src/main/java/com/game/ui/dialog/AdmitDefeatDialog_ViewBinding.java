/*
 * Connects AdmitDefeatDialog to its layout. The constructor looks up the two text views and the
 * three buttons in the source view, assigns the fields and routes each button's click to onclick.
 * The button views are kept so that unbind can clear their listeners, and unbind may run only
 * once.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

/**
 * 认输
 */

public class AdmitDefeatDialog_ViewBinding implements Unbinder {
    private AdmitDefeatDialog target;

    private View yesView;
    private View noView;
    private View closeView;

    public AdmitDefeatDialog_ViewBinding(AdmitDefeatDialog target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.id_title_text, "field 'titleText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.id_content_text, "field 'contentText'", TextView.class);
        // A required lookup throws an exception naming the field or method when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.id_yes_tv, "method 'onclick'");
        yesView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap does
        // not run onclick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_no_tv, "method 'onclick'");
        noView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_close_view, "method 'onclick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AdmitDefeatDialog target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.contentText = null;

        // Clearing the listeners drops their references to the dialog.
        yesView.setOnClickListener(null);
        yesView = null;
        noView.setOnClickListener(null);
        noView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

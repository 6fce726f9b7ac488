/*
 * Butter Knife style binder for the no-continue dialog. The constructor looks up the two text
 * fields and three clickable views in the inflated source view and routes each click to the
 * dialog's onclick, and unbind reverses this. The three clickable views are kept in fields so
 * their listeners can be cleared later.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class NoContinueParticipatePropDialog_ViewBinding implements Unbinder {
    private NoContinueParticipatePropDialog target;

    private View yesView;

    private View noView;

    private View closeView;

    public NoContinueParticipatePropDialog_ViewBinding(final NoContinueParticipatePropDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description if the layout lacks the id or
        // the view is not a TextView, so the layout must contain all five ids bound here.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.id_title_text, "field 'titleText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.id_content_text, "field 'contentText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_yes_tv, "method 'onclick'");
        yesView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not call onclick twice.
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
        NoContinueParticipatePropDialog target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.contentText = null;

        yesView.setOnClickListener(null);
        yesView = null;
        noView.setOnClickListener(null);
        noView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

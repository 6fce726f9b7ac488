/*
 * Extends ActivityHolder with two public span listener slots, primary and secondary, for callers
 * to fill.
 */
package com.lanvalix.ui.click;

import android.app.Activity;

import com.lanvalix.ui.span.ClickListenerSpan;

public class ListenerHolder extends ActivityHolder {

    public ClickListenerSpan primaryListener;
    public ClickListenerSpan secondaryListener;

    public ListenerHolder(Activity activity) {
        super(activity);
    }

}

/*
 * Listener holder whose primary click sends the time-thief goods request and secondary click the
 * strong goods request, both wrapped as clickable spans.
 */
package com.lanvalix.ui.game.action;

import android.app.Activity;

import com.lanvalix.ui.click.ListenerHolder;
import com.lanvalix.ui.span.ClickListenerSpan;

public class GameMsgHostContext extends ListenerHolder {

    public GameMsgHostContext(Activity activity) {
        super(activity);
        primaryListener = new ClickListenerSpan(new TimeThiefGoodsSpan(activity));
        secondaryListener = new ClickListenerSpan(new StrongGoodsSpan(activity));
    }
}

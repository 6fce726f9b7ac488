/*
 * Ties one TopTopMsgBean to a clickable span. Repeated clicks send the same bean again, since
 * nothing is cleared or guarded after the first send.
 */
package com.lanvalix.ui.game.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;

import com.game.msg.model.TopTopMsgBean;
import com.lanvalix.micosocket.MicoSocketManager;

/**
 * Each click sends the bean held since construction as a TOP_TOP_RELATION_REQUEST event.
 */
public class TopTopMsgSpan extends ActivityClickListener {

    private TopTopMsgBean topMsg;
    public TopTopMsgSpan(Activity activity, TopTopMsgBean topMsg) {
        super(activity);
        this.topMsg = topMsg;
    }
    @Override
    protected void handleClick(View widget, Activity activity) {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.TOP_TOP_RELATION_REQUEST, topMsg);
    }
}

/*
 * Click listener that sends the key and long value fixed at construction as a PARAM_SEND socket
 * event on every click. Neither value is checked, so a null param is sent as is.
 */
package com.lanvalix.ui.game.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;

import com.lanvalix.micosocket.MicoSocketManager;

public class ParamSendSpan extends ActivityClickListener {
    private String param;
    private long value;

    public ParamSendSpan(Activity activity, String param, long value) {
        super(activity);
        this.param = param;
        this.value = value;
    }

    @Override
    protected void handleClick(View widget, Activity activity) {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PARAM_SEND,param,value);
    }
}

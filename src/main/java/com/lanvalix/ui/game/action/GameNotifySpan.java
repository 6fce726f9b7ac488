/*
 * Binds one GameNotifyMsg per instance, so a different message needs a new span. The message is
 * passed to sendEvent without a null check.
 */
package com.lanvalix.ui.game.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;

import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;

/**
 * Sends the GameNotifyMsg captured at construction as an ACCEPT_FRIEND_REQUEST event when clicked.
 */
public class GameNotifySpan extends ActivityClickListener {
    private GameNotifyMsg msg ;
    public GameNotifySpan(Activity activity,GameNotifyMsg msg) {
        super(activity);
        this.msg = msg;
    }
    @Override
    protected void handleClick(View widget, Activity activity) {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ACCEPT_FRIEND_REQUEST,msg);
    }
}

/*
 * Click listener that, on every click, sends the GameNotifyMsg given at construction as a
 * GAME_NOTIFY_ACK socket event. Each instance is bound to that one message.
 */
package com.lanvalix.ui.game.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;

import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;

public class GameNotifyAckSpan extends ActivityClickListener {
    private GameNotifyMsg msg ;

    public GameNotifyAckSpan(Activity activity, GameNotifyMsg msg1) {
        super(activity);
        this.msg=msg1;
    }
    @Override
    protected void handleClick(View widget, Activity activity) {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GAME_NOTIFY_ACK,msg);
    }
}

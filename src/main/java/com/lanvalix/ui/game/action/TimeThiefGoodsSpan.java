package com.lanvalix.ui.game.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;

import com.game.model.GoodsType;
import com.lanvalix.micosocket.MicoSocketManager;

/**
 * Each click sends the TIME_THIEF goods type value as a BLACK_STREET_MSG_REQUEST socket event.
 */
public class TimeThiefGoodsSpan extends ActivityClickListener {
    public TimeThiefGoodsSpan(Activity activity) {
        super(activity);
    }
    @Override
    protected void handleClick(View widget, Activity activity) {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BLACK_STREET_MSG_REQUEST, GoodsType.TIME_THIEF.value());
    }
}

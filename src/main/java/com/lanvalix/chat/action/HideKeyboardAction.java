/*
 * Click handler that ignores the clicked view and, on every click, calls
 * GameNavigator.openBlackStreet with the hosting activity.
 */
package com.lanvalix.chat.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;
import com.game.util.navigation.GameNavigator;

public class HideKeyboardAction extends ActivityClickListener {

    public HideKeyboardAction(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View view, Activity activity) {
        GameNavigator.openBlackStreet(activity);
    }
}

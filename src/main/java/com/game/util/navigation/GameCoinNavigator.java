/*
 * Opens the coin store screen, either plain or with a recharge amount attached.
 */
package com.game.util.navigation;

import android.app.Activity;
import android.content.Intent;

import com.game.pay.ui.GameCoinActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

public class GameCoinNavigator extends ActivityNavigator {
    public static void openCoinStore(Activity activity) {
        startActivity(activity, GameCoinActivity.class);
    }

    /**
     * The amount goes under "recharge" as a float, so the store must read it as a float.
     * openCoinStore sends no extra, leaving the reader's default.
     */
    public static void openCoinRecharge(Activity activity, final float rechargeAmount) {
        startActivity(activity, GameCoinActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("recharge", rechargeAmount);
            }
        });
    }
}

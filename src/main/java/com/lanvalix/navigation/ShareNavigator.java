/*
 * Opens the share loading screen with the share model and game identifiers, sliding it in from the
 * bottom.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import base.sys.share.model.ShareModel;

import com.game.friends.android.R;
import com.game.sys.share.ShareLoadingActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

public class ShareNavigator extends ActivityNavigator {

    public static void openShare(Activity activity, ShareModel share, int gameId, long gameRoomId) {
        startActivity(activity, ShareLoadingActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("share", share);
                intent.putExtra("gameid", gameId);
                intent.putExtra("gameRoomId", gameRoomId);
            }
        });
        // Must follow the start call to take effect. It sets the bottom slide for the incoming
        // screen and no animation for the outgoing one.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}

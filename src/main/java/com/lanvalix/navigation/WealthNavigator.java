/*
 * Opens the wealth friends list and the wealth info screens, passing each its extras through an
 * IntentSetter.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import com.game.ui.wealth.WealthFriendsListActivity;
import com.game.ui.wealth.WealthInfoActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class WealthNavigator extends ActivityNavigator {

    public static void openWealthFriendsList(Activity activity, boolean flag) {
        startActivity(activity, WealthFriendsListActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                // The boolean becomes an int "type": true gives 1, false gives 0.
                intent.putExtra("type", flag ? 1 : 0);
            }
        });
    }

    /**
     * Both the uid and the whole MsgEntity travel in the Intent, the message under "msg".
     */
    public static void openWealthInfo(Activity activity, long uid, MsgEntity msg) {
        startActivity(activity, WealthInfoActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("uid", uid);
                intent.putExtra("msg", msg);
            }
        });
    }
}

/*
 * Opens the chat screen for a conversation id, in two variants that differ only by a stranger
 * marker.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.chat.ui.MDChatActivity;

public class ChatNavigator extends ActivityNavigator {

    public static void openChat(Activity activity, long convId) {

        startActivity(activity, MDChatActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("convId", convId);
            }
        });
    }

    /**
     * Uses the same target and "convId" as openChat, plus "from_stranger" set true; openChat
     * leaves that key out entirely.
     */
    public static void openStrangerChat(Activity activity, long convId) {
        startActivity(activity, MDChatActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("convId", convId);
                intent.putExtra("from_stranger", true);
            }
        });
    }
}

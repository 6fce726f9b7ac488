/*
 * Click handler that passes true to the input-focus method of whichever of three activity types
 * hosts it: handleFocusChange, checkSensitiveMessage or handleInputFocus.
 */
package com.lanvalix.chat.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.lanvalix.md.chat.ui.MDChatActivity;

public class EnableInputAction extends ActivityClickListener {

    public EnableInputAction(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View view, Activity activity) {
        // The types are checked in order; an activity that matches none of the three ignores the
        // click, and the clicked view is never used.
        if (activity instanceof MDChatActivity) {
            MDChatActivity chatActivity = (MDChatActivity)activity;
            chatActivity.handleFocusChange(true);
        } else if (activity instanceof GameRoomActivity) {
            ((GameRoomActivity) activity).checkSensitiveMessage(true);
        } else if (activity instanceof PrivateChatRoomActivity) {
            ((PrivateChatRoomActivity) activity).handleInputFocus(true);
        }
    }
}

/*
 * Click handler that passes false to the input-focus method of whichever of three activity types
 * hosts it: handleFocusChange, checkSensitiveMessage or handleInputFocus.
 */
package com.lanvalix.chat.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.lanvalix.md.chat.ui.MDChatActivity;

public class DisableInputAction extends ActivityClickListener {

    public DisableInputAction(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View view, Activity activity) {
        // The types are checked in order; an activity that matches none of the three makes the
        // click do nothing.
        if (activity instanceof MDChatActivity) {
            MDChatActivity chatActivity = (MDChatActivity)activity;
            chatActivity.handleFocusChange(false);
        } else if (activity instanceof GameRoomActivity) {
            ((GameRoomActivity) activity).checkSensitiveMessage(false);
        } else if (activity instanceof PrivateChatRoomActivity) {
            ((PrivateChatRoomActivity) activity).handleInputFocus(false);
        }
    }
}

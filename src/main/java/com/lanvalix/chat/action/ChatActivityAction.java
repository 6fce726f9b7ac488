/*
 * Click listener that calls requestGuardProfile on its activity when that activity is an
 * MDChatActivity; clicks from any other activity type do nothing.
 */
package com.lanvalix.chat.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;

import com.lanvalix.md.chat.ui.MDChatActivity;

public class ChatActivityAction extends ActivityClickListener {

    public ChatActivityAction(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View v, Activity activity) {
        if (activity instanceof MDChatActivity) {
            ((MDChatActivity) activity).requestGuardProfile();
        }
    }
}

package com.lanvalix.md.main.chats.adapter;

import android.app.Activity;
import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.ui.chat.room.click.OpenConvClickListener;
import com.lanvalix.chat.action.ConvClickAction;
import com.lanvalix.chat.action.ConvDeleteAction;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.ui.click.ProfileClickListener;

/**
 * The listeners of the conversation rows: a tap opens the conversation, a long press offers to
 * delete it, and the avatar opens the profile.
 */
public class MDConvClickListeners {

    public final View.OnClickListener convClickListener;
    public final View.OnLongClickListener convLongClickListener;
    public final View.OnClickListener profileClickListener;

    public MDConvClickListeners(MDBaseActivity activity) {
        this(activity, false);
    }

    public MDConvClickListeners(Activity activity, boolean isDirectFinish) {
        // The game room is a Cocos activity, not a BaseActivity: a tap there opens the chat inside
        // the room (OpenConvClickListener); the other listeners get no activity and ignore clicks.
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        convClickListener = baseActivity == null ? new OpenConvClickListener(activity) : new ConvClickAction(baseActivity, isDirectFinish);
        convLongClickListener = new ConvDeleteAction(baseActivity);
        profileClickListener = new ProfileClickListener(baseActivity);
    }
}

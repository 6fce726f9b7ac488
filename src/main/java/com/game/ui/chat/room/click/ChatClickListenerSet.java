/*
 * Bundles the listeners that chat rows attach to their views with the Activity, through
 * ActivityHolder, so a view holder reaches both from one object. Every field is public and starts
 * null. Subclasses such as DefaultChatClickListeners fill some of them, and rows read them at bind
 * time, so a field that is never set is passed on as null.
 */
package com.game.ui.chat.room.click;

import android.app.Activity;
import android.view.View;

import com.lanvalix.ui.click.ActivityHolder;
import com.lanvalix.ui.span.ClickListenerSpan;

public class ChatClickListenerSet extends ActivityHolder {
    public View.OnClickListener resendClickListener;
    public View.OnClickListener audioUnsupportedClickListener;
    public View.OnClickListener convClickListener;
    public View.OnClickListener addFriendClickListener;
    public View.OnClickListener unlockAlbumClickListener;
    public View.OnClickListener inviteClickListener;
    public View.OnClickListener giftClickListener;
    public View.OnClickListener profileClickListener;
    public View.OnClickListener imageClickListener;
    public View.OnLongClickListener longClickListener;

    /**
     * These are spans that wrap actions for clickable text, unlike the View listeners above.
     */
    public ClickListenerSpan sendBubbleListener;
    public ClickListenerSpan recvBubbleListener;
    public ClickListenerSpan audioPlayListener;
    public ClickListenerSpan textCopyListener;

    public View.OnClickListener voiceSendListener;
    public View.OnClickListener voiceRecvListener;

    public ChatClickListenerSet(Activity activity) {
        super(activity);
    }

}

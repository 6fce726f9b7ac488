/*
 * Fills a ChatClickListenerSet with the standard listeners for one Activity. Each listener is
 * built once here and shared by every row the adapter binds. Fields that are not assigned, such as
 * convClickListener, longClickListener and the bubble spans, stay null.
 */
package com.game.ui.chat.room.click;

import android.app.Activity;

import com.lanvalix.chat.action.ForwardMsgAction;
import com.lanvalix.chat.action.WealthMsgAction;
import com.lanvalix.chat.action.DisableInputAction;
import com.lanvalix.chat.action.EnableInputAction;
import com.lanvalix.ui.span.ClickListenerSpan;

public class DefaultChatClickListeners extends ChatClickListenerSet {

    public DefaultChatClickListeners(Activity activity) {
        super(activity);
        resendClickListener = new ResendClickListener(activity);
        audioUnsupportedClickListener = new AudioUnsupportedClickListener(activity);
        addFriendClickListener = new AddFriendClickListener(activity);
        profileClickListener = new WealthMsgAction(activity);
        audioPlayListener = new ClickListenerSpan(new EnableInputAction(activity));
        textCopyListener = new ClickListenerSpan(new DisableInputAction(activity));
        // The two ForwardMsgAction instances differ only in their first flag: false for sent voice
        // and true for received voice.
        voiceSendListener = new ForwardMsgAction(activity, false, true);
        voiceRecvListener = new ForwardMsgAction(activity, true, true);
    }
}

/*
 * Builds the listener set for a chat message list by putting concrete actions into the slots
 * inherited from ChatClickListenerSet. Every action is bound to the same activity. Only
 * ImageBrowseAction also gets the adapter, which it uses to collect the pictures it can browse.
 */
package com.lanvalix.chat.action;

import base.sys.activity.BaseActivity;

import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.lanvalix.md.chat.adapter.MDChatAdapter;
import com.lanvalix.ui.click.ProfileClickListener;
import com.lanvalix.ui.span.ClickListenerSpan;

/**
 * Fills the inherited listener slots with chat actions. The slot names do not describe what they
 * hold, e.g. unlockAlbumClickListener refuses a double-game invite, so go by the assignment.
 */
public class ChatMsgClickHandler extends ChatClickListenerSet {

    public ChatMsgClickHandler(Object handlerManager, BaseActivity activity, MDChatAdapter adapter) {
        super(activity);

        clickListener = new ProfileClickListener(activity);
        resendClickListener = new ResendMsgAction(activity);
        imageClickListener = new ImageBrowseAction(activity, adapter);
        longClickListener = new MsgTranslateAction(activity);

        audioUnsupportedClickListener = new VoicePlayAction(activity);
        addFriendClickListener = new GameBuddyApplyAction(activity);
        unlockAlbumClickListener = new LorneNoRefuseAction(activity);
        inviteClickListener = new LorneNoAcceptAction(activity);
        giftClickListener = new LorneNoSelectAction(activity);
        profileClickListener = new WealthMsgAction(activity);

        // These four slots hold a ClickListenerSpan that wraps the action, not the action itself.
        // As with the slots above, the wrapped actions do not match the slot names.
        sendBubbleListener = new ClickListenerSpan(new ChatActivityAction(activity));
        recvBubbleListener = new ClickListenerSpan(new HideKeyboardAction(activity));
        audioPlayListener = new ClickListenerSpan(new EnableInputAction(activity));
        textCopyListener = new ClickListenerSpan(new DisableInputAction(activity));

        // convClickListener gets VoiceDownloadAction, which resets the tagged voice message's
        // status and starts its download.
        convClickListener = new VoiceDownloadAction(activity);

        // Both voice slots get ForwardMsgAction with isSecret false, so a click reaches
        // MDChatActivity.handleInviteChecking. Only isForward differs: false for the send slot and
        // true for the receive slot.
        voiceSendListener = new ForwardMsgAction(activity, false, false);
        voiceRecvListener = new ForwardMsgAction(activity, true, false);
    }

}

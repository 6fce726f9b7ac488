/*
 * Binds an invite-verification message. It reads whether the request was answered from the
 * message's InviteCheckingEntity. From that and readOnly it decides which of the two answer
 * buttons and the answered label are shown.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.ui.click.ViewTagBinder;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * A received request to verify an invite. Until it is answered it shows Pass (voiceRecvListener,
 * ForwardMsgAction with true) and Refuse (voiceSendListener, with false); afterwards the answered
 * label.
 */
public class MDChatInviteCheckingHolder extends GameChatBaseViewHolder {

    @BindView(R.id.id_invite_pass_tv)
    TextView passTv;
    @BindView(R.id.id_invite_refuse_tv)
    TextView refuseTv;
    @BindView(R.id.id_invite_checked_tv)
    TextView checkedTv;

    public MDChatInviteCheckingHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView, convType, readOnly);
    }

    @Override
    public void bindContent(Activity activity, MsgEntity msgEntity, String msgId, ChatDirection direction, ChatType chatType, ChatClickListenerSet listenerSet) {
        setBubbleBackground(chattingCardContent, direction, msgEntity.convId, chatType);
        // Any other extension data, including null, counts as unanswered, since instanceof is
        // false for null.
        boolean answered = msgEntity.extensionData instanceof InviteCheckingEntity
                && ((InviteCheckingEntity) msgEntity.extensionData).hasOpt;
        // readOnly hides only the buttons; an answered request still shows its label.
        boolean canAnswer = !answered && !readOnly;
        ViewVisibleUtils.setVisibleGone(passTv, canAnswer);
        ViewVisibleUtils.setVisibleGone(refuseTv, canAnswer);
        ViewVisibleUtils.setVisibleGone(checkedTv, answered);
        // Listeners are bound only to visible buttons, and bindMsgClick gets msgId and convId
        // along with each listener.
        if (canAnswer) {
            ViewTagBinder.bindMsgClick(passTv, msgId, msgEntity.convId, listenerSet.voiceRecvListener);
            ViewTagBinder.bindMsgClick(refuseTv, msgId, msgEntity.convId, listenerSet.voiceSendListener);
        }
    }
}

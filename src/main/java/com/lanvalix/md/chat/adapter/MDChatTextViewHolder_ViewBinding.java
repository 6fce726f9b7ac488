/*
 * Attaches the text holder's content view and its two sensitive-text tip views to the row after
 * the base binding runs, and clears all three on unbind before the base binding clears its own.
 */
package com.lanvalix.md.chat.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder_ViewBinding;

import widget.ui.textview.MicoTextView;

public class MDChatTextViewHolder_ViewBinding extends GameChatBaseViewHolder_ViewBinding {
    private MDChatTextViewHolder target;

    public MDChatTextViewHolder_ViewBinding(MDChatTextViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // The content view is required, so a layout without it throws. The two tip views are
        // looked up without that check and stay null when the layout lacks them, so the holder and
        // MDChatUtils.setSensitiveTip can receive null.
        target.chattingContent = Utils.findRequiredViewAsType(source, R.id.chatting_content_tv, "field 'chattingContent'", MicoTextView.class);
        target.sensitiveTipView = source.findViewById(R.id.id_chatting_has_sensitive_text_tip_view);
        target.sensitiveTipTv = Utils.findOptionalViewAsType(source, R.id.id_chatting_has_sensitive_text_tip_tv, "field 'sensitiveTipTv'", MicoTextView.class);
    }

    @Override
    public void unbind() {
        MDChatTextViewHolder target = this.target;
        // target is nulled on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chattingContent = null;
        target.sensitiveTipView = null;
        target.sensitiveTipTv = null;

        super.unbind();
    }
}

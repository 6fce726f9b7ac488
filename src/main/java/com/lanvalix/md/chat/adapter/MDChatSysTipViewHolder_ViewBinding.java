/*
 * Wires the holder's system tip TextView from the inflated row after the base binding runs, and
 * clears it on unbind before the base binding clears its own views.
 */
package com.lanvalix.md.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder_ViewBinding;

public class MDChatSysTipViewHolder_ViewBinding extends GameChatBaseViewHolder_ViewBinding {
    private MDChatSysTipViewHolder target;

    public MDChatSysTipViewHolder_ViewBinding(MDChatSysTipViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // This lookup is required, so a row layout without id_chatting_sys_tv makes ButterKnife
        // throw here.
        target.chattingSysTv = Utils.findRequiredViewAsType(source, R.id.id_chatting_sys_tv, "field 'chattingSysTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MDChatSysTipViewHolder target = this.target;
        // target is nulled right after this check, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chattingSysTv = null;

        super.unbind();
    }
}

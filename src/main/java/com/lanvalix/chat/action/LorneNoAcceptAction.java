/*
 * On click, posts a DOUBLE_GAME_ACCEPT_INVITE_MSG event through LorneNoEvent. The event carries
 * the uid tagged on the view and the tagged message id parsed as a long.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.game.ui.util.LorneNoEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.ui.click.BaseActivityClickListener;

import app.util.NumberParser;

public class LorneNoAcceptAction extends BaseActivityClickListener {
    public LorneNoAcceptAction(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        long uid = (long) v.getTag(R.id.id_tag_uid);
        String msgId = (String) v.getTag(R.id.id_tag_msgId);

        // No message lookup is made; the event carries only the two tagged ids.
        LorneNoEvent.postEvent(uid, NumberParser.parseLong(msgId),GameEventType.DOUBLE_GAME_ACCEPT_INVITE_MSG);
    }
}

/*
 * Asks the socket layer to resend a failed single-chat message, named by the message id and
 * conversation id tagged on the clicked view. updateStatus attaches this listener to the status
 * icon of sent messages that failed.
 */
package com.game.ui.chat.room.click;

import android.app.Activity;
import android.view.View;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.micosocket.MicoSocketManager;

import app.click.ActivityClickListener;
import widget.ui.view.utils.ViewUtil;

public class ResendClickListener extends ActivityClickListener {

    public ResendClickListener(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View v, Activity activity) {

        String msgId = (String) ViewUtil.getTag(v, R.id.id_tag_msgId);
        // The conversation id is read from the id_tag_uid key. A blank message id or a zero id
        // sends nothing.
        long convId = (long) ViewUtil.getTag(v, R.id.id_tag_uid);

        if (ObjectUtils.isNotBlank(msgId) && !ObjectUtils.isZeroLong(convId)) {
            GameRoomSingleChatMsgInfo data = new GameRoomSingleChatMsgInfo();
            data.msgId = msgId;
            data.convId = convId;
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_MSG_RESEND, data);

        }

    }
}

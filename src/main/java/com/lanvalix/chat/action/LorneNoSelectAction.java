/*
 * On click, resolves the tagged message and maps the game id in its invite extension data to a
 * GameType. It then posts a DOUBLE_GAME_SELECT_GAME event through LorneNoEvent for the tagged uid
 * with that type. Nothing is posted when the message id does not resolve.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.game.ui.util.LorneNoEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.ui.click.BaseActivityClickListener;

import app.util.ObjectUtils;

public class LorneNoSelectAction extends BaseActivityClickListener {
    public LorneNoSelectAction(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        long uid = (long) v.getTag(R.id.id_tag_uid);
        String msgId = (String) v.getTag(R.id.id_tag_msgId);
        MsgEntity newMsg = NewMessageService.getInstance().getMsgEntity(msgId);

        if(ObjectUtils.isNotNull(newMsg)){
            // The message's extension data must be a MsgLorneNoInviteEntity; the long game id
            // is narrowed to int before the GameType lookup.
            GameType gameType = GameType.valueOf((int) ((MsgLorneNoInviteEntity) newMsg.extensionData).gameId);

            // The event carries the uid from the view tag, not an id taken from the message.
            LorneNoEvent.postEvent(uid,gameType, GameEventType.DOUBLE_GAME_SELECT_GAME);
        }
    }
}

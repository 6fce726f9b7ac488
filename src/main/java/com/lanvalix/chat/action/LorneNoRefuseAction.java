/*
 * On click, looks up the message whose id is tagged on the view and passes it to
 * LorneNoInviteHelper.updateInviteStatus with status Refuse.
 */
package com.lanvalix.chat.action;

import android.view.View;

import lorneno.countdown.LorneNoInviteHelper;
import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.ui.click.BaseActivityClickListener;

public class LorneNoRefuseAction extends BaseActivityClickListener {
    public LorneNoRefuseAction(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        long uid = (long) v.getTag(R.id.id_tag_uid);
        String msgId = (String) v.getTag(R.id.id_tag_msgId);
        // The lookup result goes to the helper without a null check, so a missing message reaches
        // updateInviteStatus as null.
        MsgEntity newMsg = NewMessageService.getInstance().getMsgEntity(msgId);

        LorneNoInviteHelper.updateInviteStatus(newMsg, LorneNoInviteMsgStatus.Refuse);
    }
}

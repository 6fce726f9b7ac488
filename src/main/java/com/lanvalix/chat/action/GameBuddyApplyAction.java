/*
 * On click, sends a game-buddy kApply request through RelationApi for the uid tagged on the view.
 * Two conditions must hold: the tagged message id resolves to a stored message, and the relation
 * status for that uid is not already kRelationBuddy.
 */
package com.lanvalix.chat.action;

import android.view.View;

import app.game.net.RelationApi;
import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.ui.click.BaseActivityClickListener;

import app.util.ObjectUtils;

public class GameBuddyApplyAction extends BaseActivityClickListener {
    public GameBuddyApplyAction(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        // The cast to long unboxes the tag, so the view must carry R.id.id_tag_uid.
        long uid = (long) v.getTag(R.id.id_tag_uid);
        String msgId = (String) v.getTag(R.id.id_tag_msgId);
        MsgEntity newMsg = NewMessageService.getInstance().getMsgEntity(msgId);
        if (ObjectUtils.isNotNull(newMsg) &&
                PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy != RelationService.getGameBuddyRelationStatus(uid)) {
            RelationApi.modifyRelation("", uid, PbGameBuddy.GameBuddyRelationOpt.kApply);
        }
    }
}

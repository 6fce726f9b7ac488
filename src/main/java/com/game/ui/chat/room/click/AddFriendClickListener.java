/*
 * Sends a buddy-apply relation request over the socket for the user id tagged under id_tag_uid on
 * the clicked view. GameChatBaseViewHolder attaches this listener to the not-friend tip and tags
 * that tip with the conversation id.
 */
package com.game.ui.chat.room.click;

import android.app.Activity;
import android.view.View;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameBuddy;

import app.click.ActivityClickListener;
import widget.ui.view.utils.ViewUtil;

public class AddFriendClickListener extends ActivityClickListener {

    public AddFriendClickListener(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View v, Activity activity) {
        long uid = (long) ViewUtil.getTag(v, R.id.id_tag_uid);
        // A zero id sends no request.
        if (!ObjectUtils.isZeroLong(uid)) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_RELATION_MODIFY_REQUEST,
                    uid, PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber());
        }
    }
}

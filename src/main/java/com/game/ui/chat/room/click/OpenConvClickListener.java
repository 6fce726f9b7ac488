/*
 * Opens a single C2C chat for the conversation tagged on the clicked view, using whichever of the
 * two host Activities is running. The MDConvInfo under id_tag_convinfo supplies the conversation
 * id, and only conversations of view type CONV_VIEW_TYPE_CONV are opened. Any other Activity, a
 * missing tag or another view type makes the click do nothing.
 */
package com.game.ui.chat.room.click;

import android.app.Activity;
import android.view.View;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.model.MDConvViewType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;

import app.click.ActivityClickListener;

public class OpenConvClickListener extends ActivityClickListener {

    public OpenConvClickListener(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View v, Activity activity) {
        if (ObjectUtils.isNull(v) || ObjectUtils.isNull(activity)) {
            return;
        }
        // Both branches do the same lookup; the Activity type only decides which openSingleChat is
        // called.
        if (activity instanceof GameRoomActivity) {
            GameRoomActivity gameRoomActivity = (GameRoomActivity) activity;
            // The cast assumes that the tag, when present, is an MDConvInfo.
            MDConvInfo convInfo = (MDConvInfo) v.getTag(R.id.id_tag_convinfo);
            if (ObjectUtils.isNotNull(convInfo)) {
                MDConvViewType viewType = convInfo.getConvViewType();
                long convId = convInfo.getConvId();
                if (MDConvViewType.CONV_VIEW_TYPE_CONV == viewType) {
                    gameRoomActivity.openSingleChat(convId, ConvType.SINGLE, TalkType.C2CTalk);
                }
            }

        } else if (activity instanceof PrivateChatRoomActivity) {
            PrivateChatRoomActivity privateChatRoomActivity = (PrivateChatRoomActivity) activity;

            // This branch returns early on a missing tag instead of nesting the check, but it ends
            // the same way as the game-room branch.
            MDConvInfo convInfo = (MDConvInfo) v.getTag(R.id.id_tag_convinfo);
            if (ObjectUtils.isNull(convInfo)) {
                return;
            }
            MDConvViewType viewType = convInfo.getConvViewType();
            long convId = convInfo.getConvId();
            if (MDConvViewType.CONV_VIEW_TYPE_CONV == viewType) {
                privateChatRoomActivity.openSingleChat(convId, ConvType.SINGLE, TalkType.C2CTalk);
            }
        }


    }
}

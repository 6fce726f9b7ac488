/*
 * Click handler for message views. It looks up the MsgEntity by the view's id_tag_msgId tag and
 * classifies its ChatType as one of five wealth types or as a reward message. Inside
 * MDChatActivity the entity is passed to that activity; in any other activity a toast chosen by
 * type is shown.
 */
package com.lanvalix.chat.action;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;
import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class WealthMsgAction extends ActivityClickListener {

    public WealthMsgAction(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleClick(View view, Activity activity) {
        long senderUid = (long)view.getTag(R.id.id_tag_uid);
        String msgId = (String) view.getTag(R.id.id_tag_msgId);

        MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId);
        // An id with no stored entity ends the click with no action.
        if(ObjectUtils.isNotNull(msgEntity)){

            boolean wealth = false;
            ChatType type = msgEntity.msgType;
            // Any other type, including a null type, leaves wealth false and is treated as a
            // reward message.
            if (ChatType.ACTIVITY_WEALTH_INVITE_FRIEND == type ||
                    ChatType.ACTIVITY_WEALTH_JOINED == type ||
                    ChatType.ACTIVITY_WEALTH_INVITE_ME == type ||
                    ChatType.ACTIVITY_WEALTH_COIN == type ||
                    ChatType.ACTIVITY_WEALTH_REMIND == type) {
                wealth = true;
            }

            // Only MDChatActivity receives the entity itself; elsewhere the click does nothing but
            // show a toast.
            if (activity instanceof MDChatActivity) {
                MDChatActivity chatActivity = (MDChatActivity)activity;
                if (wealth) {
                    chatActivity.handleWealthEntity(msgEntity);
                } else {
                    chatActivity.handleRewardEntity(msgEntity);
                }
            } else {
                if (wealth) {
                    // INVITE_FRIEND gets the invite text, JOINED and REMIND share the recharge
                    // text, and INVITE_ME and COIN each get their own text.
                    if (ChatType.ACTIVITY_WEALTH_INVITE_FRIEND == type) {
                        ToastUtils.showToast(R.string.string_game_wealth_in_room_invite);
                    } else if (ChatType.ACTIVITY_WEALTH_JOINED == type ||
                            ChatType.ACTIVITY_WEALTH_REMIND == type) {
                        ToastUtils.showToast(R.string.string_game_wealth_in_room_to_recharge);
                    } else if (ChatType.ACTIVITY_WEALTH_INVITE_ME == type) {
                        ToastUtils.showToast(R.string.string_game_wealth_in_room_invite_me);
                    } else if (ChatType.ACTIVITY_WEALTH_COIN == type) {
                        ToastUtils.showToast(R.string.string_game_wealth_in_room_coin);
                    }

                } else {
                    ToastUtils.showToast(R.string.string_game_reward_room);
                }
            }
        }
    }
}

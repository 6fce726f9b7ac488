/*
 * Handles the reply to an invite-check request sent for one friend. When the server returns true,
 * it sends an invite-check chat message to that friend as a one-to-one talk, resets that
 * conversation through NewMessageService, and broadcasts a SET_ZERO chatting event. It then posts
 * a Result. Both the success and failure paths echo the friend uid and the InviteCheckExtendFriend
 * given to the constructor, so listeners can match the reply to the item that triggered it.
 */
package com.game.net.apihandler;

import com.game.model.activity.InviteCheckExtendFriend;
import com.game.util.log.GameLogger;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

/**
 * 邀请报数
 *
 */

public class InviteCheckingHandler extends RetrofitResponseHandler {

    /**
     * Caller-supplied item that is never read or changed here, only handed back in every Result.
     */
    private InviteCheckExtendFriend inviteCheckExtendFriend;
    private long friendUid;

    public InviteCheckingHandler(Object tag, long friendUid, InviteCheckExtendFriend inviteCheckExtendFriend) {
        super(tag);
        this.friendUid = friendUid;
        this.inviteCheckExtendFriend = inviteCheckExtendFriend;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteCheckingHandler json:" + jsonObj.toString());
        // A false result is posted as an unsuccessful Result with error code 0, and none of the
        // messaging steps below run.
        boolean result = jsonObj.getBoolean("result");

        if (result) {
            // These three steps run only for a true result, in this order, and all of them finish
            // before the Result is posted.
            ChatMessageSender.getInstance().sendInviteCheckingMsg(TalkType.C2CTalk, friendUid);
            NewMessageService.getInstance().updateConvToZero(friendUid);
            ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);

        }

        postResult(tag, result, 0, friendUid, inviteCheckExtendFriend);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteCheckingHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, friendUid, inviteCheckExtendFriend);
    }

    private void postResult(Object tag,
                            boolean flag,
                            int errorCode,
                            long friendUid,
                            InviteCheckExtendFriend inviteCheckExtendFriend) {
        new Result(tag, flag, errorCode, friendUid, inviteCheckExtendFriend).post();
    }

    public static class Result extends BaseResult {
        public InviteCheckExtendFriend inviteCheckExtendFriend;
        public long friendUid;

        protected Result(Object tag,
                         boolean flag,
                         int errorCode,
                         long friendUid,
                         InviteCheckExtendFriend inviteCheckExtendFriend) {
            super(tag, flag, errorCode);
            this.friendUid = friendUid;
            this.inviteCheckExtendFriend = inviteCheckExtendFriend;
        }
    }

}

/*
 * Asks the server for the user's relation to toUid and hands the outcome, together with the
 * caller's context, back to the requesting screen. Three constructors fill different subsets of
 * that context: message, room-list click, contact name, notify flag, check type and extra info.
 * Fields a constructor does not fill stay at their Java defaults. On success the status is first
 * stored through RelationService.setGameBuddyRelationStatus and then posted. Every outcome goes
 * through the private post, which copies all the context into the Result.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;

import base.common.logger.AppLogger;

import com.game.ui.util.event.GameRelationCheckType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.net.utils.BaseResult;

/**
 * The user's relation to another user. The request's extra values (message, contact name, check
 * type) come back in the Result for the screen that asked.
 */
public class RelationGetHandler extends SendMessageListener {
    private long toUid;
    private String msg;
    private boolean isFromRoomMsgListClick;
    private String contactUserName;
    private boolean isNotifyMsg;
    private GameRelationCheckType gameRelationCheckType;
    private Object extendsInfo;
    private long becomeFriendTime;

    public RelationGetHandler(Object sender, long toUid, String msg, boolean isFromRoomMsgListClick, String contactUserName, boolean isNotifyMsg) {
        super(sender);
        this.toUid = toUid;
        this.msg = msg;
        this.isFromRoomMsgListClick = isFromRoomMsgListClick;
        this.contactUserName = contactUserName;
        this.isNotifyMsg = isNotifyMsg;
    }

    public RelationGetHandler(Object sender, long toUid, String msg, boolean isNotifyMsg, String contactUserName) {
        // The order of isNotifyMsg and contactUserName differs from the main constructor, and
        // isFromRoomMsgListClick is fixed to false.
        this(sender, toUid, msg, false, contactUserName, isNotifyMsg);
    }

    public RelationGetHandler(Object sender, long toUid, boolean isNotifyMsg, GameRelationCheckType gameRelationCheckType, Object extendsInfo) {
        // msg and contactUserName are null here. The check type and extra info are set after
        // delegation because the main constructor does not take them.
        this(sender, toUid, null, false, null, isNotifyMsg);
        this.gameRelationCheckType = gameRelationCheckType;
        this.extendsInfo = extendsInfo;
    }

    @Override
    protected void handleFailure(int errorCode) {
        // The relation status is null on failure. becomeFriendTime carries whatever the field
        // holds, which is 0 unless an earlier success on this same handler set it.
        post(false, errorCode, null);
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            PbGameBuddy.GameBuddyGetBuddyRelationRsp rsp = PbGameBuddy.GameBuddyGetBuddyRelationRsp.parseFrom(data);
            if (rsp.getRspHead().getCode() != 0) {
                handleFailure(rsp.getRspHead().getCode());
                return;
            }
            // The status is stored in RelationService before the Result is posted, so listeners
            // that read RelationService see the new value.
            RelationService.setGameBuddyRelationStatus(toUid, rsp.getStatus(), false);
            // This is kept in a field rather than passed as an argument, because post reads it
            // from the field on every path.
            becomeFriendTime = rsp.getBecomeFriendTime();
            post(true, 0, rsp.getStatus());
        } catch (Throwable t) {
            AppLogger.e(t);
            handleFailure(0);
        }
    }

    /**
     * This is the single exit for success and failure alike, so each Result carries the full
     * request context along with the flag, code and status.
     */
    private void post(boolean flag, int errorCode, PbGameBuddy.GameBuddyRelationStatus status) {
        Result result = new Result(sender, flag, errorCode, toUid, status);
        result.msg = msg;
        result.isFromRoomMsgListClick = isFromRoomMsgListClick;
        result.contactUserName = contactUserName;
        result.isNotifyMsg = isNotifyMsg;
        result.gameRelationCheckType = gameRelationCheckType;
        result.extendsInfo = extendsInfo;
        result.becomeFriendTime = becomeFriendTime;
        result.post();
    }

    public static class Result extends BaseResult {
        public long toUid;
        public PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus;
        public long becomeFriendTime;
        public String msg;
        public boolean isFromRoomMsgListClick;
        public String contactUserName;
        public boolean isNotifyMsg;
        public GameRelationCheckType gameRelationCheckType;
        public Object extendsInfo;

        public Result(Object sender, boolean flag, int errorCode, long toUid, PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus) {
            super(sender, flag, errorCode);
            this.toUid = toUid;
            this.gameBuddyRelationStatus = gameBuddyRelationStatus;
        }
    }
}

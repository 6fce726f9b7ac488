/*
 * Handles the reply to a request to recover the lost buddy lossFriendUid, which is kept from
 * construction and echoed in every posted Result. onSuccess decodes the protobuf reply and decides
 * success only from the head code. handleFailure posts a failure with null status, null nickname
 * and null gender.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import base.common.logger.AppLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRecoveryBuddyRsp;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationStatus;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.utils.BaseResult;

public class BackFriendsRecoveryHandler extends SendMessageListener {

    private long lossFriendUid;

    public BackFriendsRecoveryHandler(Object sender, long lossFriendUid) {
        super(sender);
        this.lossFriendUid = lossFriendUid;
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.d("BackFriendsRecoveryHandler errorCode: " + errorCode);
        new Result(sender, false, errorCode, lossFriendUid, null, null, null).post();
    }

    @Override
    public void onSuccess(byte[] payload) {
        GameBuddyRelationStatus status = null;
        String nickname = null;
        Gendar gendar = Gendar.UNKNOWN;
        // Starts at -1, so a reply without a head, or one that fails to parse, is reported as
        // unsuccessful; success needs the code to be exactly 0.
        int errorCode = -1;
        boolean success;
        try {
            GameBuddyRecoveryBuddyRsp backBuddyRsp = GameBuddyRecoveryBuddyRsp.parseFrom(payload);
            // Fields are read only when the head is present; otherwise status and nickname stay
            // null and gender stays UNKNOWN.
            if (backBuddyRsp.hasRspHead()) {
                status = backBuddyRsp.getStatus();
                errorCode = backBuddyRsp.getRspHead().getCode();
                nickname = backBuddyRsp.getNickname();
                gendar = Gendar.valueOf(backBuddyRsp.getGender());
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        GameLogger.d("BackFriendsRecoveryHandler success: errorcode " + errorCode + " " + (status != null ? status.name() : null) + " name: " + nickname);
        // Example: a head code of 0 gives success true; a missing head leaves -1 and gives false.
        success = errorCode == 0;
        new Result(sender, success, errorCode, lossFriendUid, status, nickname, gendar).post();
    }

    public static class Result extends BaseResult {

        public long lossFriendUid;
        public GameBuddyRelationStatus gameBuddyRelationStatus;
        public String nickName;
        public Gendar gendar;

        public Result(Object sender, boolean flag, int code, long lossFriendUid, GameBuddyRelationStatus gameBuddyRelationStatus, String nickName, Gendar
                gendar) {
            super(sender, flag, code);
            this.lossFriendUid = lossFriendUid;
            this.gameBuddyRelationStatus = gameBuddyRelationStatus;
            this.nickName = nickName;
            this.gendar = gendar;
        }
    }

}

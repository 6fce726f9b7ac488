/*
 * Unlike the other handlers, this is not a network listener. The caller hands it the invite-info
 * lookup results through processInviteInfos. The method writes online status, and with withExtra
 * also the room, room name and game type, into the GameBuddyInfo objects passed at construction;
 * those objects are modified in place and are shared with whoever created the list. It then wraps
 * every buddy in an InviterInfo and posts them all as one successful Result.
 */
package com.game.net.handler;

import com.game.model.user.GameBuddyInfo;
import com.game.model.user.InviterInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.net.utils.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the presence (and, withExtra, the room and game) of each friend from the paged invite
 * lookups into the friends, and posts them as the invite list.
 */
public class GetUserExtraInfoHandler {
    private Object sender;
    private List<GameBuddyInfo> buddyInfos;
    private boolean withExtra;

    public GetUserExtraInfoHandler(Object sender, List<GameBuddyInfo> buddyInfos, boolean withExtra) {
        this.sender = sender;
        this.buddyInfos = buddyInfos;
        this.withExtra = withExtra;
    }

    /**
     * Each buddy is matched against the invite infos by uid, and the first match wins because of
     * the break. A buddy with no match keeps its old values but is still listed: with buddies [A,
     * B] and infos only for B, the Result holds both, and only B is updated.
     */
    public void processInviteInfos(List<PbGameBuddy.GameBuddyGameInviteInfo> inviteInfos) {
        List<InviterInfo> inviterInfos = new ArrayList<>();
        for (GameBuddyInfo buddyInfo : buddyInfos) {
            for (PbGameBuddy.GameBuddyGameInviteInfo inviteInfo : inviteInfos) {
                if (inviteInfo.getUin() == buddyInfo.uid) {
                    buddyInfo.onlineStatus = inviteInfo.getOnlineStatus();
                    if (withExtra) {
                        buddyInfo.roomId = inviteInfo.getRoomid();
                        buddyInfo.roomName = inviteInfo.getRoomname();
                        buddyInfo.setGameType(GameType.valueOf((int) inviteInfo.getGameid()));
                    }
                    break;
                }
            }
            InviterInfo inviterInfo = new InviterInfo();
            inviterInfo.gameBuddyInfo = buddyInfo;
            // Both flags are set to true for every entry, whether or not a match was found.
            inviterInfo.isVersionSupport = true;
            inviterInfo.isHaveJurisdiction = true;
            inviterInfos.add(inviterInfo);
        }
        // This posts success even when inviteInfos is empty, in which case every buddy is listed
        // unchanged.
        new Result(sender, true, 0, inviterInfos).post();
    }

    public static class Result extends BaseResult {
        public List<InviterInfo> inviteInfoList;

        public Result(Object sender, boolean flag, int errorCode, List<InviterInfo> inviteInfoList) {
            super(sender, flag, errorCode);
            this.inviteInfoList = inviteInfoList;
        }
    }
}

/*
 * Response to a buddy relation change, giving a relation status from PbGameBuddy and a friend
 * number limit.
 */
package com.game.net.rspmodel;

import com.lanvalix.model.protobuf.PbGameBuddy;

import java.io.Serializable;

public class RelationModifyRsp extends BaseGameRsp implements Serializable {
    public PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus;
    public int friendNumLimit;
    @Override
    public String toString() {
        // The header is left out of this text.
        return "RelationModifyRsp{" +
                "friendNumLimit=" + friendNumLimit +
                ", gameBuddyRelationStatus=" + gameBuddyRelationStatus +
                '}';
    }
}

/*
 * Holds one search row: its type, an isRequest flag, and the found UserInfo with its buddy
 * relation status. The UserInfo and status sit behind plain getters and setters that do no checks.
 */
package com.game.model.user;

import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * A row of the user search. type: 0 user; 1 id header; 2 phone header.
 */
public class SearchUser implements Serializable {
    public int type;
    public boolean isRequest;
    /**
     * Null until setUserInfo is called. Header rows can keep it null.
     */
    private UserInfo userInfo;
    private PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PbGameBuddy.GameBuddyRelationStatus getGameBuddyRelationStatus() {
        return gameBuddyRelationStatus;
    }

    public void setGameBuddyRelationStatus(PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus) {
        this.gameBuddyRelationStatus = gameBuddyRelationStatus;
    }
}

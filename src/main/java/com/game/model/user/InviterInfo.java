package com.game.model.user;

import java.io.Serializable;

/**
 * A friend in the room invite list, with whether the friend can be invited.
 */
public class InviterInfo implements Serializable {
    public GameBuddyInfo gameBuddyInfo;
    public boolean isVersionSupport;
    public boolean isHaveJurisdiction;
}

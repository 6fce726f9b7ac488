package com.game.model.user;

import com.lanvalix.model.protobuf.PbGameBuddy;

import java.io.Serializable;

/**
 * A friend request in the apply list. pending is set while my answer is on its way.
 */
public class ApplyUser implements Serializable {
    public PbGameBuddy.GameBuddyApplyInfo applyInfo;
    public String sourceValue = "";
    public boolean pending;

    public ApplyUser(PbGameBuddy.GameBuddyApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
    }
}

package com.game.model.user;

import com.lanvalix.model.protobuf.PbGameBuddy;

import java.io.Serializable;

/**
 * A friend lost from the list, who Time Rewind can bring back.
 */
public class BackTimeUser implements Serializable {
    public long uid;
    public long userId;
    public String avatar;
    public String nickname;
    public PbGameBuddy.GameBuddyLossStatus lossStatus;
    public PbGameBuddy.GameBuddyLossType lossType;
}

package com.game.msg.model;

import com.game.model.FriendRequestEnum;
import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

/**
 * The banner line at the top of a room. type 1 carries text by language; type 2 names a user.
 */
public class TopTopMsgBean implements Serializable {
    public long uid;
    public String nickname;
    public int type;
    public String toptopText;
    public String clickStr;
    public Gendar gendar;
    public boolean isClick = true;
    public FriendRequestEnum friendRequestEnum;
}

/*
 * Holds one friends-list row, pairing an optional UserInfo with room, game and online details. The
 * getters read through the UserInfo and fall back to 0, an empty name or Gendar.UNKNOWN when it is
 * null.
 */
package com.game.model.user;

import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * A row of the friends list. type: 0 user item; 1 letter item; 2 official head; 3 official item;
 * 4 online head.
 */
public class GameBuddyExtendInfo implements Serializable {
    public int type;
    public UserInfo userInfo;
    public String firstChar;
    public String onlineTag;
    /**
     * Starts true. Every other flag of the row starts false.
     */
    public boolean isShowLine = true;
    public boolean isOnline;
    public long roomId;
    public long gameId;
    public String roomName;
    public String des_user;
    public boolean idle;
    public int buddy_source;
    public PbHandShake.OnlineStatus onlineStatus;
    public long count;
    public boolean delivered;

    public long getUid() {
        return null == userInfo ? 0L : userInfo.getUid();
    }

    public String getUserName() {
        return null == userInfo ? "" : userInfo.getDisplayName();
    }

    public Gendar getGendar() {
        return null == userInfo ? Gendar.UNKNOWN : userInfo.getGendar();
    }
}

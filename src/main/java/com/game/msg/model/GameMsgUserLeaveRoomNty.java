/*
 * Carries only the viewer count after someone leaves the room.
 */
package com.game.msg.model;

import java.io.Serializable;

public class GameMsgUserLeaveRoomNty implements Serializable {
    public int viewerNum;
}

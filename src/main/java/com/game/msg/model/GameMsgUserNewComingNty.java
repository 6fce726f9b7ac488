/*
 * Bundles a new arrival: the user, their cars, the viewer count and the notice kind that picks the
 * chat line.
 */
package com.game.msg.model;

import com.game.model.user.GameCarInfo;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameRoomMsgNtyType;

import java.io.Serializable;

public class GameMsgUserNewComingNty implements Serializable {
    public GameUserInfo gameUserInfo;
    public GameCarInfo gameCarInfo;
    public int viewerNum;
    public GameRoomMsgNtyType gameRoomMsgNtyType;
}

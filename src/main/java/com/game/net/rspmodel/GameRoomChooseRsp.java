/*
 * Serializable response for entering a game room, holding the room's GameRoomInfo next to the
 * inherited header.
 */
package com.game.net.rspmodel;

import com.game.model.room.GameRoomInfo;

import java.io.Serializable;

/**
 * 进入游戏房间
 */
public class GameRoomChooseRsp extends BaseGameRsp implements Serializable{
    public GameRoomInfo gameRoomInfo;


    @Override
    public String toString() {
        return "GameRoomChooseRsp{" +
                "gameRoomInfo=" + gameRoomInfo +
                ", rspHeadEntity=" + rspHeadEntity +
                '}';
    }
}

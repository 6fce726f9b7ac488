/*
 * Serializable response for fetching a game room's information, with the same
 * GameRoomInfo-plus-header shape as the room-choose response.
 */
package com.game.net.rspmodel;

import com.game.model.room.GameRoomInfo;

import java.io.Serializable;

/**
 * 获取游戏房间信息
 */
public class GameRoomQueryByIdRsp extends BaseGameRsp implements Serializable{
    public GameRoomInfo gameRoomInfo;


    @Override
    public String toString() {
        return "GameRoomQueryByIdRsp{" +
                "gameRoomInfo=" + gameRoomInfo +
                ", rspHeadEntity=" + rspHeadEntity +
                '}';
    }
}

/*
 * Carries a room id string and its stream list, and checks whether they belong to a given game
 * room.
 */
package com.game.ui.gameroom.service;

import com.game.model.room.GameRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.io.Serializable;

import app.util.NumberParser;
import app.util.ObjectUtils;

public class ZegoStreamUpdateEvent implements Serializable {
    public String roomId;
    public ZegoStreamInfo[] listStream;

    public ZegoStreamUpdateEvent(String roomId, ZegoStreamInfo[] listStream) {
        this.roomId = roomId;
        this.listStream = listStream;
    }

    public boolean isSameRoom(GameRoomInfo roomInfo) {
        // Parses the string roomId and compares it with the room's nonzero roomId; a null room,
        // missing identity or roomId 0 gives false, e.g. "123" matches only room 123.
        return  !ObjectUtils.isNull(roomInfo) &&
                !ObjectUtils.isNull(roomInfo.gameRoomIdentity) &&
                !ObjectUtils.isZeroLong(roomInfo.gameRoomIdentity.roomId) &&
                NumberParser.parseLong(roomId) == roomInfo.gameRoomIdentity.roomId;
    }
}

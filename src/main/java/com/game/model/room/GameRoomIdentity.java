/*
 * Identifies a game room by its room id, with a uin, a stream id and the app package id attached.
 * Two identities count as the same room only when their room ids match.
 */
package com.game.model.room;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import java.io.Serializable;

public class GameRoomIdentity implements Serializable {
    public long roomId;
    public long uin;
    public String streamId;
    /**
     * Filled from AppInfoUtils when each instance is created, including through the factory.
     */
    private long pkgId = AppInfoUtils.INSTANCE.getPackageId();

    public static GameRoomIdentity buildGameRoomIdentity(long roomId){
        // Sets only roomId. uin and streamId stay at their defaults until a caller assigns them.
        GameRoomIdentity gameRoomIdentity = new GameRoomIdentity();
        gameRoomIdentity.roomId = roomId;
        return gameRoomIdentity;
    }

    /**
     * 是否是同一个房间
     */
    public boolean isSameRoom(GameRoomIdentity gameRoomIdentity){
        // Returns false for null. uin, streamId and pkgId are ignored, so identities that differ
        // only in those fields still match.
        return ObjectUtils.isNotNull(gameRoomIdentity) && gameRoomIdentity.roomId == this.roomId;
    }

    @Override
    public String toString() {
        return "GameRoomIdentity{" +
                "roomId=" + roomId +
                ", streamId='" + streamId + '\'' +
                ", pkgId=" + pkgId +
                '}';
    }
}

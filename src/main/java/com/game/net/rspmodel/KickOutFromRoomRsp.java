/*
 * Holds the notice that one user removed another from a room. It carries both uids and names, the
 * removed user's toAtatar value, and a coins amount. toString lists every field except toAtatar.
 */
package com.game.net.rspmodel;

import java.io.Serializable;

/**
 * fromUin kicked toUin out of the room.
 */
public class KickOutFromRoomRsp implements Serializable {
    public long fromUin;
    public long toUin;
    public String fromName;
    public String toName;
    public String toAtatar;
    public long coins;

    @Override
    public String toString() {
        return "KickOutFromRoomRsp{" +
                "fromUin=" + fromUin +
                ", toUin=" + toUin +
                ", fromName='" + fromName + '\'' +
                ", toName='" + toName + '\'' +
                ", coins=" + coins +
                '}';
    }
}

/*
 * Holds a begin notice as plain fields: the round id, the countDown and lastCd values, and the
 * notice kind. toString prints all four.
 */
package com.game.msg.model;

import com.game.msg.GameRoomMsgNtyType;

import java.io.Serializable;

public class GameMsgBeginNty implements Serializable {
    public String roundId;
    public int countDown;
    public int lastCd;
    public GameRoomMsgNtyType gameRoomMsgNtyType;

    @Override
    public String toString() {
        return "GameMsgBeginNty{" +
                "roundId='" + roundId + '\'' +
                ", countDown=" + countDown +
                ", lastCd=" + lastCd +
                ", gameRoomMsgNtyType=" + gameRoomMsgNtyType +
                '}';
    }
}

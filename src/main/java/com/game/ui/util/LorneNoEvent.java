/*
 * Carries a conversation id and an event type through EventBusHelper, with one of three payloads:
 * room id plus message sequence, message id, or game type. Each constructor sets only its own
 * payload, so the other fields keep their defaults of 0 or null. Each static postEvent builds and
 * posts one event.
 */
package com.game.ui.util;

import com.game.ui.util.event.GameEventType;
import com.lanvalix.data.model.GameType;
import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class LorneNoEvent implements Serializable {

    public GameEventType gameEventType;
    public long convId;

    public long roomId;

    public int msgSeq;

    public long msgId;

    public GameType gameType;

    public LorneNoEvent(long convId, long roomId, int msgSeq, GameEventType gameEventType) {
        this.gameEventType = gameEventType;
        this.convId = convId;
        this.roomId = roomId;
        this.msgSeq = msgSeq;
    }

    /**
     * roomId and msgSeq stay 0 and gameType stays null.
     */
    public LorneNoEvent(long convId,long msgId ,GameEventType gameEventType) {
        this.gameEventType = gameEventType;
        this.convId = convId;
        this.msgId = msgId;
    }

    public LorneNoEvent(long convId, GameType gameType, GameEventType gameEventType) {
        this.convId = convId;
        this.gameEventType = gameEventType;
        this.gameType = gameType;
    }

    /**
     * Wraps the arguments in a new event for EventBusHelper.post; roomId, msgSeq and msgId
     * stay 0.
     */
    public static void postEvent(long convId, GameType gameType, GameEventType gameEventType) {
        EventBusHelper.post(new LorneNoEvent(convId, gameType, gameEventType));
    }

    /**
     * The text lists every field except msgId.
     */
    @Override
    public String toString() {
        return "LorneNoEvent{" +
                "gameEventType=" + gameEventType +
                ", convId=" + convId +
                ", roomId=" + roomId +
                ", msgSeq=" + msgSeq +
                ", gameType=" + gameType +
                '}';
    }

    /**
     * Posts a room-and-sequence event; msgId stays 0 and gameType stays null.
     */
    public static void postEvent(long convId, long roomId, int msgSeq, GameEventType gameEventType) {
        EventBusHelper.post(new LorneNoEvent(convId, roomId, msgSeq, gameEventType));
    }

    public static void postEvent(long convId,long msgId ,GameEventType gameEventType) {
        EventBusHelper.post(new LorneNoEvent(convId, msgId,  gameEventType));
    }
}

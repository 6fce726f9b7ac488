package com.game.msg.model;

import com.game.msg.GameMsgType;

import java.io.Serializable;

/**
 * A room broadcast passed through as its JSON text; type is the "type" inside it.
 */
public class RoomPassThoughMsgEntity implements Serializable {
    public GameMsgType type;
    public String data;

    public RoomPassThoughMsgEntity(GameMsgType type) {
        this.type = type;
    }
}

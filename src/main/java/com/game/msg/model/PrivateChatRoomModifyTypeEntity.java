package com.game.msg.model;

import java.io.Serializable;

/**
 * A private chat room's game (roomTypeValue) or title (topic) was changed by uid.
 */
public class PrivateChatRoomModifyTypeEntity implements Serializable {
    public long uid;
    public String nickName;
    public int roomTypeValue;
    public String topic;
}

/*
 * Bus event carrying a new room type and topic, tagged with a GameEventType. The static helper
 * builds it and posts it through EventBusHelper in one call.
 */
package com.game.ui.util.event;

import com.lanvalix.eventbus.EventBusHelper;

public class ModifyRoomTypeAndTopicEvent {
    public GameEventType gameEventType;
    public int roomType;
    public String topic;

    public ModifyRoomTypeAndTopicEvent(GameEventType gameEventType, int roomType, String topic) {
        this.gameEventType = gameEventType;
        this.roomType = roomType;
        this.topic = topic;
    }

    /**
     * Nothing is checked, so a null topic or type is posted as it is.
     */
    public static void postModifyRoomTypeAndTopicEvent(GameEventType gameEventType, int roomType, String topic) {
        EventBusHelper.post(new ModifyRoomTypeAndTopicEvent(gameEventType, roomType, topic));
    }
}

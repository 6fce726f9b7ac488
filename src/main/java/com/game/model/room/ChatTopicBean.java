/*
 * Holds a topic name, a game type and an int resource id that are fixed at construction. No
 * setters exist, so an instance never changes after it is built.
 */
package com.game.model.room;

import com.lanvalix.data.model.GameType;

public class ChatTopicBean {
    private String name;
    private GameType gameType;
    private int resourceId;

    public ChatTopicBean(String name,GameType gameType,int resourceId) {
        this.name = name;
        this.gameType = gameType;
        this.resourceId = resourceId;
    }

    public GameType getGameType() {
        return gameType;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "ChatTopicBean{" +
                "name='" + name + '\'' +
                ", gameType=" + gameType +
                ", resourceId=" + resourceId +
                '}';
    }
}

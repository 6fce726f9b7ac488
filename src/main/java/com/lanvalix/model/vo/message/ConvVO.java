/*
 * Serializable record of one stored conversation: its id and kind, its unread count, and the id,
 * text and time of its latest message. The getters and setters only read and write the fields,
 * with no checks.
 */
package com.lanvalix.model.vo.message;

import java.io.Serializable;

/**
 * A stored conversation.
 */
public class ConvVO implements Serializable {
    private long convId;
    /**
     * New objects start as SINGLE, not Unknown, so a caller that never sets the type gets SINGLE.
     */
    private ConvType convType = ConvType.SINGLE;
    /**
     * Starts at 0, and the setter accepts any int.
     */
    private int unreadCount;
    private long lastUpdateTime;
    /**
     * Kept as a String, unlike the long convId.
     */
    private String lastMessageId;
    private String lastUpdateMessage;

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public ConvType getConvType() {
        return convType;
    }

    public void setConvType(ConvType convType) {
        this.convType = convType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getLastUpdateMessage() {
        return lastUpdateMessage;
    }

    public void setLastUpdateMessage(String lastUpdateMessage) {
        this.lastUpdateMessage = lastUpdateMessage;
    }
}

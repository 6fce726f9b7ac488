/*
 * Plain data holder for one row of the message table, filled and read field by field by
 * MessagePODao. Primitive fields map to NOT NULL columns. The boxed fields (id, privacy, level,
 * lat, lng) and the strings may be null and are stored as SQL NULL.
 */
package com.lanvalix.model.po;

/**
 * A stored chat message (table MESSAGE_PO).
 */
public class MessagePO {

    /**
     * Null until inserted; the DAO then sets it from the row id the database assigned.
     */
    private Long id;
    private long msgId;
    private long convId;
    private long fromId;
    private int msgType;
    private int direction;
    private int status;
    private int talkType;
    private String fromNickName;
    private long timestamp;
    private String content;
    private int seq;
    private long cookie;
    private int localId;
    /**
     * Boxed so an absent value comes back as null rather than turning into 0.
     */
    private Integer privacy;
    private Integer level;
    /**
     * Bound as a double but read back as a float, so the stored value round-trips exactly as this
     * float.
     */
    private Float lat;
    private Float lng;
    /**
     * Kept as-is in a TEXT column; when null, the DAO leaves its parameter unbound, so the column
     * holds NULL.
     */
    private String extensionData;

    /**
     * The no-arg constructor lets fields be set one at a time, as MessagePODao's in-place
     * readEntity does on an existing instance.
     */
    public MessagePO() {
    }

    /**
     * Parameter order matches column order 0 to 18 as MessagePODao.readEntity passes them, so
     * reordering parameters here without changing the DAO swaps fields without any error.
     */
    public MessagePO(Long id, long msgId, long convId, long fromId, int msgType, int direction, int status, int talkType, String fromNickName, long timestamp, String content, int seq, long cookie, int localId, Integer privacy, Integer level, Float lat, Float lng, String extensionData) {
        this.id = id;
        this.msgId = msgId;
        this.convId = convId;
        this.fromId = fromId;
        this.msgType = msgType;
        this.direction = direction;
        this.status = status;
        this.talkType = talkType;
        this.fromNickName = fromNickName;
        this.timestamp = timestamp;
        this.content = content;
        this.seq = seq;
        this.cookie = cookie;
        this.localId = localId;
        this.privacy = privacy;
        this.level = level;
        this.lat = lat;
        this.lng = lng;
        this.extensionData = extensionData;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert, to store the new row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getCookie() {
        return cookie;
    }

    public void setCookie(long cookie) {
        this.cookie = cookie;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public Integer getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Integer privacy) {
        this.privacy = privacy;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    public String getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(String extensionData) {
        this.extensionData = extensionData;
    }
}

/*
 * Plain data holder for one row of the user profile table, copied field by field by
 * UserProfilePODao. Every field is a primitive or a String. The numeric fields go to NOT NULL
 * columns, so only the strings can be null.
 */
package com.lanvalix.model.po;

/**
 * A stored user profile (table USER_PROFILE_PO), keyed by uid.
 */
public class UserProfilePO {

    /**
     * Stored as the _id primary key, which makes it the row id; two profiles with the same uid
     * cannot both be stored.
     */
    private long uid;
    private int gendar;
    private String avatar;
    private String displayName;
    private String description;
    private long createTime;
    private long birthday;
    private int level;
    private String extend;
    /**
     * A separate NOT NULL column, not the key; the DAO reads and writes it like any other field.
     */
    private long userId;

    public UserProfilePO() {
    }

    /**
     * Parameters follow column order 0 to 9, as UserProfilePODao.readEntity passes them.
     */
    public UserProfilePO(long uid, int gendar, String avatar, String displayName, String description, long createTime, long birthday, int level, String extend, long userId) {
        this.uid = uid;
        this.gendar = gendar;
        this.avatar = avatar;
        this.displayName = displayName;
        this.description = description;
        this.createTime = createTime;
        this.birthday = birthday;
        this.level = level;
        this.extend = extend;
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Also set by the DAO after an insert, with the row id, which equals the uid that was bound.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getGendar() {
        return gendar;
    }

    public void setGendar(int gendar) {
        this.gendar = gendar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

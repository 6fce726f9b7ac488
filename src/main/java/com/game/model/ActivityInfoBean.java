/*
 * Serializable holder for one activity entry: its image fid, activity id, link, name, position and
 * type, each with a plain getter and setter that performs no checks. Strings start null and
 * numbers 0 until set.
 */
package com.game.model;

import java.io.Serializable;

/**
 * An activity entry of the home page list.
 */
public class ActivityInfoBean implements Serializable {
    private String fid;
    private String activityId;
    private String link;
    private String name;
    /**
     * Position and type are stored as given, with no range or code check.
     */
    private int position;
    private int type;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

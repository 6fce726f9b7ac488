/*
 * Serializable holder of one head frame's fields, each with a plain getter and setter; nothing
 * here checks or derives a value, so an unset field reads as 0, false or null.
 */
package com.lanvalix.data.model;

import java.io.Serializable;

public class HeadFrameInfo implements Serializable {
    private long hid;
    /**
     * No check here keeps validityStart at or before validityEnd; both are stored as given.
     */
    private long validityStart;
    private long validityEnd;
    private boolean equipment;
    /**
     * fid and link are separate strings, and neither is built from the other here.
     */
    private String fid;
    private String link;
    private boolean grayHeadframe;

    public long getHid() {
        return hid;
    }

    public void setHid(long hid) {
        this.hid = hid;
    }

    public long getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(long validityStart) {
        this.validityStart = validityStart;
    }

    public long getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    public boolean isEquipment() {
        return equipment;
    }

    public void setEquipment(boolean equipment) {
        this.equipment = equipment;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isGrayHeadframe() {
        return grayHeadframe;
    }

    public void setGrayHeadframe(boolean grayHeadframe) {
        this.grayHeadframe = grayHeadframe;
    }
}

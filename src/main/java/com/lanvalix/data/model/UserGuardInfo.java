/*
 * Serializable bean for one guard entry on a profile: shield and bid ids, hit points, level art
 * and the sending user's identity. Besides plain accessors, two getters lazily format hp and
 * remainderHp with thousands separators and cache that text in a field. setHp and setRemainderHp
 * leave the cached text as it is, so set the numbers before the first display call.
 */
package com.lanvalix.data.model;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UserGuardInfo implements Serializable {
    private long shieldId;
    private int remainderHp;
    private long bid;
    private String level;
    private String pic;
    private int hp;
    private long fromUid;
    private String fromUidAvatar;
    private int fromGendar;
    private String fromUidName;
    private int category;//  守护
    private String hpDetail;
    private String remainderHpDetail;
    private long createTime;
    private String guardFrame;
    public long getShieldId() {
        return shieldId;
    }

    public void setShieldId(long shieldId) {
        this.shieldId = shieldId;
    }

    public int getRemainderHp() {
        return remainderHp;
    }

    public void setRemainderHp(int remainderHp) {
        this.remainderHp = remainderHp;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    /**
     * Formats only while the cached text is blank. "###,##0" with English symbols turns hp 1234567
     * into "1,234,567" and 0 into "0". On any Throwable it logs and falls back to
     * String.valueOf(hp).
     */
    public String getShowHpDetail() {
        if (ObjectUtils.isBlank(hpDetail)) {
            try {
                hpDetail = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(hp);
            } catch (Throwable e) {
                AppLogger.e(e);
                hpDetail = String.valueOf(hp);
            }
        }
        return hpDetail;
    }

    /**
     * Same lazy formatting for remainderHp with its own cache field, so 2500 becomes "2,500".
     * Errors fall back to the plain number.
     */
    public String getShowRemainderHpDetail() {
        if (ObjectUtils.isBlank(remainderHpDetail)) {
            try {
                remainderHpDetail = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(remainderHp);
            } catch (Throwable e) {
                AppLogger.e(e);
                remainderHpDetail = String.valueOf(remainderHp);
            }
        }
        return remainderHpDetail;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromUidAvatar() {
        return fromUidAvatar;
    }

    public void setFromUidAvatar(String fromUidAvatar) {
        this.fromUidAvatar = fromUidAvatar;
    }

    public String getFromUidName() {

        return fromUidName;
    }

    /**
     * fromGendar 0=none, 1=male, 2=female
     */
    public int getFromGendar() {
        return fromGendar;
    }

    public void setFromGendar(int fromGendar) {
        this.fromGendar = fromGendar;
    }

    public void setFromUidName(String fromUidName) {
        this.fromUidName = fromUidName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGuardFrame() {
        return guardFrame;
    }

    public void setGuardFrame(String guardFrame) {
        this.guardFrame = guardFrame;
    }
}

/*
 * Serializable value object for a shield: ids, hit points, creation time, picture, level and two
 * UI flags, plus two getters that turn the hit-point counts into grouped display text. The display
 * getters fill hpDetail and remainderHpDetail on first call and then keep returning those stored
 * strings, so the text shows hp or remainderHp as they were at that first call.
 */
package com.lanvalix.data.model;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UserShieldInfo implements Serializable {

    private long bid;
    /**
     * Formatted for display by getShowRemainderHpDetail into remainderHpDetail.
     */
    private int remainderHp;
    private int hp;
    private long createTime;
    private long shieldId;
    private String pic;
    private String level;
    private boolean select;
    private boolean equipment;
    /**
     * Stored display text for hp; while blank, the next getShowHpDetail call formats hp and stores
     * it here, and no setter in this class clears it.
     */
    private String hpDetail;
    private String remainderHpDetail;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public int getRemainderHp() {
        return remainderHp;
    }

    public void setRemainderHp(int remainderHp) {
        this.remainderHp = remainderHp;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getShieldId() {
        return shieldId;
    }

    public void setShieldId(long shieldId) {
        this.shieldId = shieldId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEquipment() {
        return equipment;
    }

    public void setEquipment(boolean equipment) {
        this.equipment = equipment;
    }

    /**
     * Returns hp with comma thousands grouping, e.g. hp 1234567 gives "1,234,567" and hp 0 gives
     * "0" because the last digit of the pattern is mandatory. Locale.ENGLISH fixes the separator
     * as a comma whatever the device locale.
     */
    public String getShowHpDetail() {
        if (ObjectUtils.isBlank(hpDetail)) {
            try {
                DecimalFormat mFormat = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                hpDetail = mFormat.format(hp);
            } catch (Throwable error) {
                AppLogger.e(error);
                hpDetail = String.valueOf(hp);
            }
            return hpDetail;
        }
        return hpDetail;
    }

    /**
     * Same lazy formatting as getShowHpDetail, applied to remainderHp and stored in
     * remainderHpDetail.
     */
    public String getShowRemainderHpDetail() {
        if (ObjectUtils.isBlank(remainderHpDetail)) {
            try {
                DecimalFormat mFormat = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                remainderHpDetail = mFormat.format(remainderHp);
            } catch (Throwable error) {
                AppLogger.e(error);
                remainderHpDetail = String.valueOf(remainderHp);
            }
            return remainderHpDetail;
        }
        return remainderHpDetail;
    }
}

/*
 * Carries a shield's display data as public fields: picture URL, maximum and remaining strip
 * values, weapon category, ids and level. Two getters lazily build and cache comma-grouped text
 * forms of the strip values. isAvailable requires a non-blank URL and nonzero shieldId and bid.
 */
package com.game.model.goods;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ShieldInfoBean {
    public boolean equipment;//是否装备
    public String shieldPicUrl; //盾地址
    public long maxBloodStrip; //最大血量
    public long remainingBloodStrip; //剩余血量
    public WeaponType weaponType; //武器类别
    public long bid;
    public long shieldId;
    public long shieldCode;
    public String level; //盾等级
    /**
     * These cached strings are filled on the first getter call. While they are non-blank they keep
     * that text, even if maxBloodStrip or remainingBloodStrip changes later.
     */
    private String remainingBloodStripDetail;
    private String maxBloodStripDetail;

    public boolean isAvailable(){
        return ObjectUtils.isNotBlank(shieldPicUrl)&&!ObjectUtils.isZeroLong(shieldId)&&!ObjectUtils.isZeroLong(bid);
    }

    public String getMaxBloodStripDetail() {
        if (ObjectUtils.isBlank(maxBloodStripDetail)) {
            try {
                // The pattern "###,##0" with English symbols groups thousands with commas and
                // always shows at least one digit. For example, 1234567 becomes "1,234,567" and 0
                // becomes "0".
                maxBloodStripDetail = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(maxBloodStrip);
            } catch (Throwable e) {
                // Any failure is logged, and the plain digits from String.valueOf are cached
                // instead, so the getter never returns null.
                AppLogger.e(e);
                maxBloodStripDetail = String.valueOf(maxBloodStrip);
            }
        }

        return maxBloodStripDetail;
    }

    public String getRemainingBloodStripDetail() {
        if (ObjectUtils.isBlank(remainingBloodStripDetail)) {
            try {
                // Uses the same format and cache rule as getMaxBloodStripDetail, applied to
                // remainingBloodStrip.
                remainingBloodStripDetail = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(remainingBloodStrip);
            } catch (Throwable e) {
                AppLogger.e(e);
                remainingBloodStripDetail = String.valueOf(remainingBloodStrip);
            }
        }

        return remainingBloodStripDetail;
    }

    @Override
    public String toString() {
        // Leaves out both cached text fields.
        return "ShieldInfoBean{" +
                "isEquipment=" + equipment +
                ", shieldPicUrl='" + shieldPicUrl + '\'' +
                ", maxBloodStrip=" + maxBloodStrip +
                ", remainingBloodStrip=" + remainingBloodStrip +
                ", weaponType=" + weaponType +
                ", bid=" + bid +
                ", shieldId=" + shieldId +
                ", shieldCode=" + shieldCode +
                ", level='" + level + '\'' +
                '}';
    }
}

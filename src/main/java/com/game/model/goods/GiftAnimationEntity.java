/*
 * Carries the public fields describing one gift animation: effect, image and sound names, a
 * duration, a medal and three ids. Both path methods derive a name from the MD5 of the effect
 * string.
 */
package com.game.model.goods;

import app.util.ObjectUtils;

import core.common.crypto.FileMd5Utils;

import com.game.sys.storage.GiftPaths;

import com.lanvalix.model.vo.user.GameActivityMedal;

import java.io.Serializable;

public class GiftAnimationEntity implements Serializable {
    public String effect;
    public String giftImgName;
    public String soundName;
    /**
     * Defaults to 7000 unless a caller overwrites it.
     */
    public long duation = 7000L;
    public GameActivityMedal gameActivityMedal;
    public long bid;
    public long uid;
    public long goodsId;

    /**
     * Returns an empty string for a blank effect instead of hashing it.
     */
    public String getEffectFileDir() {
        if (ObjectUtils.isBlank(effect)) {
            return "";
        }
        return FileMd5Utils.getMd5(effect);
    }

    /**
     * Has no blank check, unlike getEffectFileDir, so the gift directory is always joined directly
     * with the MD5 of effect.
     */
    public String getGiftFilePath() {
        String giftDirPath = GiftPaths.getGiftDir();
        return giftDirPath+ FileMd5Utils.getMd5(effect);
    }

    @Override
    public String toString() {
        // Leaves goodsId out.
        return "GiftAnimationEntity{" +
                "effect='" + effect + '\'' +
                ", giftImgName='" + giftImgName + '\'' +
                ", soundName='" + soundName + '\'' +
                ", duation=" + duation +
                ", gameActivityMedal=" + gameActivityMedal +
                ", bid=" + bid +
                ", uid=" + uid +
                '}';
    }
}

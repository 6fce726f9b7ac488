/*
 * Serializable record of a virus kick by a user: uid, name, a count, and a goods id with its
 * image.
 */
package com.game.net.rspmodel;

import java.io.Serializable;

/**
 * Has no header, since it doesn't extend BaseGameRsp.
 */
public class KickVirusRsp implements Serializable {
    public long uid;
    public String name;
    public int count;
    public int goodsId;
    public String goodsImg;

    @Override
    public String toString() {
        return "KickVirusRsp{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", goodsId=" + goodsId +
                ", goodsImg='" + goodsImg + '\'' +
                '}';
    }
}

/*
 * Holds a change to one user's VIP level: the user's uid and name, the quarter VIP level, and the
 * isUpdate and isQuarterVip flags. toString prints all five fields.
 */
package com.game.net.rspmodel;

import java.io.Serializable;

public class VipLevelChangeRsp implements Serializable {
    public long uid;
    public String name;
    public int quarterVipLevel;
    public boolean isUpdate;
    public boolean isQuarterVip;

    @Override
    public String toString() {
        return "VipLevelChangeRsp{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", quarterVipLevel=" + quarterVipLevel +
                ", isUpdate=" + isUpdate +
                ", isQuarterVip=" + isQuarterVip +
                '}';
    }
}

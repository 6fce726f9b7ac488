/*
 * Public serializable record of a player's upgrade: uid, grade, title icon and rank, and user
 * info.
 */
package com.game.model.room;

import app.util.ObjectUtils;

import com.game.model.user.GameUserInfo;

import java.io.Serializable;

public class GameUpgradeInfo implements Serializable {
    public long uid;
    public int grade;
    public String titleIcon;
    public long titleRank;
    public GameUserInfo gameUserInfo;

    public String getUserName(){
        // Returns an empty string when gameUserInfo is null or its userName is null, so callers
        // never get null. Otherwise it returns the name unchanged.
        String userName = ObjectUtils.isNotNull(gameUserInfo) ? gameUserInfo.userName : null;
        return ObjectUtils.isNull(userName)?"":userName;
    }

    @Override
    public String toString() {
        return "GameUpgradeInfo{" +
                "uid=" + uid +
                ", grade=" + grade +
                ", titleIcon='" + titleIcon + '\'' +
                ", titleRank=" + titleRank +
                ", gameUserInfo=" + gameUserInfo +
                '}';
    }
}

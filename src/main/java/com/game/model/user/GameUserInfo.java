package com.game.model.user;

import app.model.GameSkin;
import app.util.ObjectUtils;

import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A user as the game room sends it: seat holders, viewers and rank lists.
 */
public class GameUserInfo implements Serializable {
    public long uid;
    public String userName;
    public String userAvatar;
    public Gendar gendar;
    public int vipLevel;
    public String headFrameFid;
    public String topShowFid;
    // game skin JSON the room server passes through for the game engine
    public String additional;
    private long birthday;
    private boolean official;

    public GameUserInfo() {
    }

    public GameUserInfo(long uid) {
        this.uid = uid;
    }

    /**
     * The room view of a profile user.
     */
    public GameUserInfo(UserInfo userInfo) {
        this.uid = userInfo.getUid();
        this.userName = userInfo.getDisplayName();
        this.userAvatar = userInfo.getAvatar();
        this.gendar = userInfo.getGendar();
        this.vipLevel = userInfo.getVipLevel();
        this.topShowFid = userInfo.getTopShowFid();
        this.birthday = userInfo.getBirthday();
        this.official = userInfo.isOfficial();
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Whole years since the birthday, or "" without one.
     */
    public String getAge() {
        if (birthday <= 0) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return String.valueOf(Math.max(years, 0));
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    /**
     * The user's skin for the game engine, or null when the room sent none.
     */
    public GameSkin getGameSkin() {
        if (ObjectUtils.isBlank(additional) || "null".equals(additional)) {
            return null;
        }
        return new GameSkin(uid, additional);
    }

    @Override
    public String toString() {
        return "GameUserInfo{" +
                "uid=" + uid +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", gendar=" + gendar +
                ", vipLevel=" + vipLevel +
                ", headFrameFid='" + headFrameFid + '\'' +
                ", official=" + official +
                '}';
    }
}

/*
 * Describes a game room for display as public fields: identity, name, cover, background, user
 * counts, game type, avatars, session, view type and activity info. Game status is the only
 * private field, and every change to it goes through a logging setter.
 */
package com.game.model.room;

import com.game.model.activity.GameActivityMainInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;

import java.io.Serializable;
import java.util.List;

public class GameRoomInfo implements Serializable {
    public GameRoomIdentity gameRoomIdentity;
    public String roomName;
    public String gameCover;
    public int bgDrawable;//游戏背景图resId
    public int maxUserCount;//最大人数
    public int currentUserCount;//当前数量
    public GameType gameType;//游戏类型
    public List<String> userAvatarList;//用户头像
    public String session;
    private GameStatus gameStatus;
    /**
     * Starts at 0 unless a caller sets it.
     */
    public int viewType = 0;

    public GameActivityMainInfo gameActivityMainInfo;

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        // Reads gameStatus.name() before assigning, so a null argument throws and leaves the
        // previous status unchanged.
        GameLogger.info("setGameStatus:"+gameStatus.name());
        this.gameStatus = gameStatus;
    }

    @Override
    public String toString() {
        return "GameRoomInfo{" +
                "gameRoomIdentity=" + gameRoomIdentity +
                ", roomName='" + roomName + '\'' +
                ", gameCover='" + gameCover + '\'' +
                ", bgDrawable=" + bgDrawable +
                ", maxUserCount=" + maxUserCount +
                ", currentUserCount=" + currentUserCount +
                ", gameType=" + gameType +
                ", userAvatarList=" + userAvatarList +
                ", gameStatus=" + gameStatus +
                ", session='" + session + '\'' +
                ", viewType=" + viewType +
                ", gameActivityMainInfo=" + gameActivityMainInfo +
                '}';
    }
}

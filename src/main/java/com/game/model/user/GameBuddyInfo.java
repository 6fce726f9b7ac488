package com.game.model.user;

import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

/**
 * A friend with the room and game they are in.
 */
public class GameBuddyInfo implements Serializable {
    public long uid;
    public String avatar;
    public String nickName;
    public Gendar gendar;
    public long birthday;
    public long roomId;
    public String roomName;
    public String desUser;
    public boolean idle;
    public int buddy_source;
    public PbHandShake.OnlineStatus onlineStatus;
    public long count;
    public boolean delivered;
    private GameType gameType = GameType.NotSupport;
    private long gameId;

    public GameType getGameType() {
        return gameType;
    }

    /**
     * Keeps the game id as well, as GameType.valueOf maps unknown ids to NotSupport.
     */
    public void setGameType(GameType gameType) {
        this.gameType = gameType;
        this.gameId = gameType.value;
    }

    public long getGameId() {
        return gameId;
    }
}

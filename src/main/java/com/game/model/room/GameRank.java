/*
 * Public serializable record of one player's rank entry: uid, score, gender, exp, coins and user
 * info.
 */
package com.game.model.room;

import com.game.model.user.GameUserInfo;
import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

public class GameRank implements Serializable {
    public long uid;
    public int score;
    public Gendar gendar;
    public int exp;//经验
    public long coins;//金豆

    public GameUserInfo gameUserInfo;

    /**
     * Leaves gendar out.
     */
    @Override
    public String toString() {
        return "GameRank{" +
                "uid=" + uid +
                ", score=" + score +
                ", exp=" + exp +
                ", coins=" + coins +
                ", gameUserInfo=" + gameUserInfo +
                '}';
    }
}

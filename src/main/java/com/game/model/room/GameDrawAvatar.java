/*
 * Holds one player's avatar, score, seat, score change and quit flag as public fields.
 */
package com.game.model.room;

public class GameDrawAvatar{
    public long uid;
    public String avatar;
    public int score;
    public int seatNo;

    public int changeScore;

    public boolean quit;

    /**
     * A uid of 0 counts as no user, and every other value, negatives included, counts as present.
     */
    public boolean hasUid() {
        return 0 != uid;
    }

    @Override
    public String toString() {
        return "GameDrawAvatar{" +
                "uid=" + uid +
                ", score=" + score +
                ", avatar='" + avatar + '\'' +
                ", seatNo=" + seatNo +
                ", changeScore=" + changeScore +
                ", isQuit=" + quit +
                '}';
    }
}

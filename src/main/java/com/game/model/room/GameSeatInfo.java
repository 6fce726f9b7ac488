/*
 * Public serializable record of one seat: its number, the occupant's status and info, a mic flag
 * and a stream id.
 */
package com.game.model.room;

import com.game.model.user.GameUserInfo;

import java.io.Serializable;

public class GameSeatInfo implements Serializable {
    public int seatNum;
    public GameUserStatus gameUserStatus;
    public GameUserInfo gameUserInfo;
    public boolean isMic;
    public String streamId;

    @Override
    public String toString() {
        return "GameSeatInfo{" +
                "seatNum=" + seatNum +
                ", gameUserStatus=" + gameUserStatus +
                ", gameUserInfo=" + gameUserInfo +
                ", isMic=" + isMic +
                ", streamId='" + streamId + '\'' +
                '}';
    }
}

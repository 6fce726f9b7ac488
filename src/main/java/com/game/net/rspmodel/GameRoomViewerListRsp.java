/*
 * Holds the spectators of a game room as GameUserInfo entries, on top of what BaseGameRsp carries.
 * toString prints the list through each entry's own toString.
 */
package com.game.net.rspmodel;

import com.game.model.user.GameUserInfo;

import java.io.Serializable;
import java.util.List;

public class GameRoomViewerListRsp extends BaseGameRsp implements Serializable {
    public List<GameUserInfo> gameUserInfoList;

    @Override
    public String toString() {
        return "GameRoomViewerListRsp{" +
                "gameUserInfoList=" + gameUserInfoList +
                '}';
    }
}

/*
 * Serializable snapshot of a game room: creator uin, room status, the user's and the game's status
 * objects, the seat list, a countdown, a session string, a viewer count and prop data. Privacy
 * comes from isPrivate together with a right type from PbGameRoomMgr, and inOtherRoomId holds a
 * separate room id. All fields are public and set directly, with the header inherited from
 * BaseGameRsp for the success check.
 */
package com.game.net.rspmodel;

import com.game.model.room.GamePropInfo;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.model.room.GameUserStatus;
import com.lanvalix.model.protobuf.PbGameRoomMgr;

import java.io.Serializable;
import java.util.List;

public class InGameRoomRsp extends BaseGameRsp implements Serializable{
    public long createUin;
    public int roomStatus;
    public GameUserStatus gameUserStatus;
    public GameStatus gameStatus;
    public List<GameSeatInfo> gameSeatInfoList;
    public int countDown;
    public String session;
    public int viewerNum;
    public long inOtherRoomId;
    public boolean isPrivate;
    public PbGameRoomMgr.GamePrivateRoomRightType gamePrivateRoomRightType;
    public boolean isGcc;
    public List<GamePropInfo> gamePropInfoList;
    public String gamePropActivityLink;

    @Override
    public String toString() {
        // Prints every field, with session and gamePropActivityLink wrapped in single quotes.
        return "InGameRoomRsp{" +
                "rspHeadEntity=" + rspHeadEntity +
                "roomStatus=" + roomStatus +
                ", gameUserStatus=" + gameUserStatus +
                ", gameStatus=" + gameStatus +
                ", gameSeatInfoList=" + gameSeatInfoList +
                ", countDown=" + countDown +
                ", session='" + session + '\'' +
                ", viewerNum=" + viewerNum +
                ", inOtherRoomId=" + inOtherRoomId +
                ", isPrivate=" + isPrivate +
                ", createUin=" + createUin +
                ", gamePrivateRoomRightType=" + gamePrivateRoomRightType +
                ", isGcc=" + isGcc +
                ", gamePropInfoList=" + gamePropInfoList +
                ", gamePropActivityLink='" + gamePropActivityLink + '\'' +
                '}';
    }
}

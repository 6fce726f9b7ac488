/*
 * Carries a seat on/off notification for a game room: the user, the seat number, whether they sat
 * down, the countdown, the viewer count, the game id and the user list. The raw chatTopic is
 * private and can only be set through setChatTopic, which also turns it into the display string
 * chatTopicStr from a string array resource.
 */
package com.game.msg.model;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.room.GameSeatInfo;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameRoomMsgNtyType;

import java.io.Serializable;
import java.util.List;

public class GameMsgSeatOnOffNty implements Serializable{

    public long uid;
    public int seatNum;
    public boolean isSeat;
    public GameSeatInfo gameSeatInfo;
    public int countDown;
    public int viewerNum;
    public int gameId;
    public boolean isLeaveRoom;

    public GameRoomMsgNtyType gameRoomMsgNtyType;

    private int chatTopic;

    public String chatTopicStr;

    public List<GameUserInfo> gameUserInfoList;

    /**
     * Negative topics are stored but leave chatTopicStr unchanged. Non-negative ones wrap by the
     * array length: with 5 topics, 7 gives index 2. An empty or missing array also leaves
     * chatTopicStr unchanged.
     */
    public void setChatTopic(int chatTopic) {
        this.chatTopic = chatTopic;
        if(chatTopic >= 0) {
            String[] topics = ResUtils.getStringArray2(R.array.game_room_topic);
            if (ObjectUtils.isEmptyArray(topics)) {
                return;
            }
            int length = topics.length;
            int index = chatTopic % length;
            this.chatTopicStr = topics[index];
        }
    }

    @Override
    public String toString() {
        return "GameMsgSeatOnOffNty{" +
                "uid=" + uid +
                ", seatNum=" + seatNum +
                ", isSeat=" + isSeat +
                ", gameSeatInfo=" + gameSeatInfo +
                ", countDown=" + countDown +
                ", viewerNum=" + viewerNum +
                ", gameId=" + gameId +
                ", isLeaveRoom=" + isLeaveRoom +
                ", gameRoomMsgNtyType=" + gameRoomMsgNtyType +
                ", chatTopic=" + chatTopic +
                ", chatTopicStr='" + chatTopicStr + '\'' +
                ", gameUserInfoList='" + gameUserInfoList + '\'' +
                '}';
    }
}

/*
 * Serializable response with a task list, the user's task level info, a reset flag and an
 * unfinished-task flag, plus the inherited header.
 */
package com.game.net.rspmodel;

import com.game.model.task.GameTask;
import com.game.model.task.GameTaskUserLevelInfo;

import java.io.Serializable;
import java.util.List;

public class GameTaskRsp extends BaseGameRsp implements Serializable{
    public List<GameTask> gameTaskList;
    public GameTaskUserLevelInfo gameTaskUserLevelInfo;
    public boolean isResetTask;
    public boolean isHasNoFinishTask;


    @Override
    public String toString() {
        // Prints every field, the inherited header included.
        return "GameTaskRsp{" +
                "gameTaskList=" + gameTaskList +
                ", gameTaskUserLevelInfo=" + gameTaskUserLevelInfo +
                ", isResetTask=" + isResetTask +
                ", isHasNoFinishTask=" + isHasNoFinishTask +
                ", rspHeadEntity=" + rspHeadEntity +
                '}';
    }
}

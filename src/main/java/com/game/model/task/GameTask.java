package com.game.model.task;

import java.io.Serializable;

/**
 * A task of the task list: progress out of complete, worth exp when awarded.
 */
public class GameTask implements Serializable {
    public GameTaskId gameTaskId;
    public GameTaskProgressType gameTaskProgressType;
    public int progress;
    public int complete;
    public int exp;
    public boolean isAwarded;
    public long checkId;

    public boolean isComplete() {
        return progress >= complete;
    }

    /**
     * Only tasks with an id and a known progress type are listed.
     */
    public boolean check() {
        return gameTaskId != null && gameTaskId.value > 0 && GameTaskProgressType.UNKNOWN != gameTaskProgressType;
    }

    @Override
    public String toString() {
        return "GameTask{" +
                "gameTaskId=" + gameTaskId +
                ", gameTaskProgressType=" + gameTaskProgressType +
                ", progress=" + progress +
                ", complete=" + complete +
                ", exp=" + exp +
                ", isAwarded=" + isAwarded +
                ", checkId=" + checkId +
                '}';
    }
}

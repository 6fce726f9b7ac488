/*
 * Serializable user level state: the level, the score, the current and next level scores, and an
 * upgrade flag.
 */
package com.game.model.task;

import java.io.Serializable;

public class GameTaskUserLevelInfo implements Serializable {
    public long uid;
    public int currentLevel;
    public long currentScore;
    public long currentLevelScore;
    public long nextLevelScore;
    public boolean isUpGrade;
}

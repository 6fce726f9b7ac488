/*
 * Holds a user's level and score figures. check accepts a level from zero up to maxLevel, so level
 * 5 with maxLevel 3 fails, and so does any negative level.
 */
package com.lanvalix.model.vo.user;

import java.io.Serializable;

public class UserLevel implements Serializable {
    public int level;
    public int currentLevelScore;
    public int currentScore;
    public int nextLevelScore;
    public int maxLevel;
    public int upperLimit;
    public int curDayExp;

    public boolean check() {
        return level >= 0 && maxLevel >= level;
    }
}

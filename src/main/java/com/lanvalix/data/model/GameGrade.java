/*
 * Holds one game's medal grade and score progress, all set by the single constructor. isValid
 * decides whether the grade should be used.
 */
package com.lanvalix.data.model;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.user.GameMedalLevel;

import java.io.Serializable;

public class GameGrade extends GameMedalLevel implements Serializable {
    public String gameIcon;
    public int gameId;
    public int grade;

    public long score;

    // game命名奖章-奖章的名称
    public String gameTitle;
    // game奖章等级最大值
    public int maxGrade;
    // 当前等级从第几分开始
    public long currentLevelScore;
    public long nextLevelScore;

    public GameGrade(int gameId, int grade, long score, String name, int maxGrade, long currentLevelScore,
                     long nextLevelScore) {
        this.gameId = gameId;
        this.grade = grade;
        this.score = score;
        this.gameTitle = name;
        this.maxGrade = maxGrade;
        this.currentLevelScore = currentLevelScore;
        this.nextLevelScore = nextLevelScore;
    }

    /**
     * Returns true only when ObjectUtils.isZero does not report maxGrade, gameId maps to a known
     * GameType, and isLorneNo does not flag that type. For example, gameId 300 gives DominoDouble
     * and so false, and an unknown id such as 999 falls back to NotSupport and also fails.
     */
    public boolean isValid(){
        GameType gameType = GameType.valueOf(gameId);
        return !ObjectUtils.isZero(maxGrade) && GameType.NotSupport != gameType && !GameType.isLorneNo(gameType);
    }

    @Override
    public String toString() {
        return "{" +
                "gameId=" + gameId +
                ", grade=" + grade +
                ", score=" + score +
                ", gameTitle='" + gameTitle + '\'' +
                '}';
    }
}

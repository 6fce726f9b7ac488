/*
 * Serializable bean of one quarter's VIP data with a getter and setter per field; it computes
 * nothing itself, so any relation between level, estimate and scores is kept by whoever fills it.
 */
package com.lanvalix.data.model;

import java.io.Serializable;

/**
 * The user's VIP of the current quarter: level, scores towards the next level and its end.
 */
public class QuarterVip implements Serializable {
    private int vipLevel;
    private int estimateLevel;
    /**
     * The scores are floats, so values built from them may carry rounding error; unset scores read
     * as 0.
     */
    private float currentScore;
    private float curRealScore;
    private float nextLevelScore;
    private String currency;
    /**
     * endTime is a raw long, and its unit is not fixed here.
     */
    private long endTime;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getEstimateLevel() {
        return estimateLevel;
    }

    public void setEstimateLevel(int estimateLevel) {
        this.estimateLevel = estimateLevel;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public float getCurRealScore() {
        return curRealScore;
    }

    public void setCurRealScore(float curRealScore) {
        this.curRealScore = curRealScore;
    }

    public float getNextLevelScore() {
        return nextLevelScore;
    }

    public void setNextLevelScore(float nextLevelScore) {
        this.nextLevelScore = nextLevelScore;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

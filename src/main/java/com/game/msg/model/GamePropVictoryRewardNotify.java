/*
 * Plain serializable record of a victory reward: the rewarded uid and the number of coins.
 */
package com.game.msg.model;

import java.io.Serializable;

public class GamePropVictoryRewardNotify implements Serializable {
    public long uid;
    public int rewardCoins;

    @Override
    public String toString() {
        return "GamePropVictoryRewardNotify{" +
                "uid=" + uid +
                ", rewardCoins=" + rewardCoins +
                '}';
    }
}

/*
 * Serializable per-player activity result with rank, experience gains and a medal image fid.
 */
package com.game.model.activity;

import app.util.ObjectUtils;

import com.lanvalix.model.service.MeService;

import java.io.Serializable;

public class GameActivityResultInfo implements Serializable {
    public long uid;
    public int rank;
    public String rewardMedalFid;
    public int gameExp;
    public int userExp;

    /**
     * Valid only for the current user, with a rank of at least 1 and some reward; e.g. rank 3 with
     * zero gameExp and userExp and a blank medal fails.
     */
    public boolean checkInfo() {
        if (!MeService.isMe(uid)) {
            return false;
        }
        if (rank <= 0) {
            return false;
        }
        return gameExp > 0 ||
                userExp > 0 ||
                !ObjectUtils.isBlank(rewardMedalFid);
    }

    @Override
    public String toString() {
        return "GameActivityResultInfo{" +
                "uid=" + uid +
                ", rank=" + rank +
                ", rewardMedalFid='" + rewardMedalFid + '\'' +
                ", gameExp=" + gameExp +
                ", userExp=" + userExp +
                '}';
    }
}

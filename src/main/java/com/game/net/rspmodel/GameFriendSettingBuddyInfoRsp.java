/*
 * Serializable response with per-buddy BuddySetting entries, a single allSetting entry, a uid and
 * an accept_sensitive flag, plus the inherited header.
 */
package com.game.net.rspmodel;

import com.game.model.store.BuddySetting;

import java.io.Serializable;
import java.util.List;

public class GameFriendSettingBuddyInfoRsp extends BaseGameRsp implements Serializable {
    /**
     * Starts false, so it stays false unless whoever fills the response sets it.
     */
    public boolean accept_sensitive = false;
    public long uid;
    public List<BuddySetting> gameFriendSettingBuddyInfoList;
    public BuddySetting allSetting;

    @Override
    public String toString() {
        return "GameFriendSettingBuddyInfoRsp{" +
                "accept_sensitive=" + accept_sensitive +
                ", uid=" + uid +
                ", gameFriendSettingBuddyInfoList=" + gameFriendSettingBuddyInfoList +
                ", allSetting=" + allSetting +
                '}';
    }
}

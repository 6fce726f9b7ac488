/*
 * Profile-page user model that adds shield entries, guard info, VIP data and two head frame lists
 * to the base user info. Each list or object is stored and returned as passed, without copying or
 * null checks. Callers therefore share the same list instances and get null for anything never
 * set.
 */
package com.lanvalix.data.model;

import java.util.List;

public class MDProfileUser extends MDBaseUser {

    private List<UserShieldInfo> userShieldInfoList;

    private UserGuardInfo userGuardInfo;

    private UserVip userVip;

    // 头像框
    private List<HeadFrameInfo> headFrameInfoList;

    private List<HeadFrameInfo> headFrameInfoRightList;

    public List<HeadFrameInfo> getHeadFrameInfoList() {
        return headFrameInfoList;
    }

    public List<HeadFrameInfo> getHeadFrameInfoRightList() {
        return headFrameInfoRightList;
    }

    public UserGuardInfo getUserGuardInfo() {
        return userGuardInfo;
    }

    public List<UserShieldInfo> getUserShieldInfoList() {
        return userShieldInfoList;
    }

    public UserVip getUserVip() {
        return userVip;
    }

    public void setHeadFrameInfoList(List<HeadFrameInfo> headFrameInfoList) {
        this.headFrameInfoList = headFrameInfoList;
    }

    public void setHeadFrameInfoRightList(List<HeadFrameInfo> headFrameInfoRightList) {
        this.headFrameInfoRightList = headFrameInfoRightList;
    }

    public void setUserGuardInfo(UserGuardInfo userGuardInfo) {
        this.userGuardInfo = userGuardInfo;
    }

    public void setUserShieldInfoList(List<UserShieldInfo> userShieldInfoList) {
        this.userShieldInfoList = userShieldInfoList;
    }

    public void setUserVip(UserVip userVip) {
        this.userVip = userVip;
    }
}

/*
 * Serializable club data with an id, a name, coin totals, member uids and the cached user profiles
 * of those members. addMember records a uid and adds its profile when the cache has one, lazily
 * creating both lists. isMeInClub checks the uid list for the current user.
 */
package com.game.model.activity;

import app.util.ObjectUtils;

import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WealthInfo implements Serializable {

    public long wealthId;
    public String wealthName;

    public long rechargedCoins;
    public long rewardedCoins;

    public List<UserInfo> wealthInfoUserInfos;
    public List<Long> memberUserUids;

    /**
     * The uid is always appended, even as a duplicate, but the profile only when the cache returns
     * one, so the two lists can differ in length and their positions need not line up.
     */
    public void addMember(long memberUid) {
        checkMemberUids();
        memberUserUids.add(memberUid);
        UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(memberUid);
        addUserInfo(userInfo);
    }

    private void checkMemberUids() {
        if (memberUserUids == null) {
            memberUserUids = new ArrayList<>();
        }
    }

    /**
     * Needs a non-blank name and a nonzero id.
     */
    public boolean checkInfo() {
        return ObjectUtils.isNotBlank(wealthName) && !ObjectUtils.isZeroLong(wealthId);
    }

    private void addUserInfo(UserInfo userInfo) {
        if (ObjectUtils.isNotNull(userInfo)) {
            checkUserInfos();
            wealthInfoUserInfos.add(userInfo);
        }
    }

    public void checkUserInfos() {
        if (wealthInfoUserInfos == null) {
            wealthInfoUserInfos = new ArrayList<>();
        }
    }

    /**
     * False when memberUserUids is null or empty.
     */
    public boolean isMeInClub() {
        return ObjectUtils.isNotEmptyCollection(memberUserUids) &&
                memberUserUids.contains(MeService.getMeUid());
    }

    @Override
    public String toString() {
        return "WealthInfo{" +
                "wealthId=" + wealthId +
                ", wealthName='" + wealthName + '\'' +
                ", rechargedCoins=" + rechargedCoins +
                ", rewardedCoins=" + rewardedCoins +
                ", wealthInfoUserInfos=" + wealthInfoUserInfos +
                ", memberUserUids=" + memberUserUids +
                '}';
    }
}

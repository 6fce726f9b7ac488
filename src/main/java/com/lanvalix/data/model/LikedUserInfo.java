/*
 * Wraps a user shown in a liked or fans list, adding a relation type, whether the pair has
 * chatted, a new-item flag and readable liked-time text. The setters that take raw numbers turn
 * them into these display values. Equality compares only the uid of the cached user info.
 */
package com.lanvalix.data.model;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.user.LikedRelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.utils.ReadableTimeUtils;

/**
 * 喜欢的用户
 */
public class LikedUserInfo extends MDBaseUser {

    private LikedRelationType relationType; // 喜欢,粉丝

    private boolean hasTalkedOnline;

    private boolean isNew;

    private String likedTime;

    public LikedUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LikedUserInfo)) {
            return false;
        }

        LikedUserInfo likeUserInfo = (LikedUserInfo) obj;
        UserProfileVO other = likeUserInfo.getUserInfo();
        UserProfileVO like = getUserInfo();
        // Both sides go through getUserInfo and so through UserInfoCache. If either returns null
        // the result is false.
        return other != null && like != null && (other.getUid() == like.getUid());
    }

    public boolean isHasTalkedOnline() {
        return hasTalkedOnline;
    }

    public void setHasTalkedOnline(long lastChatTime) {
        // A zero last-chat time means no chat. Any other value sets the flag.
        hasTalkedOnline = !ObjectUtils.isZeroLong(lastChatTime);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public LikedRelationType getLikedRelationType() {
        return relationType;
    }

    public void setRelationType(LikedRelationType likedRelationType) {
        this.relationType = likedRelationType;
    }

    public String getLikedTime() {
        return likedTime;
    }

    public void setTimeLine(long timestamp) {
        // Stored already formatted, so getLikedTime returns display text, not the timestamp.
        likedTime = ReadableTimeUtils.readableTime(timestamp);
    }
}

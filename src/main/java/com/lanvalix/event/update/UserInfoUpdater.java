/*
 * Reconciles a freshly built UserInfo against an earlier one for the same uid. For each tracked
 * field that differs, updateUserInfo writes the old value into newUserInfo and records the kind of
 * difference in a UserUpdateEvent; some fields are copied without being recorded. The event is
 * returned, not posted, so the caller decides what to do with it.
 */
package com.lanvalix.event.update;

import app.util.ObjectUtils;

import com.lanvalix.common.logger.EventLog;
import com.lanvalix.event.model.MDUpdateUserType;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserInfoUtils;

public class UserInfoUpdater {

    public static UserUpdateEvent updateUserInfo(UserInfo oldUserInfo, UserInfo newUserInfo) {
        // newUserInfo must be non-null, since its uid is read before any check; the event carries
        // that uid.
        UserUpdateEvent userEvent = new UserUpdateEvent(newUserInfo.getUid());

        // Without an old record, or for another user, newUserInfo is left as given and the event
        // has no update types.
        if (ObjectUtils.isNull(oldUserInfo) || oldUserInfo.getUid() != newUserInfo.getUid()) {
            return userEvent;
        }

        if (!ObjectUtils.isZeroLong(oldUserInfo.getUserId())) {
            newUserInfo.setUserId(oldUserInfo.getUserId());
        }
        // A null new name, or one differing from the old, is replaced; if both are null the null
        // is copied and still flagged.
        if (ObjectUtils.isNull(newUserInfo.getDisplayName()) ||
                !newUserInfo.getDisplayName().equals(oldUserInfo.getDisplayName())) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo fixFakeUser:" + oldUserInfo.getGendar() + "," +
                    newUserInfo.getDisplayName());
            newUserInfo.setDisplayName(oldUserInfo.getDisplayName());
            userEvent.addUpdateType(MDUpdateUserType.USER_NAME_UPDATE);
        }

        // Creation time follows the old record without adding an update type.
        if (newUserInfo.getCreateTime() != oldUserInfo.getCreateTime()) {
            newUserInfo.setCreateTime(oldUserInfo.getCreateTime());
        }

        if (oldUserInfo.getStatus() != newUserInfo.getStatus()) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo getStatus:" + oldUserInfo.getStatus()
                    + "," + newUserInfo.getStatus());
            newUserInfo.setStatus(oldUserInfo.getStatus());
            userEvent.addUpdateType(MDUpdateUserType.USER_STATE_UPDATE);
        }

        if (oldUserInfo.getBirthday() != newUserInfo.getBirthday()) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo birthdata:" + oldUserInfo.getBirthday()
                    + "," + newUserInfo.getBirthday());
            newUserInfo.setBirthday(oldUserInfo.getBirthday());
            // Runs after setBirthday so any age it derives comes from the copied birthday.
            newUserInfo.resetAge();
            userEvent.addUpdateType(MDUpdateUserType.USER_AGE_UPDATE);
        }

        // After the earlier name check the two names are equal, so this compares equal values;
        // re-adding USER_NAME_UPDATE would leave the set unchanged but log again.
        if (UserInfoUtils.isUpdateUserData(oldUserInfo.getDisplayName(), newUserInfo.getDisplayName())) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo getDisplayName:" + oldUserInfo.getDisplayName()
                    + "," + newUserInfo.getDisplayName());
            newUserInfo.setDisplayName(oldUserInfo.getDisplayName());
            userEvent.addUpdateType(MDUpdateUserType.USER_NAME_UPDATE);
        }

        if (oldUserInfo.getUserGrade() != newUserInfo.getUserGrade()) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo getGrade:" + oldUserInfo.getUserGrade()
                    + "," + newUserInfo.getUserGrade());
            newUserInfo.setUserGrade(oldUserInfo.getUserGrade());
            userEvent.addUpdateType(MDUpdateUserType.USER_GRADE_UPDATE);
        }

        // A null old description counts as empty and the compare ignores case: old "Hi" with new
        // "hi" records nothing, while old null with new null gives "".equalsIgnoreCase(null),
        // which is false, so new gets "" and USER_DESC_UPDATE.
        String newUserDesc = oldUserInfo.getDescription();
        if (ObjectUtils.isNull(newUserDesc)) {
            newUserDesc = "";
        }

        if (!newUserDesc.equalsIgnoreCase(newUserInfo.getDescription())) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo getDescription:" + newUserDesc
                    + "," + newUserInfo.getDescription());
            newUserInfo.setDescription(newUserDesc);
            userEvent.addUpdateType(MDUpdateUserType.USER_DESC_UPDATE);
        }

        if (UserInfoUtils.isUpdateUserData(oldUserInfo.getAvatar(), newUserInfo.getAvatar())) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo getAvatar:" + oldUserInfo.getAvatar()
                    + "," + newUserInfo.getAvatar());
            newUserInfo.setAvatar(oldUserInfo.getAvatar());
            userEvent.addUpdateType(MDUpdateUserType.USER_AVATAR_UPDATE);
        }

        if (oldUserInfo.getVipLevel() != newUserInfo.getVipLevel()) {
            EventLog.eventD("MDUpdateUserUtils updateUserInfo getLevel:" + oldUserInfo.getVipLevel()
                    + "," + newUserInfo.getVipLevel());
            newUserInfo.setVipLevel(oldUserInfo.getVipLevel());
            userEvent.addUpdateType(MDUpdateUserType.USER_LEVEL_UPDATE);
        }

        // Online state, country and gender each follow the old value and add their own update type
        // when they differ.
        if (oldUserInfo.isOnline() != newUserInfo.isOnline()) {
            newUserInfo.setOnline(oldUserInfo.isOnline());
            userEvent.addUpdateType(MDUpdateUserType.USER_ONLINE_UPDATE);
        }

        if (oldUserInfo.getCountry() != newUserInfo.getCountry()) {
            newUserInfo.setCountry(oldUserInfo.getCountry());
            userEvent.addUpdateType(MDUpdateUserType.USER_COUNTRY);
        }

        if (oldUserInfo.getGendar() != newUserInfo.getGendar()) {
            newUserInfo.setGendar(oldUserInfo.getGendar());
            userEvent.addUpdateType(MDUpdateUserType.USER_GENDER);
        }

        // From here old values replace new ones only when the old has content, and no update type
        // is recorded; an empty old game grade list leaves the new list as it was.
        if (ObjectUtils.isNotEmptyCollection(oldUserInfo.getGameGrades())) {
            newUserInfo.setGameGrades(oldUserInfo.getGameGrades());
        }
        if (ObjectUtils.isNotNull(oldUserInfo.getGameGradeHash()) && !oldUserInfo.getGameGradeHash().isEmpty()) {
            newUserInfo.setGameGradeHash(oldUserInfo.getGameGradeHash());
        }
        if (ObjectUtils.isNotEmptyCollection(oldUserInfo.getGameActivityMedalList())) {
            newUserInfo.setGameActivityMedalList(oldUserInfo.getGameActivityMedalList());
        }
        if (ObjectUtils.isNotNull(oldUserInfo.getUserLevel())) {
            newUserInfo.setUserLevel(oldUserInfo.getUserLevel());
        }
        if (ObjectUtils.isNotBlank(oldUserInfo.getExtend())) {
            newUserInfo.setExtend(oldUserInfo.getExtend());
        }

        // May hold no types; hasUpdates tells the caller whether any difference was found.
        return userEvent;
    }
}

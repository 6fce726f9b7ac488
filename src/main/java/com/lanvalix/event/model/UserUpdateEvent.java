/*
 * Collects the kinds of change found for one user uid; UserInfoUpdater fills it through
 * addUpdateType, which logs each addition, and receivers use matchesUser to filter by uid and
 * type.
 */
package com.lanvalix.event.model;

import app.util.ObjectUtils;

import com.lanvalix.common.logger.EventLog;

import java.util.HashSet;

public class UserUpdateEvent {

    private HashSet<MDUpdateUserType> updateTypes = new HashSet<>();

    private long uid;

    public UserUpdateEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public boolean hasUpdates() {
        return !updateTypes.isEmpty();
    }

    public void addUpdateType(MDUpdateUserType type) {
        EventLog.eventD("MDUserUpdateEvent setUserUpdateType:" + uid + "," + type);
        updateTypes.add(type);
    }

    /**
     * With no types given, or none of them present, the result is false; repeated adds of one type
     * count once.
     */
    public boolean hasAnyUpdateType(MDUpdateUserType... types) {
        for (MDUpdateUserType type : types) {
            if (updateTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesUser(UserUpdateEvent event, long uid, MDUpdateUserType... types) {
        // The uid and type checks run only after ObjectUtils.allNotNull(event) passes, so a
        // rejected event yields false without being dereferenced.
        return ObjectUtils.allNotNull(event)
                && uid == event.uid && event.hasAnyUpdateType(types);
    }
}

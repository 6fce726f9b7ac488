/*
 * Saves and loads user profiles through the DAO session of StoreService. Both methods return
 * without effect when no store is open, and they log database errors instead of throwing them.
 */
package com.lanvalix.model.cache;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.DaoSession;
import com.lanvalix.model.po.UserProfilePO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

/**
 * Users kept in the local database (table of UserProfilePO), by uid.
 */
public class UserService {

    public static void saveUserInfoStore(UserInfo userInfo) {
        DaoSession session = StoreService.INSTANCE.getDaoSession();
        if (ObjectUtils.isNull(session) || ObjectUtils.isNull(userInfo)) {
            return;
        }
        try {
            // A missing gender is set to UNKNOWN on the caller's own object before conversion, so
            // the caller sees that change too.
            if (ObjectUtils.isNull(userInfo.getGendar())) {
                userInfo.setGendar(Gendar.UNKNOWN);
            }
            // insertOrReplace overwrites any row with the same primary key, so saving the same
            // user twice keeps the latest profile.
            session.getUserProfilePODao().insertOrReplace(userInfo.toUserProfilePO());
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Null when the user is not stored or no store is open.
     */
    public static UserInfo getUserInfoStore(long uid) {
        DaoSession session = StoreService.INSTANCE.getDaoSession();
        if (ObjectUtils.isNull(session)) {
            return null;
        }
        try {
            // The uid is passed as the primary key of the profile table.
            UserProfilePO po = session.getUserProfilePODao().load(uid);
            return ObjectUtils.isNull(po) ? null : new UserInfo(po);
        } catch (Throwable e) {
            AppLogger.e(e);
            return null;
        }
    }
}

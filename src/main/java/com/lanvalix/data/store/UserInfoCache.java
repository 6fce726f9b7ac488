/*
 * Keeps one process-wide LRU cache of UserInfo keyed by uid and reconciles incoming user objects
 * with it, optionally backed by the UserService store. resolveUserInfo looks up a known copy
 * through loadUserInfo. When a copy is found, UserInfoUpdater compares the two, any reported
 * changes are posted as an event, and the known object replaces the argument. The static cache is
 * shared by all callers and by subclasses.
 */
package com.lanvalix.data.store;

import app.util.ObjectUtils;

import android.util.LruCache;

import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.event.update.UserInfoUpdater;
import com.lanvalix.model.cache.UserService;
import com.lanvalix.model.vo.user.UserInfo;

public class UserInfoCache {

    /**
     * Holds at most 2000 entries, since LruCache counts each entry as size one by default; least
     * recently used users are evicted first.
     */
    private static LruCache<Long, UserInfo> cache = new LruCache<Long, UserInfo>(2000);

    protected static UserInfo resolveUserInfo(UserInfo userInfo, boolean withDatabase) {
        if (ObjectUtils.isNull(userInfo)) {
            return null;
        }

        long uid = userInfo.getUid();
        UserInfo newUser = loadUserInfo(uid, withDatabase);
        if (!ObjectUtils.isNull(newUser)) {
            // The comparison result is posted on the event bus only when it reports updates.
            UserUpdateEvent contrast = UserInfoUpdater.updateUserInfo(userInfo, newUser);
            if (contrast.hasUpdates()) {
                EventBusHelper.post(contrast);
            }
            userInfo = newUser;
        } else {
            // No known copy exists for this uid, so the incoming object itself becomes the cached
            // one.
            cache.put(uid, userInfo);
        }

        // withDatabase also controls write-back: the resolved user is saved to the store only when
        // it is true.
        if (ObjectUtils.isNotNull(userInfo) && withDatabase) {
            UserService.saveUserInfoStore(userInfo);
        }

        return userInfo;
    }

    /**
     * Checks the cache first. The store is read only on a cache miss with withDatabase true, and a
     * store hit goes through getUserInfoAndFix, which puts it in the cache.
     */
    protected static UserInfo loadUserInfo(long uid, boolean withDatabase) {
        UserInfo user = getCachedUserInfo(uid);
        if (ObjectUtils.isNull(user) && withDatabase) {
            user = UserService.getUserInfoStore(uid);
            if (ObjectUtils.isNotNull(user)) {
                return getUserInfoAndFix(user);
            }
        }
        return user;
    }

    /**
     * Returns the cached instance for this uid if there is one, otherwise caches user and returns
     * it, so repeated calls for one uid return the same object.
     */
    public static UserInfo getUserInfoAndFix(UserInfo user) {
        if (ObjectUtils.isNull(user)) {
            return user;
        }

        long uid = user.getUid();
        UserInfo newUser = getCachedUserInfo(uid);

        if (ObjectUtils.isNull(newUser)) {
            EventLog.eventD("getUserInfoAndFix,如果查询的时候不存在，可以重新修复回来:,size:" + cache.size());
            cache.put(uid, user);
            return user;
        }

        return newUser;
    }

    protected static UserInfo getCachedUserInfo(long uid) {
        return cache.get(uid);
    }

}

/*
 * Cache lookups for UserInfo by uid that also start a profile fetch when the entry is missing. The
 * second method additionally requests an update when an entry already exists.
 */
package com.lanvalix.ui.user.cache;

import app.util.ObjectUtils;
import base.sys.utils.UserProfileFetcher;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.user.UserInfo;

public class UserInfoCache extends UserInfoCacheHelper {

    /**
     * 获取UserInfo，如果有缓存直接返回缓存的数据；若没有缓存，则返回null并去获取资料数据
     */
    public static UserInfo getUserInfoFetchIfMissing(long uid) {
        UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(uid);
        if (ObjectUtils.isNull(userInfo)) {
            UserProfileFetcher.fetchUserProfile(uid);
        }
        // The value read before any fetch starts is the one returned, so a miss returns null no
        // matter what the fetch brings later.
        return userInfo;
    }

    /**
     * 获取UserInfo，如果有缓存直接返回缓存的数据；若没有缓存，则返回null并去获取资料数据
     * 如果有缓存，则返回缓存同时，更新该用户的数据
     */
    public static UserInfo getUserInfoFetchOrRefresh(long uid) {
        UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(uid);
        if (ObjectUtils.isNull(userInfo)) {
            UserProfileFetcher.fetchUserProfile(uid);
        } else {
            UserProfileFetcher.updateUserProfile(uid);
        }
        return userInfo;
    }
}

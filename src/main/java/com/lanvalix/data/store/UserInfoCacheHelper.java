/*
 * Public entry points over UserInfoCache's protected lookups; getUserInfoById always allows the
 * store fallback, while getUserInfo leaves that choice to needCache.
 */
package com.lanvalix.data.store;

import com.lanvalix.model.vo.user.UserInfo;

public class UserInfoCacheHelper extends UserInfoCache {

    public static UserInfo getUserInfo(UserInfo userInfo, boolean needCache) {
        return resolveUserInfo(userInfo, needCache);
    }

    public static UserInfo getUserInfoById(long uid) {
        return loadUserInfo(uid, true);
    }

}

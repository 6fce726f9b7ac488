/*
 * Base class for list rows that hold one UserInfo. getUserInfo passes it through UserInfoCache,
 * while getUserInfoBasic returns the stored object as set.
 */
package com.lanvalix.data.model;

import com.lanvalix.data.store.UserInfoCache;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * 多功能列表用户基类
 */
public class MDBaseUser implements Serializable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return UserInfoCache.getUserInfoAndFix(userInfo);
    }

    public UserInfo getUserInfoBasic() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}

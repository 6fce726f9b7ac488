package com.game.model.user;

import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * A friend who can be invited to the wealth club.
 */
public class WealthUser implements Serializable {
    public boolean isInvited;
    private UserInfo userInfo;

    public WealthUser(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}

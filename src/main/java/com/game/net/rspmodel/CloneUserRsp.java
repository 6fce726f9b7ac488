/*
 * Serializable response carrying a list of SelectFriendBean entries and the id, avatar, name and
 * friend count of a clone user.
 */
package com.game.net.rspmodel;

import com.game.model.user.SelectFriendBean;

import java.io.Serializable;
import java.util.List;

public class CloneUserRsp extends BaseGameRsp implements Serializable {
    public List<SelectFriendBean> selectFriendBeans;

    public long cloneUserId;
    public String cloneUserAvatar;
    public String cloneUserName;
    public int cloneUserFriendsCount;
    /**
     * Prints only the bean list and the friend count; the id, avatar, name and header are left
     * out.
     */
    @Override
    public String toString() {
        return "CloneUserRsp{" +
                "selectFriendBeans=" + selectFriendBeans +
                ", cloneUserFriendsCount=" + cloneUserFriendsCount +
                '}';
    }
}

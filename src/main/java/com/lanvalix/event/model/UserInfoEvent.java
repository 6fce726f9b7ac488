/*
 * Event wrapping a UserInfo; post builds one around the given object, unchecked, and sends it
 * through EventBusHelper.
 */
package com.lanvalix.event.model;

import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.model.vo.user.UserInfo;

public class UserInfoEvent {

    public UserInfo userInfo;

    public UserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static void post(UserInfo userInfo) {
        EventBusHelper.post(new UserInfoEvent(userInfo));
    }
}

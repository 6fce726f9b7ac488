/*
 * Event-bus payload holding a user id with a count and a status; post also accepts a viewType and
 * passes it on to the constructor with the others.
 */
package com.lanvalix.md.base.event;

import com.lanvalix.eventbus.EventBusHelper;

public class UserStateEvent {
    public long userId;
    public int count;
    public int status;

    public static void post(long userId, int viewType, int count, int status) {
        EventBusHelper.post(new UserStateEvent(userId, viewType, count, status));
    }

    // viewType 不会被保存
    public UserStateEvent(long userId, int viewType, int count, int status) {
        this.userId = userId;
        this.count = count;
        this.status = status;
    }
}

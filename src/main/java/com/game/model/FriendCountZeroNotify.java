package com.game.model;

import java.io.Serializable;

/**
 * A friend request from a user who has no friends yet.
 */
public class FriendCountZeroNotify implements Serializable {
    public FriendRequestEnum friendRequestEnum;
    public int gendarValue;

    public FriendCountZeroNotify(FriendRequestEnum friendRequestEnum, int gendarValue) {
        this.friendRequestEnum = friendRequestEnum;
        this.gendarValue = gendarValue;
    }
}

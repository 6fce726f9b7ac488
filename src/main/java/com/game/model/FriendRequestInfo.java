/*
 * Mutable holder pairing a user id and name with a FriendRequestEnum request type.
 */
package com.game.model;

public class FriendRequestInfo {

	public long uid;
	public String name;
	public FriendRequestEnum requestType;

	public FriendRequestInfo() {

	}
}

package com.game.model;

public class FriendCountZeroNotify {
}

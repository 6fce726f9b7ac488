package com.game.model.activity;

public class InviteCheckExtendFriend {
}

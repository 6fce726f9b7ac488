package com.game.model;

public class RoomEidAlAdhaBean {
}

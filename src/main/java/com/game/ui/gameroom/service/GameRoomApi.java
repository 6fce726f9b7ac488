/*
 * Empty interface that GameRoomManager2 implements; it declares no methods.
 */
package com.game.ui.gameroom.service;

public interface GameRoomApi {
}

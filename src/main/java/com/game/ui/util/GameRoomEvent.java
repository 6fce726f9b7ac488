package com.game.ui.util;

import com.game.ui.util.event.GameEventType;
import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class GameRoomEvent implements Serializable {

	public GameEventType gameEventType;
	public Object extendInfo;

	public GameRoomEvent(GameEventType gameEventType) {
		this.gameEventType = gameEventType;
	}

	/**
	 * Posts this event type to the room's subscribers; extendInfo is left unset.
	 */
	public static void postGameEvent(GameEventType gameEventType) {
		EventBusHelper.post(new GameRoomEvent(gameEventType));
	}

	/**
	 * Whether this event is of the given type.
	 */
	public boolean isMatchEvent(GameEventType matchGameEvent) {
		return matchGameEvent == this.gameEventType;
	}

	/**
	 * Same as the one-argument form, but a null extendInfo is stored as it is.
	 */
	public static void postGameEvent(GameEventType gameEventType, Object extendInfo) {
		GameRoomEvent gameRoomEvent = new GameRoomEvent(gameEventType);
		gameRoomEvent.extendInfo = extendInfo;
		EventBusHelper.post(gameRoomEvent);
	}

}

package com.game.ui.util;

import com.game.ui.util.event.GameEvent;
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
	 * The object handed over is a GameEvent, not this class, and its extendInfo is left unset.
	 */
	public static void postGameEvent(GameEventType gameEventType) {
		EventBusHelper.post(new GameEvent(gameEventType));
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
		GameEvent gameEvent = new GameEvent(gameEventType);
		gameEvent.extendInfo = extendInfo;
		EventBusHelper.post(gameEvent);
	}

}

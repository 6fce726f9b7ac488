/*
 * Bus event tagged with a GameEventType, with optional payload fields that each static helper
 * fills for its own type before posting through EventBusHelper. Subscribers check the type with
 * isMatchEvent, then read the field that type uses: extendInfo for generic payloads, gameBuddyInfo
 * for friend deletion, isSocketConnected for a socket connection. No helper here sets
 * defaultAvatarFid.
 */
package com.game.ui.util.event;

import com.game.model.user.GameBuddyExtendInfo;
import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class GameEvent implements Serializable {
    public GameEventType gameEventType;
    public Object extendInfo;
    public GameBuddyExtendInfo gameBuddyInfo;
    public boolean isSocketConnected;
    public String defaultAvatarFid;

    public GameEvent(GameEventType gameEventType) {
        this.gameEventType = gameEventType;
    }

    /**
     * Compares by reference, which for enum constants is equality; a null argument matches only an
     * event built with a null type.
     */
    public boolean isMatchEvent(GameEventType matchGameEvent) {
        return matchGameEvent == this.gameEventType;
    }

    public void post() {
        EventBusHelper.post(this);
    }

    public static void postGameEvent(GameEventType gameEventType) {
        new GameEvent(gameEventType).post();
    }

    /**
     * extendInfo is stored as given and may be null.
     */
    public static void postGameEvent(GameEventType gameEventType, Object extendInfo) {
        GameEvent gameEvent = new GameEvent(gameEventType);
        gameEvent.extendInfo = extendInfo;
        gameEvent.post();
    }

    /**
     * extendInfo holds the name the rebound kick-out named as kicked out: the user's own.
     */
    public static void postBeingKickOut(String name) {
        postGameEvent(GameEventType.BEING_KICK_OUT_BY_REBOUND, name);
    }

    public static void postDeleteFriend(GameBuddyExtendInfo gameBuddyInfo) {
        GameEvent gameEvent = new GameEvent(GameEventType.GAME_DELETE_FRIEND);
        gameEvent.gameBuddyInfo = gameBuddyInfo;
        gameEvent.post();
    }

    public static void postDeleteFriendApply(Object applyUser) {
        postGameEvent(GameEventType.GAME_DELETE_FRIEND_APPLY, applyUser);
    }

    /**
     * Only this helper sets isSocketConnected; events from the other helpers leave it false.
     */
    public static void postSocketConnected() {
        GameEvent gameEvent = new GameEvent(GameEventType.SOCKET_CONNECTED);
        gameEvent.isSocketConnected = true;
        gameEvent.post();
    }
}

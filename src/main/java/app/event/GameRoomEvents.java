package app.event;

import com.lanvalix.utils.StatsLogger;

/**
 * Stats events of the game room.
 */
public class GameRoomEvents {

    /**
     * The user tapped a player's name in the room chat.
     */
    public static void onChatUserClick() {
        StatsLogger.logEvent("game_room_chat_user_click");
    }
}

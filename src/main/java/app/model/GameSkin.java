package app.model;

import core.app.json.JsonBuilder;

/**
 * One user's game skin as sent to the game engine: the user's uid and the skin data the room
 * sent for that user.
 */
public class GameSkin extends JsonBuilder {
    public GameSkin(long uid, String skin) {
        put("uid", uid);
        put("skin", skin);
        finish();
    }
}

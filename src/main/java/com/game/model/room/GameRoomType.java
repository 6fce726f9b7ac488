package com.game.model.room;

public enum GameRoomType {
    Game,
    GamePrivate;

    /**
     * Onlookers are tagged in the messages of a game room only.
     */
    public static boolean isShowLookerTag(GameRoomType roomType) {
        return Game == roomType;
    }
}

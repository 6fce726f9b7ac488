package base.sys.share.lib;

import java.io.Serializable;

import base.sys.share.model.ShareSource;

/**
 * The share kind reported to the server after a share; value is the reported code.
 */
public enum GameShareType implements Serializable {
    APP_SHARE(1),
    GAME_ROOM_SHARE(2),
    VOICE_CHAT_ROOM_SHARE(3);

    public final int value;

    GameShareType(int value) {
        this.value = value;
    }

    /**
     * Rooms report as their room kind; every other source as an app share.
     */
    public static GameShareType getShareType(ShareSource source) {
        if (ShareSource.GAME_ROOM == source) {
            return GAME_ROOM_SHARE;
        }
        if (ShareSource.VOICE_CHAT_ROOM == source) {
            return VOICE_CHAT_ROOM_SHARE;
        }
        return APP_SHARE;
    }
}

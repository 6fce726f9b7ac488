package base.sys.share.model;

import java.io.Serializable;

/**
 * Where a share starts; value is the share type sent when a share link is generated.
 */
public enum ShareSource implements Serializable {
    GAME_APP_SHARE(1),
    GAME_ROOM(2),
    VOICE_CHAT_ROOM(3),
    GAME_WEB_SHARE(4),
    INVITE_ACTIVITY(5);

    public final int value;

    ShareSource(int value) {
        this.value = value;
    }
}

/*
 * Image editing sources, each with an int code; which maps a code back to its constant.
 */
package com.lanvalix.md.base.event;

public enum ImageFilterSourceType {
    CAPTURE_EDIT_AVATAR(1),
    CAPTURE_EDIT_FEED  (2),
    CAPTURE_EDIT_CHAT  (3),
    CAPTURE_EDIT_BG_CHAT  (4),
    CAPTURE_EDIT_BG_FEED (5),
    ALBUM_EDIT_AVATAR(6),
    ALBUM_EDIT_FEED  (7),
    ALBUM_EDIT_CHAT  (8),
    ALBUM_EDIT_FEEDBACK  (9),
    ALBUM_EDIT_AVATAR_SIGN  (10),
    ALBUM_LIVE_COVER  (11),
    ALBUM_EDIT_FEED_VIDEO  (14),
    UNKNOWN(0);

    private final  int code;

    ImageFilterSourceType(int code) {
        this.code = code;
    }

    /**
     * Scans values() in order; any code with no match, such as 12, returns UNKNOWN instead of
     * null, and 0 maps to UNKNOWN directly.
     */
    public static ImageFilterSourceType which(int code){
        for (ImageFilterSourceType sourceType : ImageFilterSourceType.values()) {
            if(sourceType.code == code){
                return sourceType;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}

package com.lanvalix.model.image;

/**
 * Which size of an image is loaded; FileConstants picks the base URL from it.
 */
public enum ImageSourceType {
    ORIGIN_IMAGE,
    CHAT_PIC,
    AVATAR_SMALL,
    AVATAR_MID,
    AVATAR_MID_ORIGIN,
    AVATAR_LARGE,
    AVATAR_SUPER_LARGE,
    MOMENT_SUMMARY,
    MOMENT_SINGLE,
    MOMENT_MULTI,
    LIVE_COVER,
    LIVE_COVER_MID
}

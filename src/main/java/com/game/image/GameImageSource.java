package com.game.image;

/**
 * Size of a server image to load; picks the thumbnail or origin base URL.
 */
public enum GameImageSource {
    SMALL,
    MID,
    LARGE,
    SUPER_LARGE,
    ORIGIN_IMAGE
}

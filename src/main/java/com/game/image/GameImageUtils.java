/*
 * Resolves image references for the loaders and the cache. Blank input gives null, anything
 * containing a scheme separator passes through, absolute paths gain a file scheme, and other fids
 * are appended to a base URL chosen by size. buildUrl, getOriginUrl and getImagePath return
 * getImageUrl's result unchanged.
 */
package com.game.image;

import com.lanvalix.constants.UrlConstants;

/**
 * Turns image fids into URLs on the image servers set in UrlConstants. Full URLs are kept, and
 * absolute paths become file URLs.
 */
public class GameImageUtils {

    public static boolean isFullUrl(String url) {
        // Any text containing "://" counts, whatever the scheme.
        return url != null && url.contains("://");
    }

    /**
     * A blank fid gives null.
     */
    public static String getImageUrl(String fid, GameImageSource source) {
        if (fid == null || fid.trim().isEmpty()) {
            return null;
        }
        if (isFullUrl(fid)) {
            return fid;
        }
        if (fid.startsWith("/")) {
            return "file://" + fid;
        }
        // Example: fid "abc" with SMALL gives thumbnailSmallUrl + "/abc"; the size plays no part
        // for full URLs or absolute paths.
        return getBaseUrl(source) + "/" + fid;
    }

    public static String buildUrl(String fid, GameImageSource source) {
        return getImageUrl(fid, source);
    }

    public static String getOriginUrl(String fid, GameImageSource source) {
        return getImageUrl(fid, source);
    }

    public static String getImagePath(String fid, GameImageSource source) {
        return getImageUrl(fid, source);
    }

    private static String getBaseUrl(GameImageSource source) {
        // A null size uses the origin base URL, as ORIGIN_IMAGE does; LARGE and SUPER_LARGE share
        // one thumbnail server.
        if (source == null) {
            return UrlConstants.imageBaseUrl;
        }
        switch (source) {
            case SMALL:
                return UrlConstants.thumbnailSmallUrl;
            case MID:
                return UrlConstants.thumbnailMiddleUrl;
            case LARGE:
            case SUPER_LARGE:
                return UrlConstants.thumbnailLargeUrl;
            case ORIGIN_IMAGE:
            default:
                return UrlConstants.imageBaseUrl;
        }
    }
}

/*
 * Builds resource, file, audio and image URLs from the base strings in UrlConstants, and chooses a
 * thumbnail base by image kind and screen size. getImageUrl joins the base from getBaseUrlForType
 * with the file name. That base depends on getScreenType, which reads the device width once and
 * caches the resulting bucket. packageName and cachedScreenType are shared static state, filled
 * lazily on first use.
 */
package com.lanvalix.constants;

import android.content.Context;
import android.net.Uri;

import app.util.NumberParser;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.model.image.ImageSourceType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;

import java.util.List;

public class FileConstants {

    public static String packageName;
    /**
     * UNKNOWN means the bucket is not yet computed. getScreenType replaces it with LARGE, MID or
     * SMALL on its first call and never resets it, so later width changes are ignored.
     */
    private static ScreenType cachedScreenType = ScreenType.UNKNOWN;

    public static String getResourceUrl(int resourceId, Context context) {
        // packageName is filled from the context only while it is still empty, so once set it is
        // reused without consulting the context.
        if (NumberParser.isEmpty(packageName)
                && context != null) {
            packageName = context.getPackageName();
        }
        return "res://" + packageName + "/" + resourceId;
    }

    public static String toFileUrl(String filePath) {
        return "file://" + filePath;
    }

    public static boolean isThumbnail(String originUrl) {
        return !ObjectUtils.isBlank(originUrl)
                && originUrl.contains("thumbnail");
    }

    public static String buildOriginUrl(String remoteUrl) {
        return UrlConstants.imageBaseUrl + "/" + remoteUrl;
    }

    /**
     * Keeps only the last path segment of the URI and rebases it on imageBaseUrl. A URI with path
     * /a/b.jpg gives imageBaseUrl + "/b.jpg", and a URI with no path segments gives imageBaseUrl
     * alone.
     */
    public static String toImageUrlFromUri(String uriString) {
        List<String> pathSegments = Uri.parse(uriString).getPathSegments();
        String imageUrl = UrlConstants.imageBaseUrl;
        if (pathSegments.size() >= 1) {
            String imgName = pathSegments.get(pathSegments.size() - 1);
            imageUrl = UrlConstants.imageBaseUrl + "/" + imgName;
        }
        AppLogger.d("ImageType replaceRemoteUrl:" + imageUrl);
        return imageUrl;
    }

    public static String getAudioUrl(String audioFileName) {
        return UrlConstants.audioBaseUrl + "/" + audioFileName;
    }

    public static String getImageUrl(String imageFileName, ImageSourceType type) {
        // A null or blank name yields null rather than a bare base URL.
        if (ObjectUtils.isBlank(imageFileName)) {
            return null;
        }
        return getBaseUrlForType(type) + "/" + imageFileName;
    }


    /**
     * Starts from the middle thumbnail base and upgrades or downgrades it by type and screen
     * bucket; types not listed keep the middle base. For example, CHAT_PIC on a 1440-wide screen
     * (LARGE) gives thumbnailLargeUrl, while AVATAR_MID on a 1080-wide screen (MID) gives
     * thumbnailSmallUrl.
     */
    private static String getBaseUrlForType(ImageSourceType type) {
        String imageUrl = UrlConstants.thumbnailMiddleUrl;
        ScreenType screenType = getScreenType();
        if (ImageSourceType.CHAT_PIC == type) {
            if (ScreenType.LARGE == screenType
                    || ScreenType.MID == screenType) {
                imageUrl = UrlConstants.thumbnailLargeUrl;
            }
        } else if (ImageSourceType.AVATAR_LARGE == type
                || ImageSourceType.MOMENT_MULTI == type) {
            //小屏使用Small，其余使用Middle
            if (ScreenType.SMALL == screenType) {
                imageUrl = UrlConstants.thumbnailSmallUrl;
            }
        } else if (ImageSourceType.AVATAR_MID == type
                || ImageSourceType.AVATAR_MID_ORIGIN == type
                || ImageSourceType.MOMENT_SUMMARY == type) {
            //小屏和中屏使用Small，大屏使用Middle
            if (ScreenType.MID == screenType
                    || ScreenType.SMALL == screenType) {
                imageUrl = UrlConstants.thumbnailSmallUrl;
            }
        } else if (ImageSourceType.MOMENT_SINGLE == type || ImageSourceType.AVATAR_SUPER_LARGE == type) {
            if (ScreenType.LARGE == screenType
                    || ScreenType.MID == screenType) {
                imageUrl = UrlConstants.thumbnailLargeUrl;
            }
        } else if (ImageSourceType.AVATAR_SMALL == type) {
            imageUrl = UrlConstants.thumbnailSmallUrl;
        } else if (ImageSourceType.ORIGIN_IMAGE == type) {
            imageUrl = UrlConstants.imageBaseUrl;
        } else if (ImageSourceType.LIVE_COVER_MID == type || ImageSourceType.LIVE_COVER == type) {
            imageUrl = UrlConstants.thumbnailMiddleUrl;
        }

        return imageUrl;
    }

    private static ScreenType getScreenType() {
        ScreenType screenType = ScreenType.MID;
        if (cachedScreenType != ScreenType.UNKNOWN) {
            screenType = cachedScreenType;
        } else {
            int screenWith = DeviceInfoPref.getScreenWidth();
            AppLogger.d("ImageType getImageScreenType screenWith:" + screenWith);
            // Widths of 1440 and up are LARGE, 600 and below are SMALL, and anything between stays
            // MID; a width of 0 therefore counts as SMALL and is cached as such.
            if (screenWith >= 1440) {
                screenType = ScreenType.LARGE;
            } else if (screenWith <= 600) {
                screenType = ScreenType.SMALL;
            }
            cachedScreenType = screenType;
        }
        return screenType;
    }


    enum ScreenType {
        LARGE, MID, SMALL, UNKNOWN
    }
}

/*
 * Holds a user-chosen locked location. setLockedLocate writes longitude and latitude as strings
 * plus a locked flag into user-scoped prefs and fills a static cache. getLockedLocate serves that
 * cache or rebuilds it from the prefs. resetLockedLocate clears only the flag and the cache, so
 * the old coordinates stay stored but are ignored while the flag is false.
 */
package com.lanvalix.model.pref.user;

import android.util.Log;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.location.LocationVO;

public class LocationPref extends UserPreferences {

    private static LocationVO lockedLocationCache;
    private static final String LOCKED_LOCATE = "LOCKED_LOCATE";
    private static final String LOCKED_LOCATE_LONGITUDE = "LOCKED_LOCATE_LONGITUDE";
    private static final String LOCKED_LOCATE_LATITUDE = "LOCKED_LOCATE_LATITUDE";

    public static LocationVO getLockedLocate() {
        // Once set, the cache is returned without reading prefs. A null result is never cached, so
        // each call retries the read.
        if (ObjectUtils.isNull(lockedLocationCache)) {
            boolean locked = getBooleanUserKey(LOCKED_LOCATE, false);
            if (locked) {
                String longitudeStr = getStringUserKey(LOCKED_LOCATE_LONGITUDE, "");
                String latitudeStr = getStringUserKey(LOCKED_LOCATE_LATITUDE, "");
                if (!(ObjectUtils.isBlank(longitudeStr) || ObjectUtils.isBlank(latitudeStr))) {
                    try {
                        // Text that does not parse throws NumberFormatException, which is logged
                        // and leaves the cache null.
                        double longitude = Double.valueOf(longitudeStr);
                        double latitude = Double.valueOf(latitudeStr);

                        LocationVO locationVO = new LocationVO();
                        locationVO.setLongitude(longitude);
                        locationVO.setLatitude(latitude);
                        lockedLocationCache = locationVO;
                    } catch (Exception e) {
                        Log.e("STORE", "getLocalLocation fail", e);
                    }
                }
            } else {
                lockedLocationCache = null;
            }
        }

        return lockedLocationCache;
    }

    public static void resetLockedLocate() {
        lockedLocationCache = null;
        saveBooleanUserKey(LOCKED_LOCATE, false);
    }

    public static void setLockedLocate(LocationVO locationVO) {
        if (ObjectUtils.isNull(locationVO)) return;

        saveStringUserKey(LOCKED_LOCATE_LONGITUDE, String.valueOf(locationVO.getLongitude()));
        saveStringUserKey(LOCKED_LOCATE_LATITUDE, String.valueOf(locationVO.getLatitude()));
        saveBooleanUserKey(LOCKED_LOCATE, true);
        // The caller's object itself is cached, so later changes to it show up in getLockedLocate
        // until a reset.
        lockedLocationCache = locationVO;
    }
}

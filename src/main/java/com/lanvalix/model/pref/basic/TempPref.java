/*
 * Stores one Uri as text in the TempPref file, because the file holds strings. A null Uri is saved
 * as an empty string, and blank text is read back as null, so an unset value and a cleared one
 * look the same.
 */
package com.lanvalix.model.pref.basic;

import android.net.Uri;

import app.prefs.PrefUtils;

import app.util.ObjectUtils;

/**
 * Holds the camera output uri while the camera app runs.
 */
public class TempPref extends PrefUtils {

    private static final String PREF_NAME = "TempPref";
    private static final String PHOTO_URI = "photo_uri";

    public static void setPhotoUri(Uri uri) {
        PrefUtils.saveString(PREF_NAME, PHOTO_URI, ObjectUtils.isNull(uri) ? "" : uri.toString());
    }

    public static Uri getPhotoUri() {
        String uri = PrefUtils.getString(PREF_NAME, PHOTO_URI, "");
        return ObjectUtils.isBlank(uri) ? null : Uri.parse(uri);
    }

    public static void clearPhotoUri() {
        PrefUtils.remove(PREF_NAME, PHOTO_URI);
    }
}

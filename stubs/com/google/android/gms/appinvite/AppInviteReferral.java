/*
 * Stand-in for Google Play services' AppInviteReferral (com.google.android.gms.appinvite, not
 * served).
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {

    /**
     * The deep link an invitation intent carries as its data, or null.
     */
    public static String getDeepLink(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}

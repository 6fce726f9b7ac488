/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not served; Fresco's com.facebook.*
 * packages are the real library and are not touched).
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static volatile String applicationId;
    private static volatile Context applicationContext;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}

package com.lanvalix.sdk;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;

/**
 * Turns the third-party SDKs' debug logging on in debug builds.
 */
public class SdkDebugConfig {

    public static void setDebugMode(boolean debug) {
        FacebookSdk.setIsDebugEnabled(debug);
        AppsFlyerLib.getInstance().setDebugLog(debug);
    }
}

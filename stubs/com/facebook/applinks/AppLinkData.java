/*
 * Stand-in for the Facebook SDK's AppLinkData (com.facebook.applinks, not served). No install
 * campaign can be looked up here, so the deferred link is always absent: the handler gets null,
 * on a background thread as the SDK calls it.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private Uri targetUri;
    private Bundle argumentBundle;

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(null);
            }
        }, "AppLinkData").start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}

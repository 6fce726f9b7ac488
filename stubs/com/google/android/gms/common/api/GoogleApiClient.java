/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api,
 * play-services-base, not served). Google Play services are not here; the client only keeps what
 * it was built with and whether it was disconnected.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<Api> apis;
    private OnConnectionFailedListener failedListener;
    private boolean connected = true;

    private GoogleApiClient(Context context, List<Api> apis, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.apis = apis;
        this.failedListener = failedListener;
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        if (failedListener == listener) {
            failedListener = null;
        }
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {

        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity is ignored and nothing connects or disconnects here, whereas Play services'
         * auto-manage connects the client in the activity's onStart and disconnects it in onStop.
         */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(apis), failedListener);
        }
    }
}

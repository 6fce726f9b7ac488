/*
 * Stand-in for Firebase's FirebaseRemoteConfigInfo (com.google.firebase.remoteconfig, not served).
 */
package com.google.firebase.remoteconfig;

/**
 * Only the settings are kept here; Firebase's info also reports the last fetch time and status.
 */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}

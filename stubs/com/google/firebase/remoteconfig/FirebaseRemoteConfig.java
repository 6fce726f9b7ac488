/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, not served). The config
 * service cannot be reached here: a fetch fails and the values are the defaults the app set, or
 * those a test's own call says the device activated from the operators' console at an earlier start.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The test's own call: the device holds this value, published by the operators and activated at
     * an earlier start (null takes it back).
     */
    public static void activateForTest(String key, Object value) {
        synchronized (INSTANCE) {
            if (value == null) {
                INSTANCE.activated.remove(key);
            } else {
                INSTANCE.activated.put(key, value);
            }
        }
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        if (values != null) {
            defaults.putAll(values);
        }
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("remote config service not reachable"));
    }

    /**
     * Makes the last fetched values active; nothing is ever fetched here, so false.
     */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public synchronized boolean getBoolean(String key) {
        String value = getString(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}

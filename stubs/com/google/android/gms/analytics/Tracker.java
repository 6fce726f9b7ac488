/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, not served).
 */
package com.google.android.gms.analytics;

public class Tracker {

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}

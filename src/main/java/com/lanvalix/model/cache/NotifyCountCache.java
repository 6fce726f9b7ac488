package com.lanvalix.model.cache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new request code for each notification's PendingIntent.
 */
public class NotifyCountCache {

    private static final AtomicInteger requestCount = new AtomicInteger();

    public static int getRequestCount() {
        return requestCount.incrementAndGet();
    }
}

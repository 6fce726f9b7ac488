package com.lanvalix.common.net;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The session of the secured HTTP calls: the session id and the key shared with the server by
 * the key exchange, and whether an exchange is under way.
 */
public class NetSecurityUtils {
    public static final AtomicBoolean isGettingKey = new AtomicBoolean(false);

    private static volatile String sessionId;
    private static volatile byte[] sharedKeyBytes;

    public static String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static byte[] getSharedKeyBytes() {
        return sharedKeyBytes;
    }

    public static void setSharedKeyBytes(byte[] key) {
        sharedKeyBytes = key;
    }

    /**
     * True once a session and a shared key exist, so secured calls can be sent at once.
     */
    public static boolean isNeedAuth() {
        return sessionId != null && sessionId.length() > 0 && sharedKeyBytes != null && sharedKeyBytes.length > 0;
    }

    /**
     * Drops the session and key (for example after the server address changed).
     */
    public static void reset() {
        sessionId = null;
        sharedKeyBytes = null;
        isGettingKey.set(false);
    }
}

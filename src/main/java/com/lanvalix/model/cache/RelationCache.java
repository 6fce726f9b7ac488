/*
 * Keeps relation statuses in memory only, keyed by uid in a concurrent map so several threads can
 * read and write at once.
 */
package com.lanvalix.model.cache;

import com.lanvalix.model.protobuf.PbGameBuddy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The relation to each user, as last received from the server.
 */
public enum RelationCache {
    INSTANCE;

    private final ConcurrentHashMap<Long, PbGameBuddy.GameBuddyRelationStatus> relations = new ConcurrentHashMap<>();

    /**
     * A later put for the same uid replaces the earlier status; a null status throws, because
     * ConcurrentHashMap rejects null values.
     */
    public void put(long uid, PbGameBuddy.GameBuddyRelationStatus status) {
        relations.put(uid, status);
    }

    public PbGameBuddy.GameBuddyRelationStatus get(long uid) {
        // Null for a uid never put, or after clear.
        return relations.get(uid);
    }

    public void clear() {
        relations.clear();
    }

    public boolean isRelationCacheNotEmpty() {
        return !relations.isEmpty();
    }
}

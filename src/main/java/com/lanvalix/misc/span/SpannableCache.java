/*
 * Keeps a process-wide least-recently-used store of up to 60 SpannableStrings keyed by string tag.
 * Android's LruCache throws on a null key or value.
 */
package com.lanvalix.misc.span;

import android.text.SpannableString;

import android.util.LruCache;

public class SpannableCache {

    /**
     * Holds at most 60 entries; adding a 61st evicts the least recently used one.
     */
    private static LruCache<String, SpannableString> cache;

    static {
        new LruCache<String, SpannableString>(60);
        cache = new LruCache<>(60);
    }

    /**
     * 保存SpannableString到Cache
     */
    public static void putCachedSpan(String key, SpannableString span) {

        // Replaces any span already stored under the same key.
        cache.put(key, span);
    }

    public static void clearCache(){
        cache.evictAll();
    }

    /**
     * 从cache中获得SpannableString
     */
    public static SpannableString getCachedSpan(String key) {


        // Null on a miss. A hit also marks the entry as most recently used.
        return cache.get(key);
    }

}

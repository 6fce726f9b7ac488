/*
 * Keeps user infos in a static LruCache keyed by uid and logs each store and lookup. A miss also
 * logs the current cache size and returns null, which callers must handle.
 */
package com.game.ui.gameroom.msg;

import androidx.collection.LruCache;

import com.game.model.user.GameUserInfo;
import com.game.util.log.GameLogger;

import app.util.ObjectUtils;

public class GameUserInfoCache {
    /**
     * With LruCache's default per-entry size of 1, this holds up to 256 users before the least
     * recently used ones are evicted.
     */
    private static LruCache<Long, GameUserInfo> userInfoCache = new LruCache<>(256);

    public static void cacheUserInfo(GameUserInfo gameUserInfo) {
        if (!ObjectUtils.isNull(gameUserInfo)) {
            GameLogger.d("缓存用户 uid:" + gameUserInfo.uid + ",userName:" + gameUserInfo.userName);
            // A second put with the same uid replaces the earlier entry for that user.
            userInfoCache.put(gameUserInfo.uid, gameUserInfo);
        }
    }

    public static GameUserInfo getCachedUserInfo(long uid) {
        GameUserInfo result = userInfoCache.get(uid);
        if (ObjectUtils.isNotNull(result)) {
            GameLogger.d("取缓存用户 getUserInfo uid:" + uid + ",result:true");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("取缓存用户 getUserInfo uid:");
            stringBuilder.append(uid);
            stringBuilder.append(",result:false");
            stringBuilder.append(", caseSize:");
            stringBuilder.append(userInfoCache.size());
            GameLogger.d(stringBuilder.toString());
        }
        return result;
    }

    public static void clearCache() {
        userInfoCache.evictAll();
    }
}
